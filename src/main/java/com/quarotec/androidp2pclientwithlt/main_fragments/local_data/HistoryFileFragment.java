/*
 * Lists the recorded videos and captured images in the ExtraFunc.DCIM_VIDEO directory, newest
 * first, and lets the user filter them by type, open one, or pick several to share or delete. An
 * event of type 16385 calls StartLoadFiles, which starts a FileObserver on that directory and
 * scans it through CwUserClient.thread, sorting by timestamp and then posting 4101 so the main
 * thread rebuilds the visible list. The observer posts 4099 for each finished write, and that
 * entry is added at the front. mRecordFileList holds every entry and mFilterRecFileList holds the
 * filtered subset the adapter draws, rebuilt by reloadList. Each entry's checked_state drives edit
 * mode. onViewCreated has to run before events arrive, because it creates both lists and the
 * adapter.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.RecordFileListAdapter;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ShareFileUtils;
import com.baoyz.actionsheet.ActionSheet;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.kongzue.dialog.v3.ShareDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFileFragment extends Fragment implements View.OnClickListener {


    public static final  String TAG = "HistoryFileFragment";
    /**
     * These values are also the popup menu item ids, so onMenuItemClick can assign the clicked
     * item's id straight to mFiltertype.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_IMAGE = 1;
    private static final int FILTER_VIDEO = 2;

    private View mView = null;
    Unbinder unbinder;


    /**
     * A new observer is created on each full scan in StartLoadFiles. It is null until the first
     * scan runs, which is why onDestroyView wraps stopWatching in a try.
     */
    MFileObserver mRecObserver;


    /**
     * One list row, built entirely from the file name, which must start with a millisecond
     * timestamp followed by a dot.
     */
    public static class RecordFileInfo{
        /**
         * Parsed from the file name; descending order on this value gives the newest-first list.
         */
        public long timestamp = 0;
        public String absolute_path = "";
        public String title_str = "";
        public String date_str = "";
        public String thumbnail_path = "";
        public boolean thumbnail_change = false;

        /**
         * STATE_NORMAL (-1, the default) means no checkbox outside edit mode. In edit mode each
         * entry is either STATE_UNSELECT or STATE_SELECTED.
         */
        public int checked_state = -1;
        public static final int STATE_UNSELECT = 0;
        public static final int STATE_SELECTED = 1;
        public static final int STATE_NORMAL = -1;


    }

    /**
     * Full list of parsed entries, sorted newest first by the scan and by prepending new files.
     */
    List<RecordFileInfo> mRecordFileList;
    /**
     * The adapter gets this exact list object, so it is always cleared and refilled in place,
     * never replaced.
     */
    List<RecordFileInfo> mFilterRecFileList;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.lv_record_files)
    ListView  lv_record_files;
    RecordFileListAdapter mAdapter;
    @BindView(R.id.tip_empty_list)
    RelativeLayout tip_empty_list;
    @BindView(R.id.arraw_icon)
    ResizableImageView arraw_icon;

    /**
     * Always one of the FILTER_* constants; reloadList reads it.
     */
    int mFiltertype = FILTER_ALL;
    Boolean mIsInEditMode = false;

    @BindView(R.id.edit_toolbar)
    RelativeLayout edit_toolbar;
    @BindView(R.id.btn_select)
    LinearLayout btn_select;

    @BindView(R.id.btn_select_icon)
    ResizableImageView btn_select_icon;
    @BindView(R.id.btn_select_txt)
    TextView btn_select_txt;
    @BindView(R.id.btn_cancel)
    LinearLayout btn_cancel;

    @BindView(R.id.btn_cancel_txt)
    TextView btn_cancel_txt;
    @BindView(R.id.btn_cancel_icon)
    ResizableImageView btn_cancel_icon;
    @BindView(R.id.btn_send)
    LinearLayout btn_send;
    @BindView(R.id.btn_send_txt)
    TextView btn_send_txt;
    @BindView(R.id.btn_send_icon)
    ResizableImageView btn_send_icon;

    @BindView(R.id.btn_delete)
    LinearLayout btn_delete;
    @BindView(R.id.btn_delete_txt)
    TextView btn_delete_txt;
    @BindView(R.id.btn_delete_icon)
    ResizableImageView btn_delete_icon;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_history_file,container,false);
        // A freshly inflated view must scan again. Clearing the flag sends the next StartLoadFiles
        // call into its full-scan branch.
        mIsLoadBefore = false;
        return mView;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState)
    {
        // Must come before any bound view is touched below.
        unbinder = ButterKnife.bind(this, mView);

        // The lists and adapter are created a few lines below. Every case in Event dereferences
        // them.
        EventBus.getDefault().register(this);


        toolbar_title.setText(getString(R.string.record_and_capture));

        main_toolbar_iv_left.setText(R.string.all);
        main_toolbar_iv_right.setText(R.string.edit);

        mRecordFileList = new ArrayList<RecordFileInfo>();
        mFilterRecFileList = new ArrayList<RecordFileInfo>();
        // mFilterRecFileList is passed by reference. Every later change to the list is followed by
        // notifyDataSetChanged.
        mAdapter = new RecordFileListAdapter(P2PApplication.getInstance(),mFilterRecFileList);
        // The empty tip shows whenever the filtered list has no rows, including while a scan is
        // still running.
        lv_record_files.setEmptyView(tip_empty_list);
        lv_record_files.setAdapter(mAdapter);
        lv_record_files.setOnItemClickListener(record_file_item_clk_listener);
        lv_record_files.setOnItemLongClickListener(record_file_item_long_clk_listener);

        main_toolbar_iv_right.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        arraw_icon.setOnClickListener(this);

        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        try {
            // mRecObserver is null if StartLoadFiles never ran; the empty catch absorbs the
            // resulting exception.
            mRecObserver.stopWatching();
        }catch (Exception e){}
        // With the full list cleared, the next StartLoadFiles sees size 0 and scans again.
        mRecordFileList.clear();
        mFilterRecFileList.clear();
        unbinder.unbind();
        unbinder = null;
    }


    /**
     * Runs on the main thread whatever thread posted the event, so the lists and views can be
     * touched here. Unknown message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg){
            switch(eventMsg._msg_type){
                case 4099: // new file written in the watched directory
                    {
                        String new_file_name = (String) eventMsg._msg_body;
                        try {
                            // The timestamp is the text before the first dot, e.g. "123456.mp4"
                            // gives 123456. A name with no dot or a non-numeric prefix throws, and
                            // the catch skips that file.
                            long nFileTm = Long.parseLong(new_file_name.substring(0, new_file_name.indexOf(".")));
                            // The format resource must yield date and time separated by a space:
                            // index 0 becomes date_str and index 1 becomes title_str. A format
                            // without a space makes index 1 throw, and the file is skipped.
                            String file_dt_str = new SimpleDateFormat(getString(R.string.format_rec_file_name), Locale.getDefault()).format(new Date(nFileTm));
                            RecordFileInfo recordFileInfo = new RecordFileInfo();
                            recordFileInfo.timestamp = nFileTm;
                            // The observer reports names relative to the watched directory, so the
                            // full path is rebuilt from DCIM_VIDEO.
                            recordFileInfo.absolute_path = ExtraFunc.DCIM_VIDEO + "/" + new_file_name;
                            recordFileInfo.title_str = file_dt_str.split(" ")[1];
                            recordFileInfo.date_str = file_dt_str.split(" ")[0];
                            // The thumbnail name cuts at the last dot while the timestamp cuts at
                            // the first: "123.a.mp4" parses 123 but maps to thumbnail "123.a.jpg".
                            recordFileInfo.thumbnail_path = "file://" + ExtraFunc.DCIM_VIDEO_THUMB + "/" + new_file_name.substring(0, new_file_name.lastIndexOf(".")) + ".jpg";
                            recordFileInfo.thumbnail_change = true;
                            // While editing, a new row gets an empty checkbox instead of the
                            // default STATE_NORMAL.
                            if (mIsInEditMode == true) {
                                recordFileInfo.checked_state = RecordFileInfo.STATE_UNSELECT;
                            }
                            // Inserting at index 0 keeps the list newest first, as long as the
                            // written file is newer than all existing ones.
                            mRecordFileList.add(0, recordFileInfo);
                            reloadList();
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4101: // file scan finished
                    {
                        // Sent once the background scan has filled and sorted mRecordFileList, or
                        // straight away when no rescan was needed.
                        reloadList();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 16385: // request to (re)load the record files
                    {
                        StartLoadFiles();
                    }
                    break;
            }
    }


    /**
     * Rebuilds the visible subset in the same order as the full list. Matching uses the bare
     * suffixes "mp4" and "jpg", so files with any other ending appear only under FILTER_ALL.
     */
    void reloadList(){
        mFilterRecFileList.clear();
        for(RecordFileInfo info:mRecordFileList){
            if(mFiltertype == FILTER_ALL) {
                mFilterRecFileList.add(info);
            }else if(info.absolute_path.endsWith("mp4") && mFiltertype == FILTER_VIDEO){
                mFilterRecFileList.add(info);
            }else if(info.absolute_path.endsWith("jpg") && mFiltertype == FILTER_IMAGE){
                mFilterRecFileList.add(info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Counted over visible rows only. btn_select compares this count with the visible row
        // count.
        int selected_counts = 0;
        for(RecordFileInfo item:mFilterRecFileList){
            if(item.checked_state == RecordFileInfo.STATE_SELECTED){
                selected_counts += 1;
            }
        }
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
            case R.id.arraw_icon:
                {
                    // Anchored to whichever of the two views was tapped, so both open the same
                    // filter menu.
                    PopupMenu popup = new PopupMenu(P2PApplication.getInstance(), v);
                    Menu menu = popup.getMenu();
                    // The ids 0, 2 and 1 equal FILTER_ALL, FILTER_VIDEO and FILTER_IMAGE. The
                    // order arguments 0, 1 and 2 list video before image.
                    menu.add(0,0,0,R.string.all).setCheckable(true).setChecked(mFiltertype==FILTER_ALL);
                    menu.add(0,2,1,R.string.only_video).setCheckable(true).setChecked(mFiltertype==FILTER_VIDEO);
                    menu.add(0,1,2,R.string.only_image).setCheckable(true).setChecked(mFiltertype==FILTER_IMAGE);
                    // Makes group 0 exclusive, so the items act like radio buttons with the
                    // current filter checked.
                    menu.setGroupCheckable(0,true,true);
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Valid only because the menu item ids match the FILTER_* constants.
                            mFiltertype = item.getItemId();
                            switch (mFiltertype){
                                case FILTER_ALL:
                                    main_toolbar_iv_left.setText(R.string.all);
                                    break;
                                case FILTER_VIDEO:
                                    main_toolbar_iv_left.setText(R.string.only_video);
                                    break;
                                case FILTER_IMAGE:
                                    main_toolbar_iv_left.setText(R.string.only_image);
                                    break;
                            }

                            // The full list is untouched; only the visible subset changes, and
                            // checked states carry over.
                            reloadList();
                            mAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                }
                break;
            case R.id.main_toolbar_iv_right:
                // Entering edit mode; updateEditModeUI turns every visible STATE_NORMAL row into
                // STATE_UNSELECT.
                if(mIsInEditMode == false){
                    mIsInEditMode = true;
                }
                updateEditModeUI();

                break;
            case R.id.btn_select:
                // Toggles: if every visible row is selected, all are cleared, otherwise all are
                // selected. On an empty list 0 equals 0, so the clear branch runs over nothing.
                if(selected_counts == mFilterRecFileList.size()){
                    for(RecordFileInfo info : mFilterRecFileList){
                        info.checked_state = RecordFileInfo.STATE_UNSELECT;
                    }
                }else{
                    for(RecordFileInfo info : mFilterRecFileList){
                        info.checked_state = RecordFileInfo.STATE_SELECTED;
                    }
                }
                updateEditModeUI();
                break;
            case R.id.btn_cancel:
                // Flag first, because resetNormalUI only hides the toolbar and resets the visible
                // rows.
                mIsInEditMode = false;
                resetNormalUI();
                break;
            case R.id.btn_send:
                {
                    // Only selected rows that are visible under the current filter are sent.
                    ArrayList<Uri> selected_list = new ArrayList<Uri>();
                    for(RecordFileInfo info:mFilterRecFileList){
                        if(info.checked_state == RecordFileInfo.STATE_SELECTED){
                            selected_list.add(Uri.fromFile(new File(info.absolute_path)));
                        }
                    }
                    String mimetype = "*/*";

                    if(selected_list.size() == 1){
                        try {
                            if (selected_list.get(0).getPath().endsWith(".mp4"))
                            {
                                mimetype = "video/*";
                            } else if (selected_list.get(0).getPath().endsWith(".jpg"))
                            {
                                mimetype = "image/*";
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    //默认shareapp 列表
                    ArrayList<String> apps = ShareFileUtils.getSupportShareApps(getActivity(),mimetype);
                    // The custom ShareDialog is used only if at least one of these four package
                    // names is in the list ShareFileUtils.getSupportShareApps returns. Otherwise
                    // the else branch below uses ShareFileUtils with a null package.
                    if(apps.contains("com.tencent.mobileqq") || apps.contains("com.tencent.mm") || apps.contains("com.alibaba.android.rimet") || apps.contains("com.sina.weibo")) {
                        //有大部分在使用的shareapp存在，就是用ShareDialog
                        List<ShareDialog.Item> items = new ArrayList<>();
                        if(apps.contains("com.tencent.mobileqq")){
                            items.add(new ShareDialog.Item(getActivity(),R.drawable.share_qq_icon, getString(R.string.share_qq_name)));
                        }
                        if(apps.contains("com.tencent.mm")){
                            items.add(new ShareDialog.Item(getActivity(),R.drawable.share_wechat_icon, getString(R.string.share_weixin_name)));
                        }
                        if(apps.contains("com.alibaba.android.rimet")){
                            items.add(new ShareDialog.Item(getActivity(),R.drawable.share_dingding_icon, getString(R.string.share_dingtalk_name)));
                        }
                        if(apps.contains("com.sina.weibo")){
                            items.add(new ShareDialog.Item(getActivity(),R.drawable.share_sina_weibo_icon, getString(R.string.share_sina_weibo_name)));
                        }
                        // Email and "other" are always appended after whichever of the four
                        // targets are present.
                        items.add(new ShareDialog.Item(getActivity(),R.drawable.share_email, getString(R.string.share_email_name)));
                        items.add(new ShareDialog.Item(getActivity(),R.drawable.share_more, getString(R.string.share_other_name)));
                        // The anonymous listener needs an effectively final copy, because mimetype
                        // is reassigned above.
                        String finalMimetype = mimetype;
                        ShareDialog.show((AppCompatActivity) (getActivity()), items, new ShareDialog.OnItemClickListener() {
                            @Override
                            public boolean onClick(ShareDialog dialog, int index, ShareDialog.Item item) {

                                // The target is identified by comparing the item text with the
                                // same string resources used to build the items. Any unmatched
                                // item, i.e. "other", passes a null package.
                                if(item.getText().equals(getString(R.string.share_qq_name))){
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype,selected_list, "com.tencent.mobileqq");
                                }else if(item.getText().equals(getString(R.string.share_weixin_name))){
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype,selected_list, "com.tencent.mm");
                                }else if(item.getText().equals(getString(R.string.share_dingtalk_name))){
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype,selected_list, "com.alibaba.android.rimet");
                                }else if(item.getText().equals(getString(R.string.share_sina_weibo_name))){
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype, selected_list, "com.sina.weibo");
                                }else if(item.getText().equals(getString(R.string.share_email_name))) {
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype, selected_list, "com.android.email");
                                }else {
                                    ShareFileUtils.startShareFiles(getActivity(), finalMimetype, selected_list, null);
                                }
                                return false;//false 关闭ShareDialog，true不关闭。
                            }
                        }).setTitle(R.string.send);
                    }else {
                        //没有大部分在使用的shareapp存在，就是用系统默认
                        ShareFileUtils.startShareFiles(getActivity(), mimetype,selected_list, null);
                    }
                }
                break;
            case R.id.btn_delete:

                // Nothing is removed until the user confirms; the listener below does all the
                // work.
                TipDialogs.showQuestionDialog((AppCompatActivity) (getActivity()),
                        getString(R.string.tip),
                        getString(R.string.tip_delete_question),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both the row objects and their File objects are captured before
                                // the deletion is handed off, so the background work does not read
                                // the lists.
                                List<RecordFileInfo> selected_list = new ArrayList<HistoryFileFragment.RecordFileInfo>();
                                List<File> toDelFileList = new ArrayList<>();
                                for(RecordFileInfo info:mFilterRecFileList){
                                    if(info.checked_state == RecordFileInfo.STATE_SELECTED){
                                        selected_list.add(info);
                                        toDelFileList.add(new File(info.absolute_path));
                                    }
                                }
                                // File deletion goes to CwUserClient.thread, while the rows are
                                // removed from the lists right away without waiting for it.
                                CwUserClient.thread.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (File file:toDelFileList) {
                                            FileUtils.delete(file);

                                            // The thumbnail to delete is named by the text before
                                            // the first dot. For names with more than one dot this
                                            // can differ from thumbnail_path.
                                            String fileName = file.getName().substring(0, file.getName().indexOf("."));
                                            FileUtils.delete(ExtraFunc.DCIM_VIDEO_THUMB + "/" + fileName + ".jpg");
                                        }

                                    }
                                });
                                // RecordFileInfo does not override equals, so removeAll matches
                                // the exact objects collected above.
                                mRecordFileList.removeAll(selected_list);
                                reloadList();
                                mAdapter.notifyDataSetChanged();
                                // Edit mode stays on. With no rows selected any more, send and
                                // delete are greyed out.
                                updateEditModeUI();
                            }
                        },getString(R.string.cancel));





                break;
        }
    }

    /**
     * Clears checkboxes on visible rows only; rows hidden by the filter keep their previous
     * checked_state.
     */
    void resetNormalUI(){
        edit_toolbar.setVisibility(View.GONE);
        for(RecordFileInfo info : mFilterRecFileList){
            info.checked_state = RecordFileInfo.STATE_NORMAL;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * In edit mode, turns STATE_NORMAL rows into STATE_UNSELECT and counts selections. Send and
     * delete are enabled only if at least one row is selected. The select button reads "deselect"
     * when every visible row is selected, which also holds for an empty list (0 of 0).
     */
    void updateEditModeUI(){
        if(mIsInEditMode){
            int selected_counts = 0;
            edit_toolbar.setVisibility(View.VISIBLE);
            for(RecordFileInfo info : mFilterRecFileList){
                if(info.checked_state == RecordFileInfo.STATE_NORMAL){
                    info.checked_state = RecordFileInfo.STATE_UNSELECT;
                }
                if(info.checked_state == RecordFileInfo.STATE_SELECTED){
                    selected_counts += 1;
                }
            }
            if(selected_counts > 0) {
                btn_send.setEnabled(true);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_send_icon.setImageResource(R.drawable.file_send);
                btn_delete.setEnabled(true);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_delete_icon.setImageResource(R.drawable.file_delete);
            }else{
                btn_send.setEnabled(false);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_send_icon.setImageResource(R.drawable.file_send_disable);
                btn_delete.setEnabled(false);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_delete_icon.setImageResource(R.drawable.file_delete_disable);
            }
            if(selected_counts == mFilterRecFileList.size()){
                btn_select_txt.setText(R.string.deselect);
            }else{
                btn_select_txt.setText(R.string.select_all);
            }
            mAdapter.notifyDataSetChanged();
        }else{
            edit_toolbar.setVisibility(View.GONE);
        }
    }



    /**
     * A long press outside edit mode enters it with the pressed row already selected, and returns
     * true so no click follows. In edit mode it returns false, so the click listener toggles the
     * row instead.
     */
    AdapterView.OnItemLongClickListener record_file_item_long_clk_listener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(mIsInEditMode== false){
                mIsInEditMode= true;
                mFilterRecFileList.get(position).checked_state = RecordFileInfo.STATE_SELECTED;
                updateEditModeUI();
                return true;
            }
            return false;
        }
    };

    /**
     * Outside edit mode, opens a player or an image viewer depending on the file suffix; other
     * suffixes do nothing. In edit mode, toggles the row's selection.
     */
    AdapterView.OnItemClickListener record_file_item_clk_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes the visible list, which is the one the adapter draws.
            RecordFileInfo clk_item = mFilterRecFileList.get(position);
            if(mIsInEditMode == false){
                if(clk_item.absolute_path.endsWith("mp4")) {
                    Intent intent_view_video = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                    intent_view_video.putExtra("ARG_VIDEO_PATH", clk_item.absolute_path);
                    ActivityUtils.startActivity(intent_view_video);
                }else if(clk_item.absolute_path.endsWith("jpg")){
                    Intent intent_view_image = new Intent(getActivity(), ImageViewerActivity.class);
                    intent_view_image.putExtra("ARG_IMG_PATH",clk_item.absolute_path);
                    ActivityUtils.startActivity(intent_view_image);
                }
            }else{
                if(clk_item.checked_state == RecordFileInfo.STATE_SELECTED){
                    clk_item.checked_state = RecordFileInfo.STATE_UNSELECT;
                }else{
                    clk_item.checked_state = RecordFileInfo.STATE_SELECTED;
                }
                updateEditModeUI();
            }
        }
    };

    ActionSheet.ActionSheetListener popup_edit_menu_listener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        }
    };



    /**
     * Set once a full scan has been started. Reset in onCreateView so a recreated view scans
     * again.
     */
    boolean mIsLoadBefore = false;
    private void StartLoadFiles(){
        // A full scan runs if nothing has been loaded yet or the list is empty. Otherwise only
        // 4101 is reposted, so the existing list is re-filtered without touching the disk.
        if(mIsLoadBefore == false || mRecordFileList.size() == 0) {
            // Watches only CLOSE_WRITE, so a file is reported once its writer closes it, not while
            // it is still being written.
            mRecObserver = new MFileObserver(ExtraFunc.DCIM_VIDEO);
            mRecObserver.startWatching();

            mIsLoadBefore = true;

            // Cleared on the calling thread before the scan is queued, so the scan starts from an
            // empty list.
            mRecordFileList.clear();

            CwUserClient.thread.execute(new Runnable() {
                @Override
                public void run() {
                    List<File> filelist = FileUtils.listFilesInDir(ExtraFunc.DCIM_VIDEO);
                    // On a null listing the runnable returns before posting 4101, so the view
                    // shows no refresh from this scan.
                    if(filelist == null) return;
                    for (File f : filelist) {
                        // Subdirectories are skipped. Files whose names fail to parse are dropped
                        // by the catch below.
                        if (f.isFile() == true) {
                            try {
                                long nFileTm = Long.parseLong(f.getName().substring(0, f.getName().indexOf(".")));
                                // The format string comes from the application instance rather
                                // than the fragment, because this runs inside the runnable.
                                String file_dt_str = new SimpleDateFormat(P2PApplication.getInstance().getString(R.string.format_rec_file_name), Locale.getDefault()).format(new Date(nFileTm));
                                RecordFileInfo recordFileInfo = new RecordFileInfo();
                                recordFileInfo.timestamp = nFileTm;
                                recordFileInfo.absolute_path = f.getAbsolutePath();
                                recordFileInfo.title_str = file_dt_str.split(" ")[1];
                                recordFileInfo.date_str = file_dt_str.split(" ")[0];
                                recordFileInfo.thumbnail_path = "file://" + ExtraFunc.DCIM_VIDEO_THUMB + "/" + f.getName().substring(0, f.getName().lastIndexOf(".")) + ".jpg";
                                recordFileInfo.thumbnail_change = true;
                                mRecordFileList.add(recordFileInfo);
                                Log.d(TAG,recordFileInfo.absolute_path);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    // Descending order: compare(5, 9) returns 1, so the entry with timestamp 9
                    // comes first.
                    Collections.sort(mRecordFileList, new Comparator<RecordFileInfo>() {
                        @Override
                        public int compare(final RecordFileInfo object1, final RecordFileInfo object2) {
                            if (object1.timestamp < object2.timestamp) {
                                return 1;
                            } else if (object1.timestamp == object2.timestamp) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });

                    try {
                        // Posted after sorting, so the main-thread handler for 4101 sees the
                        // completed list.
                        Object event_msg = EventMsg.NewMsg(4101, "");
                        EventBus.getDefault().post(event_msg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Object event_msg = EventMsg.NewMsg(4101, "");
            EventBus.getDefault().post(event_msg);
        }
    }



    /**
     * Forwards each closed write in the watched directory to the EventBus as a 4099 message
     * carrying the file name. The ThreadMode.MAIN subscriber then handles it on the main thread,
     * whichever thread onEvent runs on.
     */
    private class MFileObserver extends FileObserver{

        String mWatchDir = "";
        public MFileObserver(String path){
            super(path, FileObserver.CLOSE_WRITE);
            mWatchDir = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // path is relative to the watched directory. If it is null, the substring call in
            // Event throws and its catch absorbs the error.
            Object msg = EventMsg.NewMsg(4099,path);
            EventBus.getDefault().post(msg);
        }
    }
}
