/*
 * Shows the audio files stored on a connected device and lets the user pick one, delete user
 * files, or add new ones by text-to-speech or by recording. On create it sends a list request
 * (control command 1021 with the XML from makeOEMMP3FilesReqXml) and waits. The reply arrives
 * through the EventBus handler Event, which rebuilds mFilesList and redraws the rows through
 * loadUserList. Tapping a row returns its path to the caller with setResult and finishes. Tapping
 * a right icon deletes the file, and the device's delete reply triggers a fresh list request.
 * mSelectedPath, mTestAudioMark and mTestAudioFileName are shared between the dialogs and the
 * event handler to remember the current choice and to spot a newly added file.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.share_dev.LTDeviceSharedUserListModel;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.com.NetSDK_Record_File_List;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the two toolbar buttons and for the row and right-icon
 * callbacks of each SettingsItem row.
 */
public class IPCAudioFilesManageActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnArrowClickListener, SettingsItem.OnRootClickListener {
    private final String TAG = "IPCAudioFilesActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.empty_tip)
    TextView empty_tip;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.empty_pic)
    ResizableImageView empty_pic;

    /**
     * Intent extra keys: ARG_LAN_DEV decides whether the add button is shown, ARG_CONFIG_TYPE is
     * passed back unchanged as CONFIG_TYPE, and ARG_SELECT_AUDIO_FILE gives the initially selected
     * path.
     */
    public static final String ARG_LAN_DEV = "ARG_LAN_DEV";
    public static final String ARG_CONFIG_TYPE = "ARG_CONFIG_TYPE";
    public static final String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";

    Typeface mIconfont;

    /**
     * Kept so the same list request can be sent again after a delete reply or an upload result.
     */
    String mReqFileXml;

    /**
     * One row per device file; devno holds the device file path and userid the display label built
     * in Event.
     */
    List<LTDeviceSharedUserListModel.DUserItem> mFilesList = new ArrayList<>();

    /**
     * Path shown with the select icon; it is never null after onCreate, and its row cannot be
     * deleted.
     */
    String mSelectedPath = "";

    private String mConfigType;
    private boolean isLanDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list1);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1); //把状态栏颜色改成toolbar颜色
        StatusBarUtil.setLightMode(this); //状态栏字体颜色 这里是黑色
        // Registered before the list request at the end of onCreate so that its reply can reach
        // Event; onDestroy unregisters.
        EventBus.getDefault().register(this);

        showFilesManagerPermission();

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.audio_files));

        main_toolbar_iv_right.setText(getString(R.string.add));
        main_toolbar_iv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        empty_tip.setText(R.string.no_audio);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        empty_view.setVisibility(View.GONE);
        empty_pic.setImageResource(R.drawable.share_to_other);


        Intent intent = getIntent();
        mSelectedPath = intent.getStringExtra(ARG_SELECT_AUDIO_FILE);
        mConfigType = intent.getStringExtra(ARG_CONFIG_TYPE);

        // Without this flag the add button is hidden, so only LAN devices can add audio from here.
        isLanDev = intent.getBooleanExtra(ARG_LAN_DEV, false);
        if (!isLanDev) {
            main_toolbar_iv_right.setVisibility(View.GONE);
        }

        // A missing extra becomes an empty string so later equals and isEmpty checks see a
        // non-null value; an empty value also makes onRootClick ignore row taps.
        if (mSelectedPath == null) {
            mSelectedPath = "";
        }

        // The spinner stays up until Event handles the list reply for command 1021.
        wait_spin_view.show();
        mReqFileXml = makeOEMMP3FilesReqXml();
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1021, mReqFileXml);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with register in onCreate so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On Android 11 and later, asks the user to allow all-files access when it is not granted;
     * confirming calls PermissionUtils.dynamicReadPermission, and on older versions nothing is
     * shown.
     */
    private void showFilesManagerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) //判断安卓系统版本是不是Android11以上
        {
            // 判断当前是否允许管理所有文件,如果不允许弹出提示框
            if (!Environment.isExternalStorageManager()) {
                String saveLabel = this.getResources().getString(R.string.all_files_manager);
                TipDialogs.showQuestionDialog(IPCAudioFilesManageActivity.this,
                        getResources().getString(R.string.tip), saveLabel, getResources().getString(R.string.open_now),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.dynamicReadPermission(IPCAudioFilesManageActivity.this);
                            }
                        }, getResources().getString(R.string.cancel)
                );
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles only the two toolbar buttons: back finishes without setting a result, and add opens
     * the choice dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                IPCAudioFilesManageActivity.this.finish();
                break;

            case R.id.main_toolbar_iv_right:
                ShowChoise();
                break;
            default:
                break;
        }
    }

    /**
     * Set when text-to-speech starts, so the next list reply looks for the new file, plays it and
     * selects it; that reply clears it again.
     */
    boolean mTestAudioMark = false;

    /**
     * Opens a small dialog that offers two ways to add audio: text-to-speech with a chosen voice,
     * or starting RecordAudioActivity.
     */
    private void ShowChoise() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_to_choice, null);
        TextView notebook= view.findViewById(R.id.tv_text_to_audio);
        TextView xiaomi = view.findViewById(R.id.tv_record_audio);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
        // The window size is taken from the screen after show(): 58% of the width and 25% of the
        // height, so a 1080 x 2340 screen gives 626 x 585 pixels, with the casts truncating.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (width * 0.58);
        params.height = (int) (height * 0.25);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        notebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Spinner order matters: the OK handler reads position 0 as the male voice and any
                // other position as the female voice.
                String[] arr = {getString(R.string.male_voice), getString(R.string.female_voice)};
                View viewDialog = LayoutInflater.from(IPCAudioFilesManageActivity.this).inflate(R.layout.dialog_text_to_speech, null, false);
                SjLineEdit text_input = viewDialog.findViewById(R.id.text_input);
                Spinner spinner = viewDialog.findViewById(R.id.sp_speaker);
                //声明一个数组适配器
                ArrayAdapter<String> adapter = new ArrayAdapter<>(IPCAudioFilesManageActivity.this, android.R.layout.simple_list_item_1, arr);
                //将适配器绑定到下拉列表
                spinner.setAdapter(adapter);

                text_input.initTextInput(R.string.text_to);
                // Input is capped at 160 characters.
                text_input.setMaxInputLen(160);
                text_input.getLeftTextView().setTextColor(getResources().getColor(R.color.black_2));

                //提示弹出框
                MessageDialog.show(IPCAudioFilesManageActivity.this, getString(R.string.text_to_speech), "",
                        getString(R.string.ok), getString(R.string.cancel)).setCustomView(viewDialog).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {


                        String strText = text_input.getInputString();

                        // Empty text shows a hint and returns true, which in this dialog library
                        // keeps the dialog open for another try; the other paths return false and
                        // let it close.
                        if (TextUtils.isEmpty(strText)) {
                            Toast.makeText(IPCAudioFilesManageActivity.this, R.string.speech_text, Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        IPCAudioFilesManageActivity.this.wait_spin_view.show();

                        // The flag must be set before synthesis so that the list reply following
                        // the upload result is searched for the new file.
                        mTestAudioMark = true;

                        // Every synthesis targets the same tts.mp3 path under
                        // ExtraFunc.DCIM_VIDEO_THUMB, so each run reuses that file name.
                        String mp3path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + "tts.mp3";
                        ExtraFunc.SaveBitmapToImage(null, mp3path, mp3path, null);
                        String strVoiceName;
                        if (spinner.getSelectedItemPosition() == 0) {
                            // male voice
                            strVoiceName = "xiaoyu";
                        } else {
                            strVoiceName = "xiaoyan";
                        }
                        // The return value tells whether synthesis could start; completion arrives
                        // later through onSynthesizerComplete with the output path.
                        boolean bSuccess = OnlineText2Voice.getInstance().SynthesizerToFile(strText, strVoiceName, mp3path, new OnlineText2Voice.SynthesizerProgress() {
                            @Override
                            public void onSynthesizerProgress(int percent) {

                            }

                            @Override
                            public void onSynthesizerComplete(boolean bSuccess, String strMp3Path) {
                                if (!bSuccess) {
                                    CurrentCtrl.getInstance().getCurrentCtrl().P2PUploadMp3File(strMp3Path);
                                } else {
                                    File mp3File = new File(strMp3Path);
                                    mp3File.delete();
                                }
                            }
                        });

                        // If synthesis fails to start, this hides the spinner shown above and
                        // tells the user; the dialog still closes.
                        if (!bSuccess) {
                            IPCAudioFilesManageActivity.this.wait_spin_view.hide();
                            Toast.makeText(IPCAudioFilesManageActivity.this, R.string.tts_fail, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        return false;
                    }
                });


            }
        });
        xiaomi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtils.startActivity(RecordAudioActivity.class);
            }
        });
    }




    /**
     * Concatenation of every file path in the last list reply, checked with contains() to find a
     * path that was not there before.
     */
    String mTestAudioFileName = "";

    /**
     * Runs on the main thread so it can update views. Type 12289 carries a
     * LanSettingExchangeResult whose cmd names the request it answers: 1021 is the file list, 1022
     * only logs, and 1024 is the delete reply, which asks for the list again. Type 65808 carries a
     * Boolean upload result; false shows a toast, and in both cases the list is requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 12289: {
                EventMsg.LanSettingExchangeResult exchangeResult = (EventMsg.LanSettingExchangeResult) event._msg_body;
                if (exchangeResult.cmd == 1021) {
                    Log.d(TAG, "rec files resp:" + exchangeResult.response);
                    // Hidden before parsing so that a parse failure, caught below, does not leave
                    // the spinner running.
                    wait_spin_view.hide();
                    try {
                        NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(exchangeResult.response);
                        // Only replies with search mode 0, the mode sent by makeOEMMP3FilesReqXml,
                        // rebuild the list.
                        if (recordList.searchMode == 0) {
                            mFilesList.clear();
                            List<NetSDK_Record_File_List.FileInfo> fileInfos = recordList.getRecordFileList();

                            if (mTestAudioMark) {
                                // play the file that was not in the previous list (the newly uploaded one)
                                for (NetSDK_Record_File_List.FileInfo fileInfo : fileInfos) {
                                    // A file counts as new when its path is not a substring of the
                                    // previous path string, or when it contains upload.mp3. With
                                    // previous paths /opt/ch/a.mp3 and /tmp/oem/mp3/b.mp3, a reply
                                    // that adds /tmp/oem/mp3/c.mp3 picks c.mp3. Only the first
                                    // match is played with command 1083, selected, and returned as
                                    // FILE_NAME.
                                    if (!mTestAudioFileName.contains(fileInfo.FilePath) || fileInfo.FilePath.contains("upload.mp3")) {
                                        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1083, makeAudioTextReqXml(fileInfo.FilePath));
                                        mSelectedPath = fileInfo.FilePath;
                                        Intent intent = new Intent();
                                        intent.putExtra("FILE_NAME", mSelectedPath);
                                        setResult(1, intent);
                                        break;
                                    }
                                }
                                mTestAudioMark = false;
                            }
                            // Reset here and refilled in the loop below so that the next reply is
                            // compared against this list.
                            mTestAudioFileName = "";

                            // Each label group is numbered from 1 in reply order: defIndex is
                            // pre-incremented from 0, and the other two are post-incremented from
                            // 1. For example, /opt/ch/a, /opt/ch/b, /tmp/oem/mp3/tts1 and /tmp/x
                            // get def_audio followed by 1, def_audio followed by 2,
                            // user_record_audio followed by 1 and user_audio followed by 1.
                            int defIndex = 0, user1Index = 1, userTTSIndex = 1;

                            for (NetSDK_Record_File_List.FileInfo fileInfo : fileInfos) {
                                LTDeviceSharedUserListModel.DUserItem dUserItem = new LTDeviceSharedUserListModel.DUserItem();
                                dUserItem.devno = fileInfo.FilePath;
                                if(fileInfo.FilePath.startsWith("/opt/ch/")){
                                    dUserItem.userid = getString(R.string.def_audio) + (++defIndex);
                                }else if(fileInfo.FilePath.startsWith("/tmp/oem/mp3/tts")) {
                                    dUserItem.userid = getString(R.string.user_record_audio) + (userTTSIndex++);
                                }else {
                                    dUserItem.userid = getString(R.string.user_audio) + (user1Index++);
                                }
                                mFilesList.add(dUserItem);

                                mTestAudioFileName = mTestAudioFileName.concat(fileInfo.FilePath);
                            }

                            loadUserList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (exchangeResult.cmd == 1022) {
                    Log.d(TAG, "File start send ok");
                } else if (exchangeResult.cmd == 1024) {
                    Log.d(TAG, "File delete ok");
                    // The local row was already removed in onArrowClick; fetching again brings the
                    // list in line with the device.
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1021, mReqFileXml);
                }
            }
            break;
            case 65808: {
                try {
                    boolean bUpOk = (Boolean) event._msg_body;
                    if (bUpOk == false) {
                        Toast.makeText(this, R.string.tts_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the cast succeeded, so the list refreshes after every upload
                // result.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1021, mReqFileXml);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every row from mFilesList, so callers change the list or mSelectedPath first and
     * then call this. The empty view shows when there are no files. The right icon is chosen in
     * order: the selected path gets the select icon, other paths starting with /opt get a blank
     * icon, and the rest get the red delete icon. onArrowClick applies the same /opt and selected
     * rules.
     */
    void loadUserList() {
        rooms_list_container.removeAllViews();

        if (mFilesList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }

        for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
            int iconRight;
            if (item.devno.equals(mSelectedPath)) {
                iconRight = R.drawable.select;
            } else  {
                if (item.devno.startsWith("/opt")) {
                    iconRight = R.drawable.empty;
                }else {
                    iconRight = R.drawable.delete_red;
                }
            }

            SettingsItem settingsItem = new SettingsItem(this)
                    .initMine(R.drawable.audio_file, item.userid, "", true)
                    .setRootPaddingTopBottom(10, 10)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setIvRightIcon(iconRight)
                    .setRightIconSize(48, 32)
                    .setOnRootClickListener(this, item)
                    .setOnArrowClickListener(this, item);
            rooms_list_container.addView(settingsItem);
        }
    }



    /**
     * Deletes a user file from its right icon, ignoring /opt files and the selected file to match
     * their icons. The row is removed and redrawn at once, then command 1024 is sent with the
     * path, and its reply triggers a fresh list.
     */
    @Override
    public void onArrowClick(View view) {
        try {
            LTDeviceSharedUserListModel.DUserItem item = (LTDeviceSharedUserListModel.DUserItem) view.getTag();
            if (item.devno.startsWith("/opt")) {
                return;
            }
            if (item.devno.equals(mSelectedPath)) {
                return;
            }

            // The path is captured before the row is removed so the delete request still has it.
            String fileName = item.devno;
            // Converted only for the log line; the request sends the path as received.
            Log.d(TAG, "delete file:" + TranscodeUtils.gb2312ToUtf8(item.devno));
            try {
                mFilesList.remove(item);
                loadUserList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1024, makeDelFileReqXml(fileName));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Selects the tapped row and returns it to the caller with result code 1, putting the path in
     * FILE_NAME and the intent's config type in CONFIG_TYPE. It does nothing when the tag is null
     * or when no path is currently selected.
     */
    @Override
    public void onRootClick(View view) {
        LTDeviceSharedUserListModel.DUserItem item = (LTDeviceSharedUserListModel.DUserItem) view.getTag();
        if (item == null || TextUtils.isEmpty(mSelectedPath)) {
            return;
        }

        mSelectedPath = item.devno;
        loadUserList();

        Intent intent = new Intent();
        intent.putExtra("FILE_NAME", item.devno);
        intent.putExtra("CONFIG_TYPE", mConfigType);
        setResult(1, intent);
        IPCAudioFilesManageActivity.this.finish();
    }

    /**
     * Builds the list request as a single REQUEST_PARAM element with search mode 0 and media type
     * OEMMP3. It is serialized without an XML declaration and with gb2312 as the output encoding,
     * and any failure is printed and yields an empty string.
     */
    private String makeOEMMP3FilesReqXml() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.newDocument();

            org.w3c.dom.Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            rootElement.setAttribute("SearchMode", String.valueOf(0));
            rootElement.setAttribute("RecordMode", "SCHEDULE");
            rootElement.setAttribute("MediaType", "OEMMP3");
            rootElement.setAttribute("StreamIndex", "0");
            rootElement.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            // Output goes to a StringWriter so the transform hands back the XML as a Java string.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            StreamResult result = new StreamResult(printWriter);

            DOMSource domSource = new DOMSource(doc);
            transformer.transform(domSource, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    /**
     * Same shape as the list request, with only the FileName attribute; sent as command 1024.
     */
    private String makeDelFileReqXml(String fileName) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.newDocument();

            org.w3c.dom.Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            rootElement.setAttribute("FileName",fileName);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            StreamResult result = new StreamResult(printWriter);

            DOMSource domSource = new DOMSource(doc);
            transformer.transform(domSource, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    /**
     * Same shape again, with FileName and PlayTimes set to 1; sent as command 1083 for a newly
     * found file.
     */
    private String makeAudioTextReqXml(String strFileName) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.newDocument();

            org.w3c.dom.Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            rootElement.setAttribute("FileName",strFileName);
            rootElement.setAttribute("PlayTimes","1");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            StreamResult result = new StreamResult(printWriter);

            DOMSource domSource = new DOMSource(doc);
            transformer.transform(domSource, result);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }


}
