/*
 * Builds a camera pan-tilt control panel with two tabs: a direction circle with zoom, focus and
 * iris buttons, and a row of six preset image buttons. init inflates the layout, moves the views
 * into place and wires this class as the touch and click listener, so it must run before anything
 * else is used. A press stores its action code in lastPtzDirection and starts a worker that sends
 * one code on a short tap, or repeats it every 400 ms while held. Release interrupts that worker,
 * and a second worker then sends code 0 twice; the next press cancels that worker through stop().
 * Preset clicks and dialog requests go straight to the OnPTZCtrlListener given to init.
 */
package com.quarotec.androidp2pclientwithlt.live_player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.tabs.TabLayout;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//枪球机全部相关按钮
public class PTZGunBallCtrlView extends RelativeLayout implements View.OnTouchListener,View.OnClickListener
{


    /**
     * Buttons btn_preset0 to btn_preset4 carry tags 1 to 5 from init, so tapping the third button
     * sends PTZ_PRESET_CALL with preset 3. btn_preset5 opens the call dialog rather than calling a
     * preset, and btn_preset_set opens the config dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
                try {
                    // If the tag is missing, unboxing the null throws, and the catch below absorbs
                    // it together with any exception from the listener.
                    int presetID = (Integer) v.getTag();
                    mListener.onPTZAction(PTZ_PRESET_CALL, presetID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;
            default:
        }
    }


    /**
     * Callbacks this view fires; onPTZAction gets one of the PTZ_* codes, with a preset ID as
     * param for PTZ_PRESET_CALL and 0 for every other code sent here.
     */
    interface OnPTZCtrlListener
    {
        void onPTZAction(int ptzCode, int param);

        void onPresetConfigDialogOpen();

        void onPresetCallDialogOpen();
    }


    /**
     * Neither constructor builds any children; the view stays empty until init is called.
     */
    public PTZGunBallCtrlView(Context context) {
        super(context);
    }
    public PTZGunBallCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private static final String TAG = "PTZGunBallCtrlView";

    /**
     * Chooses between numbered circle images with hidden text labels and placeholder backgrounds
     * for the preset buttons.
     */
    private boolean mLanDev;

    /**
     * Resting image of the direction circle; the pressed image below is rotated in onTouch to
     * point at the pressed side.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;

    /**
     * Returns this so the call can be chained after construction. The listener is stored here, and
     * onClick, onTouch and both worker runnables call it without a null check, so a non-null
     * listener is expected.
     */
    public PTZGunBallCtrlView init(OnPTZCtrlListener listener, boolean isPresetSupport, boolean isLanDev)
    {


        // Passing true attaches the inflated layout to this view, so every findViewById below
        // searches the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.ptzctrl_gun_ball_view, this,true);

        root_view = this.findViewById(R.id.root_view);
        vp_ptz_tabs = this.findViewById(R.id.vp_ptz_tabs);
        ptz_tip_view = this.findViewById(R.id.ptz_tip_view);
        btn_zoom_in = this.findViewById(R.id.btn_zoom_in);
        btn_zoom_out = this.findViewById(R.id.btn_zoom_out);
        btn_iris_in = this.findViewById(R.id.btn_iris_in);
        btn_iris_out = this.findViewById(R.id.btn_iris_out);
        btn_focus_in = this.findViewById(R.id.btn_focus_in);
        btn_focus_out = this.findViewById(R.id.btn_focus_out);
        btn_preset_set = this.findViewById(R.id.btn_preset_set);
        ptz_scene_normal = this.findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset = this.findViewById(R.id.ptz_scene_preset);
        ptz_tab_bar_layout = this.findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar  = this.findViewById(R.id.ptz_tab_bar);
        ptz_direction_circle_layout = this.findViewById(R.id.ptz_direction_circle_layout);
        ptz_direction_circle = this.findViewById(R.id.ptz_direction_circle);
        preset_layout = this.findViewById(R.id.preset_layout);
        scene3_btn_scale_focus_iris_layout = this.findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        scene3_btn_zoom_background = this.findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = this.findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = this.findViewById(R.id.scene3_btn_zoom_out);
        scene3_btn_focus_background = this.findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = this.findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = this.findViewById(R.id.scene3_btn_focus_out);
        scene3_btn_iris_background = this.findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = this.findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = this.findViewById(R.id.scene3_btn_iris_out);

        tvPresetOne = this.findViewById(R.id.tvPresetOne);
        tvPresetTwo = this.findViewById(R.id.tvPresetTwo);
        tvPresetThree = this.findViewById(R.id.tvPresetThree);
        tvPresetFour = this.findViewById(R.id.tvPresetFour);
        tvPresetFive = this.findViewById(R.id.tvPresetFive);
        tvPresetMore = this.findViewById(R.id.tvPresetMore);


        mListener = listener;
        mIsPresetSupport = isPresetSupport;
        mLanDev = isLanDev;

        // Any tag value up to 10 sends touches on the circle to the direction branch of onTouch.
        // The value 1 is also the code that stays in use when a touch lands in none of the four
        // direction zones.
        ptz_direction_circle.setTag(1);
        btn_preset0 = this.findViewById(R.id.btn_preset0);
        btn_preset1 = this.findViewById(R.id.btn_preset1);
        btn_preset2 = this.findViewById(R.id.btn_preset2);
        btn_preset3 = this.findViewById(R.id.btn_preset3);
        btn_preset4 = this.findViewById(R.id.btn_preset4);
        btn_preset5 = this.findViewById(R.id.btn_preset5);

        // For LAN devices the text labels are hidden and the numbered images carry the labels
        // instead.
        if(mLanDev)
        {
            tvPresetOne.setVisibility(View.GONE);
            tvPresetTwo.setVisibility(View.GONE);
            tvPresetThree.setVisibility(View.GONE);
            tvPresetFour.setVisibility(View.GONE);
            tvPresetFive.setVisibility(View.GONE);
            tvPresetMore.setVisibility(View.GONE);
            btn_preset0.setImageResource(R.drawable.lan_dev_circle_one);
            btn_preset1.setImageResource(R.drawable.lan_dev_circle_two);
            btn_preset2.setImageResource(R.drawable.lan_dev_circle_three);
            btn_preset3.setImageResource(R.drawable.lan_dev_circle_four);
            btn_preset4.setImageResource(R.drawable.lan_dev_circle_five);

            int lan_dev_circle_more_unpressed_resid = 0;
            // A return of 1 from GetPlang selects the _cn drawable for the last button; any other
            // value selects the _en one.
            if (ExtraFunc.GetPlang() == 1) {
                lan_dev_circle_more_unpressed_resid = R.drawable.lan_dev_circle_more_cn;
            } else {
                lan_dev_circle_more_unpressed_resid = R.drawable.lan_dev_circle_more_en;
            }
            btn_preset5.setImageResource(lan_dev_circle_more_unpressed_resid);

        }
        else
        {
            btn_preset0.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset1.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset2.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset3.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset4.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset5.setBackgroundResource(R.drawable.ptz_preset_placeholer);
        }

        // These tags are all above PTZ_ZOOM_IRIS_FOCUS_START (10), which is how onTouch tells
        // square buttons apart from the direction circle.
        scene3_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene3_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene3_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene3_btn_focus_out.setTag(PTZ_FOCUS_OUT);
        scene3_btn_iris_in.setTag(PTZ_IRIS_IN);
        scene3_btn_iris_out.setTag(PTZ_IRIS_OUT);


        // Only the scene3 buttons and the direction circle get the touch listener; the btn_zoom_in
        // to btn_focus_out views looked up above are not wired here.
        scene3_btn_zoom_in.setOnTouchListener(this);
        scene3_btn_zoom_out.setOnTouchListener(this);
        scene3_btn_focus_in.setOnTouchListener(this);
        scene3_btn_focus_out.setOnTouchListener(this);
        scene3_btn_iris_in.setOnTouchListener(this);
        scene3_btn_iris_out.setOnTouchListener(this);
        btn_preset_set.setOnClickListener(this);
        ptz_direction_circle.setOnTouchListener(this);
        btn_preset0.setOnClickListener(this);
        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);

        // onClick reads these tags as the preset ID, so button order and ID are tied 1 to 1
        // (btn_preset0 is preset 1).
        btn_preset0.setTag(1);
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        btn_preset5.setTag(6);


        resCircleDirection = R.drawable.direct_normal_ipc;
        resCircleDirectionPressed = R.drawable.direct_right_ipc;
        ptz_direction_circle.setImageResource(resCircleDirection);

        // Empties root_view so the tab bar and pager can be added back below with new layout
        // params; addView throws if a child still has a parent.
        root_view.removeAllViews();

        // Position in this list is the preset UI index used by delPresetPreviewFile and
        // clearPresetPreviews, from 0 for btn_preset0 to 5 for btn_preset5.
        btn_preset_list.add(btn_preset0);
        btn_preset_list.add(btn_preset1);
        btn_preset_list.add(btn_preset2);
        btn_preset_list.add(btn_preset3);
        btn_preset_list.add(btn_preset4);
        btn_preset_list.add(btn_preset5);


        // Fixed tab bar size of 166 by 48 dp, converted to pixels for the current screen density.
        LinearLayout.LayoutParams tab_layout_params =
                new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 166), DensityUtils.dp2px(getContext(), 48));
        root_view.addView(ptz_tab_bar_layout, tab_layout_params);

        LinearLayout.LayoutParams tab_layout_params_tabs =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root_view.addView(vp_ptz_tabs, tab_layout_params_tabs);


        List<View> viewList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        viewList.add(ptz_scene_normal);
        viewList.add(ptz_scene_preset);
        titleList.add(getContext().getString(R.string.ptz));
        titleList.add(getContext().getString(R.string.ptz_preset));
        // Page order sets tab order: index 0 is the control page and index 1 the preset page, with
        // titleList holding their titles in the same order.
        MyViewPagerAdapter mViewpagerAdapter = new MyViewPagerAdapter(viewList, titleList, getContext());
        vp_ptz_tabs.setAdapter(mViewpagerAdapter);
        ptz_tab_bar.setVisibility(VISIBLE);
        // Builds the tabs from the pager's adapter and keeps the tab selection and the page in
        // step in both directions.
        ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);



        LinearLayout.LayoutParams preset_scene_layout_params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin is 40 raw pixels, while the top margin is 10 dp converted to pixels, so
        // only the top margin scales with density.
        preset_scene_layout_params.rightMargin = 40;
        preset_scene_layout_params.topMargin = DensityUtils.dp2px(getContext(), 10);
        ptz_scene_preset.addView(preset_layout, preset_scene_layout_params);


        // SetPtzButtonStateBackground changes nothing unless this style is set, so pressed visuals
        // only work after init.
        mPtzStyle = PTZ_STYLE_ZOOM_FOCUS_IRIS;

        //加入归正左右连个空隙
        LinearLayout.LayoutParams place_layout_params1 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        // Zero width with weight 1 on this spacer and on the one added last splits the leftover
        // width equally, which centres the two control groups between them.
        ptz_scene_normal.addView(new TextView(getContext()), place_layout_params1);


        LinearLayout.LayoutParams all_layout_params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        all_layout_params.rightMargin = 40;
        all_layout_params.topMargin = DensityUtils.dp2px(getContext(), 10);
        ptz_scene_normal.addView(ptz_direction_circle_layout, all_layout_params);

        //增加放大缩小按钮
        LinearLayout.LayoutParams scene3_btn_scale_focus_iris_layout_params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scene3_btn_scale_focus_iris_layout_params.leftMargin = 40;
        scene3_btn_scale_focus_iris_layout_params.topMargin = DensityUtils.dp2px(getContext(), 10);
        // Children are added in order, so the controls read left spacer, direction circle,
        // zoom/focus/iris buttons, right spacer.
        ptz_scene_normal.addView(scene3_btn_scale_focus_iris_layout, scene3_btn_scale_focus_iris_layout_params);

        //加入归正左右连个空隙
        LinearLayout.LayoutParams place_layout_params2 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        ptz_scene_normal.addView(new TextView(getContext()), place_layout_params2);

        ptz_scene_normal.setGravity(Gravity.CENTER_HORIZONTAL);
        ptz_scene_normal.setOrientation(LinearLayout.HORIZONTAL);

        return this;
    }


    /**
     * Both branches reset the button at preset_ui_idx to the empty preview image; a non-empty path
     * also deletes the preview file. preset_ui_idx must be 0 to 5, or LinkedList.get throws.
     */
    public void delPresetPreviewFile(int preset_ui_idx, String filePreviewPath)
    {
        Log.d(TAG, "filePath:" + filePreviewPath);

        if(TextUtils.isEmpty(filePreviewPath))
        {
            btn_preset_list.get(preset_ui_idx).setImageURI(Uri.parse("res:///" + R.drawable.ptz_scene_preset_image_empty));
        }
        else
        {
            btn_preset_list.get(preset_ui_idx).setImageURI(Uri.parse("res:///" + R.drawable.ptz_scene_preset_image_empty));
            FileUtils.delete(filePreviewPath);
        }
    }

    /**
     * Rebuilds the list in the same order as btn_preset_list on every call, then decodes the file
     * at full size onto the button at preset_ui_idx. decodeFile returns null when the file is
     * missing or cannot be decoded.
     */
    public void setPresetPreviewFile(int preset_ui_idx, String filePreviewPath)
    {
        btn_preset_list_ = new LinkedList<>();
        btn_preset_list_.add(btn_preset0);
        btn_preset_list_.add(btn_preset1);
        btn_preset_list_.add(btn_preset2);
        btn_preset_list_.add(btn_preset3);
        btn_preset_list_.add(btn_preset4);
        btn_preset_list_.add(btn_preset5);
        Bitmap bm = BitmapFactory.decodeFile(filePreviewPath);
        btn_preset_list_.get(preset_ui_idx).setImageBitmap(bm);
    }

    /**
     * Resets all six buttons to the empty image, then overwrites the last one with the "more"
     * image; swapping these steps would leave btn_preset5 empty.
     */
    public void clearPresetPreviews()
    {
        for(ImageView img_btn: btn_preset_list)
        {
            img_btn.setImageURI(Uri.parse("res:///" + R.drawable.ptz_scene_preset_image_empty));
        }
        btn_preset5.setImageURI(Uri.parse("res:///" + R.drawable.ptz_scene_preset_image_more));
    }



    /**
     * Interrupting the stop worker ends its sleep, so it skips any stop codes it has not yet sent.
     * onTouch calls this on every press so that code 0 from the previous release cannot cut off
     * the new action.
     */
    public void stop()
    {
        try
        {
            if (delayStopThread != null)
            {
                delayStopThread.interrupt();
            }
            delayStopThread = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Filled once by init with the six preset buttons in order; it stays empty until then.
     */
    LinkedList<ImageView> btn_preset_list = new LinkedList<ImageView>();
    ViewPager vp_ptz_tabs;
    TextView ptz_tip_view;
    StateButton btn_preset_set;
    LinearLayout scene3_btn_focus_background;
    LinearLayout scene3_btn_zoom_background ;
    LinearLayout scene3_btn_iris_background ;
    LinearLayout btn_zoom_in;
    LinearLayout btn_zoom_out;
    LinearLayout btn_iris_in;
    LinearLayout btn_iris_out;
    LinearLayout btn_focus_in;
    LinearLayout btn_focus_out;
    ImageView btn_direction;
    LinearLayout btn_preset_call;

    ImageView btn_preset0;
    ImageView btn_preset1;
    ImageView btn_preset2;
    ImageView btn_preset3;
    ImageView btn_preset4;
    ImageView btn_preset5;

    TextView tvPresetOne;
    TextView tvPresetTwo;
    TextView tvPresetThree;
    TextView tvPresetFour;
    TextView tvPresetFive;
    TextView tvPresetMore;


    LinearLayout preset_layout;
    Spinner preset_sp;
    LinearLayout ptz_scene_preset;
    TabLayout ptz_tab_bar;
    RelativeLayout ptz_tab_bar_layout;
    LinearLayout ptz_scene_normal;
    LinearLayout ptz_direction_circle_layout;
    LinearLayout scene3_btn_scale_focus_iris_layout;
    ImageView scene3_btn_zoom_in;
    ImageView scene3_btn_zoom_out;
    ImageView scene3_btn_focus_in;
    ImageView scene3_btn_focus_out;
    ImageView scene3_btn_iris_in;
    ImageView scene3_btn_iris_out;


    ImageView ptz_direction_circle;


    /**
     * The only panel style assigned in the code shown; init sets it and
     * SetPtzButtonStateBackground checks it.
     */
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS                  =  3;

    /**
     * -1 means init has not run yet.
     */
    private int mPtzStyle = -1;

    OnPTZCtrlListener mListener;

    /**
     * Written on the UI thread at each press and read by the worker threads; codes at or below 0
     * (the initial -1, or stop) are never sent as actions.
     */
    private int lastPtzDirection = -1;

    /**
     * delayActionThread lives for one press and is interrupted on release; delayStopThread sends
     * the stop codes and is interrupted by stop().
     */
    Thread delayActionThread = null, delayStopThread = null;
    /**
     * Decides tap or hold by whether the 400 ms sleep is interrupted. Example: pressing and
     * holding for 1000 ms lets the sleep finish at 400 ms, sends at 400 and 800 ms, is interrupted
     * at 1000 ms in the second sleep, and then the stop worker sends 0 at about 1100 and 1500 ms.
     */
    private Runnable delayActionRunnalbe = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Release within 400 ms interrupts this sleep and takes the single-send path in
                // the catch block.
                Thread.sleep(400);
            }
            catch(Exception e)
            {
                // 表示没有延迟操作，发送一次立即执行时间和立即结束时间
                if(lastPtzDirection > 0)
                {
                    Log.d(TAG, "click happen.");
                    // A tap sends exactly one action and then hands over to the stop worker, which
                    // also clears the tip text.
                    mListener.onPTZAction(lastPtzDirection, 0);
                    delayStopThread = new Thread(delayStopRunnable);
                    delayStopThread.start();
                }

                // Returning here keeps the tap path from going on into the repeat loop below.
                return;
            }

            // 表示有延迟操作，处理说明这是需要持续发送的事件，因此直接循环发送
            Log.d(TAG, "long click happen.");

            // Sends before each sleep, so a hold sends at once after the first 400 ms and then
            // every 400 ms, up to 100 sends (about 40 s) if release never comes.
            for(int i = 0; i < 100; i++)
            {
                if(lastPtzDirection > 0)
                {
                    mListener.onPTZAction(lastPtzDirection, 0);
                }
                try
                {
                    Thread.sleep(400);
                    continue;
                }
                catch(Exception e)
                {
                    // An interruption from release ends the loop; reaching 100 sends also ends it,
                    // and both cases go on to the stop worker below.
                    break;
                }
            }

            // The stop worker starts only after the repeat sends have ended, so code 0 is not
            // followed by another direction code from this thread.
            delayStopThread = new Thread(delayStopRunnable);
            delayStopThread.start();

            //长按了以后去掉“xxxx”
            post(new Runnable()
            {
                @Override
                public void run() {
                    // Runs on the UI thread through post, since the tip view must not be changed
                    // from a worker thread.
                    ptz_tip_view.setText("");
                }
            });
        }
    };

    /**
     * Waits 100 ms, then sends code 0 (PTZ_STOP) twice, 400 ms apart. An interruption from stop()
     * ends the sends early but still falls through to clear the tip.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                //长按的时候，延迟一下发送终止信号
                for (int i = 0; i < 2; i++) {
                    // Code 0 is passed directly and matches PTZ_STOP.
                    mListener.onPTZAction(0, 0);

                    Thread.sleep(400);
                }
            } catch (Exception e) {
                // 如果多次点击 delayStopThread是会被destroy的
            }
            //长按了以后去掉“xxxx”
            post(new Runnable()
            {
                @Override
                public void run() {
                    // Posted to the UI thread for the same reason as the tip clear in the action
                    // runnable.
                    ptz_tip_view.setText("");
                }
            });
        }
    };

    /**
     * Direction codes for the circle; onTouch maps its left, top, right and bottom zones to 1, 2,
     * 3 and 4.
     */
    public static final int PTZ_BOTTOM                                 = 4;
    public static final int PTZ_CENTER                                 = 5;
    public static final int PTZ_STOP                                   =  0;
    public static final int PTZ_LEFT                                   =  1;
    public static final int PTZ_TOP                                    =  2;
    public static final int PTZ_RIGHT                                  =  3;

    //此处0～5为表盘方向，大于10的为变焦、光圈、聚焦按钮
    public static final int PTZ_ZOOM_IRIS_FOCUS_START                  = 10;
    /**
     * Square-button codes are all above 10, the threshold onTouch uses to pick the branch.
     */
    public static final int PTZ_ZOOM_IN                                =  11;
    public static final int PTZ_ZOOM_OUT                               =  12;
    public static final int PTZ_IRIS_IN                                =  13;
    public static final int PTZ_IRIS_OUT                               =  14;
    public static final int PTZ_FOCUS_IN                               =  15;
    public static final int PTZ_FOCUS_OUT                              =  16;
    //预置位设置
    public static final int PTZ_PRESET_SET                             = 20;
    //预置位调用
    public static final int PTZ_PRESET_CALL                               = 21;
    /**
     * Equals the number of preset buttons kept in btn_preset_list.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM                     = 6;

    /**
     * Rebuilt on each setPresetPreviewFile call, in the same order as btn_preset_list.
     */
    LinkedList<ImageView> btn_preset_list_;


    boolean mIsPresetSupport = false;

    LinearLayout root_view;


    int mPresetID = 1;

    /**
     * Every view that uses this listener must carry an Integer tag; init sets one on each of them.
     * Returning true consumes the down event, which keeps the matching up or cancel events coming
     * to this view.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        int ptz_button_type = (Integer) v.getTag();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Cancels stop codes still pending from the previous release before the new action
                // starts.
                stop();

                //有两种情况：
                //1.方块按钮：变焦、聚焦、光圈按钮
                if(ptz_button_type > PTZ_ZOOM_IRIS_FOCUS_START)
                {
                    SetPtzButtonStateBackground(ptz_button_type, v, true);

                }
                //2.圆圈按钮：方向按钮
                else
                {
                    // The circle is split into a 3x3 grid and only the four edge-middle cells
                    // count. Example: on a 300x300 view, x < 100 with 100 < y < 200 is left.
                    // Corners, the centre and exact boundary values match no zone because every
                    // comparison is strict.
                    int view_w = ptz_direction_circle.getWidth();// 控件的宽
                    int view_h = ptz_direction_circle.getHeight();// 控件的高
                    Log.w(TAG, "event.getX()" + event.getX() + " " + event.getY());
                    Log.w(TAG, "  w h " + view_w + " " + view_h);

                    if(v instanceof ImageView)
                    {
                        if((event.getX() < view_w/3) && (event.getY() > view_h/3) && (event.getY() < view_h*2/3))
                        {
                            Log.w(TAG, "left pressed");
                            ptz_button_type = PTZ_LEFT;
                            ptz_tip_view.setText(R.string.left);
                            ((ImageView) v).setImageResource(resCircleDirectionPressed);
                            ((ImageView) v).setRotation(-180f);
                        }
                        else if((event.getX() > view_w/3) && (event.getX() < view_w*2/3) && (event.getY() < view_h/3))
                        {
                            Log.w(TAG, "top pressed");
                            ptz_button_type = PTZ_TOP;
                            ptz_tip_view.setText(R.string.top);
                            ((ImageView) v).setImageResource(resCircleDirectionPressed);
                            ((ImageView) v).setRotation(-90f);
                        }
                        else if((event.getX() > view_w*2/3) && (event.getY() > view_h/3) && (event.getY() < view_h*2/3))
                        {
                            Log.w(TAG, "right pressed");
                            ptz_button_type = PTZ_RIGHT;
                            ptz_tip_view.setText(R.string.right);
                            ((ImageView) v).setImageResource(resCircleDirectionPressed);
                            ((ImageView) v).setRotation(0f);
                        }
                        else if((event.getX() > view_w/3) && (event.getX() < view_w*2/3) && (event.getY() > view_h*2/3))
                        {
                            Log.w(TAG, "bottom pressed");
                            ptz_button_type = PTZ_BOTTOM;
                            ptz_tip_view.setText(R.string.bottom);
                            ((ImageView) v).setImageResource(resCircleDirectionPressed);
                            ((ImageView) v).setRotation(90f);
                        }
                    }
                    else
                    {
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }

                //记录最后发送的码值
                lastPtzDirection = ptz_button_type;

                // A fresh thread per press; release interrupts it to tell a tap from a hold.
                delayActionThread = new Thread(delayActionRunnalbe);
                delayActionThread.start();

            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The tag is read again here, so the square buttons restore their group background
                // and the circle returns to its resting image without rotation.
                if(ptz_button_type > PTZ_ZOOM_IRIS_FOCUS_START)
                {
                    SetPtzButtonStateBackground(ptz_button_type, v, false);
                }
                else
                {
                    if(v instanceof ImageView)
                    {
                        ((ImageView) v).setImageResource(resCircleDirection);
                        ((ImageView) v).setRotation(-0f);
                    }
                }



                // Interrupting before or during the sleep has the same effect, because sleep
                // throws at once if the interrupt flag is already set. The thread then takes
                // either the single-send path or the end-of-loop path.
                try {
                    if (delayActionThread != null) {
                        delayActionThread.interrupt();
                    }
                    delayActionThread = null;
                } catch (Exception e) {

                }
            }
            break;
            default:break;

        }

        // Always consumes the event, including the move events that fall to the default case.
        return true;
    }

    /**
     * Each in/out pair shares one background strip: the in press shows the zoomin drawable, the
     * out press the zoomout drawable, and release restores the neutral zoom drawable. Focus and
     * iris reuse the zoom drawables.
     */
    private void SetPtzButtonStateBackground(int ptz_button_type, View v, boolean isPressedDown)
    {
        // Exits without change until init has set the style.
        if(mPtzStyle != PTZ_STYLE_ZOOM_FOCUS_IRIS)
        {
            return;
        }


        if(PTZ_ZOOM_IN == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
            }
            else
            {
                scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
        else if(PTZ_ZOOM_OUT == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
            }
            else
            {
                scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
        else if(PTZ_FOCUS_IN == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
            }
            else
            {
                scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
        else if(PTZ_FOCUS_OUT == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
            }
            else
            {
                scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
        else if(PTZ_IRIS_IN == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
            }
            else
            {
                scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
        else if(PTZ_IRIS_OUT == ptz_button_type)
        {
            if(isPressedDown)
            {
                scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
            }
            else
            {
                scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
            }
        }
    }
}
