/*
 * Builds a camera pan/tilt/zoom control panel as a RelativeLayout and turns touches and clicks on
 * its parts into calls on an OnPTZCtrlListener. initView inflates one layout holding every
 * sub-panel, looks up and wires all the widgets, then detaches them all. initPtzView then
 * re-attaches the panels chosen by its flags, either as plain rows or as ViewPager tabs. Touches
 * on direction circles and zoom/focus/iris buttons start a worker thread that tells a short tap
 * from a hold. A second thread then sends a burst of stop commands. Both threads share
 * lastPtzDirection and call the listener off the UI thread.
 */
package com.quarotec.androidp2pclientwithlt.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.TabLayoutUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PTZNewGunBallCtrlView extends RelativeLayout  implements View.OnTouchListener, View.OnClickListener
{
    private static final String TAG = "PTZNewGunBallCtrlView";
    /**
     * Number of preset thumbnail buttons in each preset layout, the same as the six views
     * initPtzView puts into btn_preset_list.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM = 6;

    /**
     * Button-set styles that SetPtzButtonStateBackground compares against mPtzStyle to decide
     * which backgrounds to swap for the pressed look.
     */
    private static final int PTZ_STYLE_MOVE_ONLY = 0;
    private static final int PTZ_STYLE_ZOOM_ONLY = 1;
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;

    /**
     * Command codes passed as the first argument of onPTZAction, also stored as view tags. onTouch
     * treats any tag above PTZ_ZOOM_IRIS_FOCUS_START (10) as a plain button. A tag of 10 or less
     * marks a direction circle whose real direction comes from the touch position.
     */
    public  final static int PTZ_STOP = 0;
    public  final static int PTZ_LEFT = 1;
    public  final static int PTZ_TOP = 2;
    public  final static int PTZ_RIGHT = 3;
    public  final static int PTZ_BOTTOM = 4;
    /**
     * Sent when a touch lands in the central area of a direction circle rather than in one of the
     * four arrow zones.
     */
    public  final static int PTZ_3D = 7;
    public  final static int PTZ_ZOOM_IRIS_FOCUS_START = 10;
    public  final static int PTZ_ZOOM_IN = 11;
    public  final static int PTZ_ZOOM_OUT = 12;
    public  final static int PTZ_IRIS_IN = 13;
    public  final static int PTZ_IRIS_OUT = 14;
    public  final static int PTZ_FOCUS_IN = 15;
    public  final static int PTZ_FOCUS_OUT = 16;
    /**
     * KEEP_OUT (17) and LOW_POWER (18) are above 10, so they take the button path in onTouch. They
     * are not below 17, so a short tap on them is not followed by the stop burst.
     */
    public  final static int KEEP_OUT = 17;
    public  final static int LOW_POWER = 18;
    public  final static int PTZ_ZOOM_IRIS_FOCUS_END = 19;

    /**
     *PTZ
     */
    public final static int PTZ_PRESET_SET = 20;
    /**
     * Sent with the tapped thumbnail's preset number (1 to 6) as the second argument of
     * onPTZAction.
     */
    public final static int PTZ_PRESET_CALL = 21;
    public final static int PTZ_SPEED = 22;

    /**
     * Only GUNBALLTRACK and HUMAN_TRACK are used here, as tags on the two scene2 image buttons, so
     * onTouch sends them as commands.
     */
    public final static int TRACKING_OPEN = 22;
    public final static int TRACKING_CLOSE = 23;
    public final static int CRUISE_OPEN = 24;
    public final static int CRUISE_CLOSE = 25;
    public final static int SCAN_AREA_LEFT = 26;
    public final static int SCAN_AREA_RIGHT = 27;
    public final static int SCAN_AREA_OPEN = 28;
    public final static int SCAN_AREA_CLOSE = 29;
    public final static int GUARDS_PRESET_ONE = 30;
    public final static int GUARDS_TRACKING = 31;
    public final static int GUARDS_CRUISE = 32;
    public final static int GUARDS_SCAN_AREA = 33;
    public final static int GUNBALLTRACK = 34;
    public final static int HUMAN_TRACK = 35;

    /**
     * Values accepted as selSenses by initPtzView and kept in mThemeStyle; BLACK_TRANS picks the
     * overlay direction drawables and a layout with only the direction circle.
     */
    public  final static int THEME_STYLE_WHITE = 0;
    public  final static int THEME_STYLE_BLACK_TRANS = 1;


    LinearLayout ll_ptz_speed;
    LinearLayout ll_power_keep_out;

    /**
     * Containers that initPtzView empties and refills on every call, so the same child views can
     * move between the root, tab pages and the senior-settings area.
     */
    LinearLayout ptz_root_view, ptz_scene_normal, ptz_scene_preset, ptz_middle_set, ll_senior_ptz, ll_senior;
    ViewPager vp_ptz_tabs, vp_senior_tabs;
    TabLayout ptz_tab_bar, ptz_tab_bar_af_four, ptz_senior_tab;
    RelativeLayout ptz_tab_bar_layout, ptz_senior_tab_layout;
    LinearLayout ll_tracking, ll_scanning, ll_guards, ll_cruise;
    SegmentControl ptz_senior_control;
    ImageView ptz_direction_circle;
    ImageView scene1_btn_zoom_in, scene1_btn_zoom_out;
    LinearLayout ptz_scene_normal_left, ptz_scene_normal_circle, af_four_preset_layout;
    LinearLayout ptz_direction_circle_layout;
    LinearLayout scene1_btn_zoom_in_layout, scene1_btn_zoom_out_layout;

    LinearLayout scene3_btn_scale_focus_iris_layout;


    Spinner spinner;

    //区域扫描
    ImageView scans_area_circle, scans_area_iv_scale_in, scans_area_iv_scale_out;
    ImageView cruise_circle, cruise_iv_scale_in, cruise_iv_scale_out;
    ImageView tracking_circle, tracking_iv_scale_in, tracking_iv_scale_out;
    //预置位
    EditText tracking_et_preset, cruise_et_preset, ptz_et_preset;
    TextView cruise_btn_preset_add, cruise_btn_preset_call, cruise_btn_preset_del;
    TextView tracking_btn_preset_add, tracking_btn_preset_call, tracking_btn_preset_del;
    //跟踪线巡航
    TextView tracking_btn_open, tracking_btn_close;
    TextView cruise_btn_open, cruise_btn_close;
    //扫描区域
    TextView scan_area_btn_left, scan_area_btn_right, scan_area_btn_open, scan_area_btn_close;
    //保卫模式
    TextView guards_tracking, guards_cruise, guards_scan_area, guards_preset_one, guards_clear_preset, guards_stop;
    //全景参数
    TextView scene2_tv_focus;

    public TextView scene2_tv_gunball;
    public ImageView scene2_iv_gunball;
    public ImageView scene2_iv_human_track;

    TextView tv_add_preset, tv_call_preset, tv_del_preset;

    LinearLayout scene2_btn_zoom_vertical_layout, scene2_btn_zoom_background;
    ImageView scene2_btn_zoom_in, scene2_btn_zoom_out;

    LinearLayout scene2_btn_track_vertical_layout;

    LinearLayout scene3_btn_zoom_background;
    ImageView scene3_btn_zoom_in, scene3_btn_zoom_out;

    LinearLayout scene3_btn_focus_background;
    ImageView scene3_btn_focus_in, scene3_btn_focus_out;

    LinearLayout scene3_btn_iris_background;
    ImageView scene3_btn_iris_in, scene3_btn_iris_out;

    public ImageView iv_keep_out;
    public ImageView iv_low_power;
    public TextView tv_keep_out;
    public TextView tv_low_power;
    public TextView tv_ptz_speed;

    LinearLayout scene_layout_keep_out, scene_layout_low_power;
    LinearLayout preset_layout;
    SimpleDraweeView btn_preset_zero, btn_preset_one, btn_preset_two;
    SimpleDraweeView btn_preset_three, btn_preset_four, btn_preset_five;
    SimpleDraweeView btn_preset0, btn_preset1, btn_preset2;
    SimpleDraweeView btn_preset3, btn_preset4, btn_preset5;

    //预置位
    StateButton btn_preset_set, btn_preset_del;

    /**
     * Preset thumbnails in slot order, filled by initPtzView from either the four-in-one set or
     * the normal set. Index i here matches the preset number i+1 stored in that view's tag. The
     * setPresetPreview* methods index into this list, so they need initPtzView to have run first.
     */
    LinkedList<SimpleDraweeView> btn_preset_list = new LinkedList<>();
    private String mKeepOut;
    private int mLowPower;
    /**
     * Set from selSenses in initPtzView. THEME_STYLE_WHITE (0) is the default until then.
     */
    private int mThemeStyle = 0;

    /**
     * Drawable ids for the direction circle's idle and pressed images, chosen in initPtzView.
     * onTouch switches between them on down and up.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;

    /**
     * Called directly by the click and touch handlers and by the worker threads, with no null
     * check, so it must be set before the panel can be touched.
     */
    OnPTZCtrlListener mListener;
    /**
     * Chooses the SetPtzButtonStateBackground branch. At -1 no case matches, and initPtzView fixes
     * it at 1 (PTZ_STYLE_ZOOM_ONLY).
     */
    public int mPtzStyle = -1;


    /**
     * Both constructors build the whole widget tree at once through initView. initPtzView must
     * still be called before the panel shows any controls.
     */
    public PTZNewGunBallCtrlView(Context context)
    {
        super(context);
        initView();
    }

    public PTZNewGunBallCtrlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    /**
     * Registers the only receiver of every command and dialog request from this view; a later call
     * replaces the earlier one.
     */
    public void setPtzListener(OnPTZCtrlListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shows a preset thumbnail. An empty or null path falls back to a fixed bundled resource URI,
     * and any other string is parsed as a full URI as given. Valid slot indices are 0 to 5,
     * matching btn_preset_list.
     */
    public void setPresetPreview(int which, String picPath)
    {
        if (TextUtils.isEmpty(picPath)) {
            btn_preset_list.get(which).setImageURI(Uri.parse("res:///2131231693"));
        } else {
            btn_preset_list.get(which).setImageURI(Uri.parse(picPath));
        }
    }

    /**
     * Resets the slot to the default resource image whether or not a path is given. Only when the
     * path is non-empty does it also remove that file from disk through FileUtils.delete.
     */
    public void delPresetPreviewFile(int which, String picPath)
    {
        Log.d(TAG, "filePath:" + picPath);
        if(TextUtils.isEmpty(picPath))
            btn_preset_list.get(which).setImageURI(Uri.parse("res:///2131231693"));
        else
        {
            btn_preset_list.get(which).setImageURI(Uri.parse("res:///2131231693"));

            FileUtils.delete(picPath);
        }
    }

    public void setPresetPreviewFile(int which, String filePath)
    {
        if(TextUtils.isEmpty(filePath))
            btn_preset_list.get(which).setImageURI(Uri.parse("res:///2131231693"));
        else
            btn_preset_list.get(which).setImageURI(Uri.parse("file://" + filePath));
    }

    /**
     * Puts the default image on every slot in btn_preset_list. The last normal-layout thumbnail
     * then gets a different resource URI, because tapping that slot opens the call dialog instead
     * of calling a preset.
     */
    public void clearPresetPreviews()
    {
        for(SimpleDraweeView button : btn_preset_list)
        {
            button.setImageURI(Uri.parse("res:///2131231693"));
        }

        btn_preset5.setImageURI(Uri.parse("res:///2131231692"));
    }

    public OnPTZCtrlListener getPtzListener() {
        return mListener;
    }

    /**
     * Inflates the layout into this view and caches every widget. It sets click listeners, touch
     * listeners and command tags, and finally detaches the whole tree from ptz_root_view. The
     * fields keep the detached views alive for initPtzView to place.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());

        // Passing this with attachToRoot true makes the inflated tree a child of this
        // RelativeLayout, so the findViewById calls below search it.
        mInflater.inflate(R.layout.ptz_new_gun_ball_ctrl_view, this, true);

        ptz_root_view = findViewById(R.id.ptz_root_view);
        vp_ptz_tabs = findViewById(R.id.vp_ptz_tabs);
        vp_senior_tabs = findViewById(R.id.vp_senior_tabs);
        ptz_tab_bar_layout = findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = findViewById(R.id.ptz_tab_bar);
        ptz_tab_bar_af_four = findViewById(R.id.ptz_tab_bar_af_four);
        ptz_senior_tab_layout = findViewById(R.id.ptz_senior_tab_layout);
        ptz_senior_tab = findViewById(R.id.ptz_senior_tab);
        ptz_scene_normal = findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset = findViewById(R.id.ptz_scene_preset);
        ptz_middle_set = findViewById(R.id.ptz_middle_set);
        ll_senior_ptz = findViewById(R.id.ll_senior_ptz);
        ll_senior = findViewById(R.id.ll_senior);
        ll_tracking = findViewById(R.id.ll_tracking);
        ll_scanning = findViewById(R.id.ll_scanning);
        ll_guards = findViewById(R.id.ll_guards);
        ll_cruise = findViewById(R.id.ll_cruise);
        ptz_senior_control = findViewById(R.id.ptz_senior_control);

        ptz_direction_circle_layout = findViewById(R.id.ptz_direction_circle_layout);

        scene1_btn_zoom_in_layout = findViewById(R.id.scene1_btn_zoom_in_layout);
        scene1_btn_zoom_out_layout = findViewById(R.id.scene1_btn_zoom_out_layout);
        scene_layout_keep_out = findViewById(R.id.scene_layout_keep_out);
        scene_layout_low_power = findViewById(R.id.scene_layout_low_power);
        ll_power_keep_out = findViewById(R.id.ll_power_keep_out);
        ll_ptz_speed = findViewById(R.id.ll_ptz_speed);

        iv_keep_out = findViewById(R.id.iv_keep_out);
        iv_low_power = findViewById(R.id.iv_low_power);
        tv_keep_out = findViewById(R.id.tv_keep_out);
        tv_low_power = findViewById(R.id.tv_low_power);

        scene3_btn_scale_focus_iris_layout = findViewById(R.id.scene3_btn_scale_focus_iris_layout);


        ptz_direction_circle = findViewById(R.id.ptz_direction_circle);

        scene1_btn_zoom_in = findViewById(R.id.scene1_btn_zoom_in);
        scene1_btn_zoom_out = findViewById(R.id.scene1_btn_zoom_out);

        tracking_circle = findViewById(R.id.tracking_circle);
        cruise_circle = findViewById(R.id.cruise_circle);

        //扫描区域
        scans_area_circle = findViewById(R.id.scans_area_circle);
        scans_area_iv_scale_in = findViewById(R.id.scans_area_iv_scale_in);
        scans_area_iv_scale_out = findViewById(R.id.scans_area_iv_scale_out);

        cruise_iv_scale_in = findViewById(R.id.cruise_iv_scale_in);
        cruise_iv_scale_out = findViewById(R.id.cruise_iv_scale_out);

        tracking_iv_scale_in = findViewById(R.id.tracking_iv_scale_in);
        tracking_iv_scale_out = findViewById(R.id.tracking_iv_scale_out);

        tracking_et_preset = findViewById(R.id.tracking_et_preset);
        cruise_et_preset = findViewById(R.id.cruise_et_preset);
        ptz_et_preset = findViewById(R.id.ptz_et_preset);

        tracking_btn_preset_add = findViewById(R.id.tracking_btn_preset_add);
        tracking_btn_preset_call = findViewById(R.id.tracking_btn_preset_call);
        tracking_btn_preset_del = findViewById(R.id.tracking_btn_preset_del);

        cruise_btn_preset_add = findViewById(R.id.cruise_btn_preset_add);
        cruise_btn_preset_call = findViewById(R.id.cruise_btn_preset_call);
        cruise_btn_preset_del = findViewById(R.id.cruise_btn_preset_del);

        tracking_btn_open = findViewById(R.id.tracking_btn_open);
        tracking_btn_close = findViewById(R.id.tracking_btn_close);

        cruise_btn_open = findViewById(R.id.cruise_btn_open);
        cruise_btn_close = findViewById(R.id.cruise_btn_close);

        scan_area_btn_left = findViewById(R.id.scan_area_btn_left);
        scan_area_btn_right = findViewById(R.id.scan_area_btn_right);
        scan_area_btn_open = findViewById(R.id.scan_area_btn_open);
        scan_area_btn_close = findViewById(R.id.scan_area_btn_close);

        guards_tracking = findViewById(R.id.guards_tracking);
        guards_cruise = findViewById(R.id.guards_cruise);
        guards_scan_area = findViewById(R.id.guards_scan_area);
        guards_preset_one = findViewById(R.id.guards_preset_one);
        guards_clear_preset = findViewById(R.id.guards_clear_preset);
        guards_stop = findViewById(R.id.guards_stop);

        tv_add_preset = findViewById(R.id.tv_add_preset);
        tv_call_preset = findViewById(R.id.tv_call_preset);
        tv_del_preset = findViewById(R.id.tv_del_preset);

        scene2_btn_zoom_vertical_layout = findViewById(R.id.scene2_btn_zoom_vertical_layout);

        scene2_btn_track_vertical_layout = findViewById(R.id.scene2_btn_track_vertical_layout);

        scene2_btn_zoom_background = findViewById(R.id.scene2_btn_zoom_background);

        scene2_btn_zoom_in = findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = findViewById(R.id.scene2_btn_zoom_out);

        scene2_iv_gunball = findViewById(R.id.scene2_iv_gunball);
        scene2_iv_human_track = findViewById(R.id.scene2_iv_human_track);
        scene2_tv_gunball = findViewById(R.id.scene2_tv_gunball);

        scene3_btn_zoom_background = findViewById(R.id.scene3_btn_zoom_background);

        scene3_btn_zoom_in = findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = findViewById(R.id.scene3_btn_zoom_out);

        scene3_btn_focus_background = findViewById(R.id.scene3_btn_focus_background);

        scene3_btn_focus_in = findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = findViewById(R.id.scene3_btn_focus_out);

        scene3_btn_iris_background = findViewById(R.id.scene3_btn_iris_background);

        scene3_btn_iris_in = findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = findViewById(R.id.scene3_btn_iris_out);

        preset_layout = findViewById(R.id.preset_layout);
        af_four_preset_layout = findViewById(R.id.af_four_preset_layout);
        btn_preset_zero = findViewById(R.id.btn_preset_zero);
        btn_preset_one = findViewById(R.id.btn_preset_one);
        btn_preset_two = findViewById(R.id.btn_preset_two);
        btn_preset_three = findViewById(R.id.btn_preset_three);
        btn_preset_four = findViewById(R.id.btn_preset_four);
        btn_preset_five = findViewById(R.id.btn_preset_five);
        btn_preset0 = findViewById(R.id.btn_preset0);
        btn_preset1 = findViewById(R.id.btn_preset1);
        btn_preset2 = findViewById(R.id.btn_preset2);
        btn_preset3 = findViewById(R.id.btn_preset3);
        btn_preset4 = findViewById(R.id.btn_preset4);
        btn_preset5 = findViewById(R.id.btn_preset5);
        btn_preset_set = findViewById(R.id.btn_preset_set);
        btn_preset_del = findViewById(R.id.btn_preset_del);

        // All preset thumbnails, preset text buttons and the mode buttons route to onClick, which
        // tells them apart by view id.
        btn_preset_zero.setOnClickListener(this);
        btn_preset_one.setOnClickListener(this);
        btn_preset_two.setOnClickListener(this);
        btn_preset_three.setOnClickListener(this);
        btn_preset_four.setOnClickListener(this);
        btn_preset_five.setOnClickListener(this);
        btn_preset0.setOnClickListener(this);
        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);
        btn_preset_set.setOnClickListener(this);
        btn_preset_del.setOnClickListener(this);

        tracking_btn_preset_add.setOnClickListener(this);
        tracking_btn_preset_call.setOnClickListener(this);
        tracking_btn_preset_del.setOnClickListener(this);

        cruise_btn_preset_add.setOnClickListener(this);
        cruise_btn_preset_call.setOnClickListener(this);
        cruise_btn_preset_del.setOnClickListener(this);

        tracking_et_preset.setOnClickListener(this);
        cruise_et_preset.setOnClickListener(this);
        ptz_et_preset.setOnClickListener(this);

        tracking_btn_open.setOnClickListener(this);
        tracking_btn_close.setOnClickListener(this);

        cruise_btn_open.setOnClickListener(this);
        cruise_btn_close.setOnClickListener(this);

        scan_area_btn_left.setOnClickListener(this);
        scan_area_btn_right.setOnClickListener(this);
        scan_area_btn_open.setOnClickListener(this);
        scan_area_btn_close.setOnClickListener(this);

        guards_tracking.setOnClickListener(this);
        guards_preset_one.setOnClickListener(this);
        guards_scan_area.setOnClickListener(this);
        guards_cruise.setOnClickListener(this);
        guards_clear_preset.setOnClickListener(this);
        guards_stop.setOnClickListener(this);

        tv_add_preset.setOnClickListener(this);
        tv_call_preset.setOnClickListener(this);
        tv_del_preset.setOnClickListener(this);

        scene2_iv_gunball.setOnClickListener(this);
        scene2_iv_human_track.setOnClickListener(this);

        // 预置位编号 1~6
        btn_preset0.setTag(1);
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        btn_preset5.setTag(6);

        // The four-in-one thumbnails carry the same preset numbers 1 to 6 as the normal set.
        // onClick reads this tag as the preset number to call.
        btn_preset_zero.setTag(1);
        btn_preset_one.setTag(2);
        btn_preset_two.setTag(3);
        btn_preset_three.setTag(4);
        btn_preset_four.setTag(5);
        btn_preset_five.setTag(6);

        // Circles are tagged PTZ_LEFT only so the tag is 10 or less; onTouch replaces it with the
        // real direction worked out from where the finger lands.
        ptz_direction_circle.setTag(PTZ_LEFT);
        tracking_circle.setTag(PTZ_LEFT);
        cruise_circle.setTag(PTZ_LEFT);
        scans_area_circle.setTag(PTZ_LEFT);

        ptz_direction_circle.setOnTouchListener(this);
        tracking_circle.setOnTouchListener(this);
        cruise_circle.setOnTouchListener(this);
        scans_area_circle.setOnTouchListener(this);

        // These two image buttons carry tags above 10, so onTouch handles them as buttons and
        // sends HUMAN_TRACK or GUNBALLTRACK as the command.
        scene2_iv_human_track.setTag(HUMAN_TRACK);
        scene2_iv_gunball.setTag(GUNBALLTRACK);

        scene2_iv_human_track.setOnTouchListener(this);
        scene2_iv_gunball.setOnTouchListener(this);

        // Tagged so onTouch sends KEEP_OUT or LOW_POWER when they are pressed.
        iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);

        iv_keep_out.setOnTouchListener(this);
        iv_low_power.setOnTouchListener(this);

        // The same zoom codes are reused across scene1, scene2, scene3 and the tracking, cruise
        // and scan panels. onTouch only needs the command, and SetPtzButtonStateBackground picks
        // the background to change from mPtzStyle.
        scene1_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene1_btn_zoom_out.setTag(PTZ_ZOOM_OUT);

        scene1_btn_zoom_in.setOnTouchListener(this);
        scene1_btn_zoom_out.setOnTouchListener(this);

        scene2_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene2_btn_zoom_out.setTag(PTZ_ZOOM_OUT);

        scene2_btn_zoom_in.setOnTouchListener(this);
        scene2_btn_zoom_out.setOnTouchListener(this);

        scene3_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene3_btn_zoom_out.setTag(PTZ_ZOOM_OUT);

        scene3_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene3_btn_focus_out.setTag(PTZ_FOCUS_OUT);

        scene3_btn_iris_in.setTag(PTZ_IRIS_IN);
        scene3_btn_iris_out.setTag(PTZ_IRIS_OUT);

        scene3_btn_zoom_in.setOnTouchListener(this);
        scene3_btn_zoom_out.setOnTouchListener(this);

        scene3_btn_focus_in.setOnTouchListener(this);
        scene3_btn_focus_out.setOnTouchListener(this);

        scene3_btn_iris_in.setOnTouchListener(this);
        scene3_btn_iris_out.setOnTouchListener(this);

        tracking_iv_scale_in.setTag(PTZ_ZOOM_IN);
        tracking_iv_scale_out.setTag(PTZ_ZOOM_OUT);

        cruise_iv_scale_in.setTag(PTZ_ZOOM_IN);
        cruise_iv_scale_out.setTag(PTZ_ZOOM_OUT);

        scans_area_iv_scale_in.setTag(PTZ_ZOOM_IN);
        scans_area_iv_scale_out.setTag(PTZ_ZOOM_OUT);

        tracking_iv_scale_in.setOnTouchListener(this);
        tracking_iv_scale_out.setOnTouchListener(this);

        cruise_iv_scale_in.setOnTouchListener(this);
        cruise_iv_scale_out.setOnTouchListener(this);

        scans_area_iv_scale_in.setOnTouchListener(this);
        scans_area_iv_scale_out.setOnTouchListener(this);

        // When the stored owner login phone number equals this fixed value, the zoom, focus and
        // iris controls are hidden for the whole life of this view.
        String phoneNumber = PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext());

        if(phoneNumber.equals("130222"))
        {
            //隐藏ZOOM,FOCUS,IRIS
            scene1_btn_zoom_in_layout.setVisibility(GONE);
            scene1_btn_zoom_out_layout.setVisibility(GONE);
            scene3_btn_scale_focus_iris_layout.setVisibility(GONE);

            scene3_btn_focus_background.setVisibility(GONE);
            scene3_btn_iris_background.setVisibility(GONE);
        }
        // Leaves the root empty. Nothing is visible until initPtzView adds the chosen panels back.
        ptz_root_view.removeAllViews();
    }

    /**
     * Rebuilds the visible panel from the flags. It picks the direction-circle drawables from the
     * theme, watermark and IPC flags, then lays out either three tabs, two tabs or a single row.
     * Last it fills the normal scene row. Of the flags, only selSenses, isWaterMark, isAFFourPtz,
     * isAFPreset and isIpc are read here.
     */
    public void initPtzView(int selSenses, boolean isWaterMark, boolean isBitRateMark,
                            boolean isClarityMark, boolean isAFAWB, boolean isAFFourPtz, boolean isAFPreset,
                            boolean isPresetConfig, boolean isPresetPic, boolean isIpc) {

        // Emptying every container first lets this be called again with other flags without a view
        // still having its old parent.
        ptz_root_view.removeAllViews();
        ptz_scene_normal.removeAllViews();
        ptz_scene_preset.removeAllViews();
        ptz_middle_set.removeAllViews();
        ll_senior.removeAllViews();
        LinearLayout.LayoutParams paramsTabs;
        mThemeStyle = selSenses;

        // The black transparent theme picks its idle image by isWaterMark and keeps the circle's
        // current enabled state. The white theme, by contrast, enables or disables the controls by
        // isIpc.
        if(mThemeStyle == THEME_STYLE_BLACK_TRANS) {
            if (isWaterMark) {
                resCircleDirection = R.drawable.direct_normal_ipc_overlay;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            } else {
                resCircleDirection = R.drawable.direct_normal_ipc_over;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }
        }
        else
        {
            // For a non-IPC device in the white theme, the direction circle and scene2 zoom
            // buttons are disabled and the zoom group gets its disabled background.
            if(!isIpc) {
                resCircleDirection = R.drawable.direct_normal;
                resCircleDirectionPressed = R.drawable.direct_right;
                ptz_direction_circle.setEnabled(false);
                scene2_btn_zoom_in.setEnabled(false);
                scene2_btn_zoom_out.setEnabled(false);
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
            } else {
                resCircleDirection = R.drawable.direct_normal_ipc;
                resCircleDirectionPressed = R.drawable.direct_right_ipc;
                ptz_direction_circle.setEnabled(true);
                scene2_btn_zoom_in.setEnabled(true);
                scene2_btn_zoom_out.setEnabled(true);
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
            }
        }
        // Only these two circles get the theme's idle image here. The cruise and scan circles keep
        // their layout image until onTouch swaps it on their first press.
        ptz_direction_circle.setImageResource(resCircleDirection);
        tracking_circle.setImageResource(resCircleDirection);

        //四合一云台

        if (isAFFourPtz) {
            // Four-in-one layout: these six thumbnails fill btn_preset_list, so slot 0 is
            // btn_preset_zero with preset number 1.
            btn_preset_list.add(btn_preset_zero);
            btn_preset_list.add(btn_preset_one);
            btn_preset_list.add(btn_preset_two);
            btn_preset_list.add(btn_preset_three);
            btn_preset_list.add(btn_preset_four);
            btn_preset_list.add(btn_preset_five);

            // A fixed 166 by 48 dp box for the tab strip, converted to pixels for this screen's
            // density.
            paramsTabs = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 166),
                    DensityUtils.dp2px(getContext(), 48)
            );
            ptz_root_view.addView(ptz_tab_bar_layout, paramsTabs);

            paramsTabs = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ptz_root_view.addView(vp_ptz_tabs, paramsTabs);

            // Page order in these lists sets the tab order: control, presets, then senior
            // settings, each titled from string resources.
            List<View> viewContainter = new ArrayList<>();
            List<String> titleContainer = new ArrayList<>();
            viewContainter.add(ptz_scene_normal);
            viewContainter.add(ptz_scene_preset);
            viewContainter.add(ptz_middle_set);

            titleContainer.add(getContext().getString(R.string.ptz));
            titleContainer.add(getContext().getString(R.string.ptz_preset));
            titleContainer.add(getContext().getString(R.string.ptz_senior_set));

            MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewContainter, titleContainer, this.getContext());
            vp_ptz_tabs.setAdapter(adapter);
            // The four-in-one tab strip is shown and bound to the pager, and the normal strip is
            // hidden, so only one strip is linked to vp_ptz_tabs.
            ptz_tab_bar_af_four.setVisibility(VISIBLE);
            ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);
            ptz_tab_bar.setVisibility(GONE);
            paramsTabs = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The senior-settings page starts with the tracking panel; the segment control below
            // swaps it for cruise or scanning.
            ptz_scene_preset.addView(af_four_preset_layout, paramsTabs);
            ptz_middle_set.addView(ll_senior_ptz, paramsTabs);
            ll_senior.addView(ll_tracking);

            //四合一主页面3个参数的监听器
            ptz_senior_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                @Override
                public void onSegmentControlClick(int index) {
                    // Clearing first keeps exactly one of the tracking, cruise or scanning panels
                    // in ll_senior. An index other than 0, 1 or 2 leaves it empty.
                    ll_senior.removeAllViews();

                    switch (index) {
                        case 0:
                            ll_senior.addView(ll_tracking);
                            break;
                        case 1:
                            ll_senior.addView(ll_cruise);
                            break;
                        case 2:

                            ll_senior.addView(ll_scanning);
                            break;
                    }
                }
            });

            // Without the preset flag, the control scene is also added straight to the root below
            // the pager.
            if(!isAFPreset) {
                paramsTabs = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ptz_root_view.addView(ptz_scene_normal, paramsTabs);
            }
        } else {

            // Normal layout: btn_preset0 to btn_preset5 fill the slots, and the last one opens the
            // call dialog when tapped.
            btn_preset_list.add(btn_preset0);
            btn_preset_list.add(btn_preset1);
            btn_preset_list.add(btn_preset2);
            btn_preset_list.add(btn_preset3);
            btn_preset_list.add(btn_preset4);
            btn_preset_list.add(btn_preset5);

            // With presets enabled, two tabs (control and presets) are built in the same way as
            // the four-in-one case, but on ptz_tab_bar.
            if(isAFPreset) {
                paramsTabs = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 166),
                        DensityUtils.dp2px(getContext(), 48)
                );
                ptz_root_view.addView(ptz_tab_bar_layout, paramsTabs);
                paramsTabs = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ptz_root_view.addView(vp_ptz_tabs, paramsTabs);

                List<View> viewContainter = new ArrayList<>();
                List<String> titleContainer = new ArrayList<>();
                viewContainter.add(ptz_scene_normal);
                viewContainter.add(ptz_scene_preset);
                titleContainer.add(getContext().getString(R.string.ptz));
                titleContainer.add(getContext().getString(R.string.ptz_preset));

                MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewContainter, titleContainer, this.getContext());
                vp_ptz_tabs.setAdapter(adapter);
                ptz_tab_bar.setVisibility(VISIBLE);
                ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);
                ptz_tab_bar_af_four.setVisibility(GONE);
                paramsTabs = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The right margin is in raw pixels, while the top margin is 5 dp converted to
                // pixels.
                paramsTabs.rightMargin = 40;
                paramsTabs.topMargin = DensityUtils.dp2px(getContext(), 5);
                ptz_scene_preset.addView(preset_layout, paramsTabs);
                // Lays the preset thumbnails out in a centred horizontal row inside the preset
                // page.
                ptz_scene_preset.setGravity(Gravity.CENTER_HORIZONTAL);
                ptz_scene_preset.setOrientation(LinearLayout.HORIZONTAL);
                // On a non-IPC device the tabs are disabled through TabLayoutUtils, so the user
                // stays on the first page.
                if(!isIpc) {
                    TabLayoutUtils.enableTabs(ptz_tab_bar, false);
                } else {
                    TabLayoutUtils.enableTabs(ptz_tab_bar, true);
                }
            } else {
                //不显示预置位
                paramsTabs = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                // Without the preset feature there are no tabs; only the control scene is added to
                // the root, with the same margins as the preset page.
                paramsTabs.rightMargin = 40;
                paramsTabs.topMargin = DensityUtils.dp2px(getContext(), 5);
                ptz_root_view.addView(ptz_scene_normal, paramsTabs);
            }

        }

        // Fixing the style at 1 makes SetPtzButtonStateBackground take its zoom-only branch, which
        // changes only the scene1 zoom button backgrounds.
        mPtzStyle = 1;

        Log.d(TAG, "circle, zoom and focus");
        // An empty TextView with weight 1 and zero width takes up spare space on the left. With
        // the matching spacer added at the end in the white theme, this centres the controls.
        LinearLayout.LayoutParams paramsNormal = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        ptz_scene_normal.addView(new TextView(getContext()), paramsNormal);

        // The black theme shows only the direction circle, centred; the white theme adds a zoom
        // column, the circle, a tracking column and a closing spacer.
        if(mThemeStyle == THEME_STYLE_BLACK_TRANS) {
            paramsNormal = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsNormal.gravity = Gravity.CENTER;
            ptz_scene_normal.addView(ptz_direction_circle_layout, paramsNormal);
        } else {
            paramsNormal = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin of 35 is raw pixels, while the 16 dp gap to the circle is converted;
            // the tracking column below mirrors this gap on its left.
            paramsNormal.setMargins(0, 35, DensityUtils.dp2px(getContext(), 16), 0);
            ptz_scene_normal.addView(scene2_btn_zoom_vertical_layout, paramsNormal);

            paramsNormal = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsNormal.setMargins(0, 30, 0, 0);
            ptz_scene_normal.addView(ptz_direction_circle_layout, paramsNormal);

            paramsNormal = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsNormal.setMargins(DensityUtils.dp2px(getContext(), 16), 35, 0, 0);
            ptz_scene_normal.addView(scene2_btn_track_vertical_layout, paramsNormal);

            paramsNormal = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            ptz_scene_normal.addView(new TextView(getContext()), paramsNormal);
        }
    }

    /**
     * Cancels a pending stop burst by interrupting its thread. Any sleep in it then throws and
     * ends the loop. onTouch calls this on every press, so stop commands from the previous press
     * do not cut into the new movement.
     */
    public void stop(){
        try
        {
            if(delayStopThread != null)
                delayStopThread.interrupt();
            delayStopThread = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Command of the press in progress, written by onTouch on the UI thread and read by both
     * worker threads. Values above 0 are real commands; -1 means no press yet.
     */
    private int lastPtzDirection = -1;
    Thread delayActionThread = null;
    Thread delayStopThread = null;

    /**
     * Tells a tap from a hold by sleeping 400 ms. If ACTION_UP interrupts the sleep, the press was
     * a tap: the command is sent once and a stop burst may follow. If the sleep ends on its own,
     * the finger is still down and the hold loop starts. All listener calls here run on this
     * worker thread, not the UI thread.
     */
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run()
        {
            try
            {
                // Example: finger down at 0 ms and up at 200 ms. The interrupt lands here, so the
                // catch sends the command once at about 200 ms and handles it as a tap.
                Thread.sleep(400);
            }
            catch (Exception e)
            {
                Log.d(TAG, "click happen.");
                // PTZ_STOP (0) and the unset -1 are never sent as actions.
                if (lastPtzDirection > 0) {
                    mListener.onPTZAction(lastPtzDirection, 0);
                    // Only codes 1 to 16 (moves, 3D, zoom, iris, focus) are followed by a stop
                    // burst after a tap. KEEP_OUT, LOW_POWER and the tracking codes are sent once
                    // with no stop.
                    if(lastPtzDirection < 17) {
                        delayStopThread = new Thread(delayStopRunnable);
                        delayStopThread.start();
                    }
                }
                return;
            }
            //长按动作处理
            Log.d(TAG, "long click happen.");
            //持续发送云台动作,最长约40秒
            for(int i = 100; i > 0; i--)
            {
                // Hold path: the command is resent every 400 ms, up to 100 times (about 40 s). The
                // loop ends early when ACTION_UP interrupts the sleep. A hold of 1 s sends at
                // about 400 ms and 800 ms, then breaks at 1000 ms.
                if(lastPtzDirection > 0)
                    mListener.onPTZAction(lastPtzDirection, 0);
                try
                {
                    Thread.sleep(400);
                }
                catch (Exception e)
                {
                    break;
                }
            }
            // After a hold ends, either by release or by the 100-send limit, a stop burst always
            // follows. The burst itself skips only KEEP_OUT.
            delayStopThread = new Thread(delayStopRunnable);
            delayStopThread.start();
        }
    };

    /**
     * Waits 100 ms, then sends PTZ_STOP five times, 400 ms apart, from its own thread. After a tap
     * released at 200 ms, stops go out at about 300, 700, 1100, 1500 and 1900 ms. An interrupt
     * from stop() ends the burst early, and the empty catch drops the exception.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run:delayStopRunnable");
            try
            {
                Thread.sleep(100);
                for (int i = 5; i > 0; i--)
                {
                    // Nothing is sent for a KEEP_OUT press, but the loop still sleeps through all
                    // five rounds.
                    if(lastPtzDirection != KEEP_OUT)
                        mListener.onPTZAction(PTZ_STOP, 0);
                    Thread.sleep(400);
                }
            }
            catch (Exception e){};
        }
    };

    /**
     * Dispatches by view id. Preset buttons with a number field check the typed number first. Mode
     * buttons show a success toast and forward to their own listener method. Thumbnails call their
     * preset directly.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add_preset:
                // Main preset field: an empty field gives the "enter a preset" tip, and a number
                // outside 1 to 255 gives the range tip. For example, "0" and "300" are rejected,
                // while "12" opens the config dialog with count 12 and type 1.
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(ptz_et_preset.getText().toString()) < 1
                        || Integer.parseInt(ptz_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The main field uses the two-argument overloads with type 1; the tracking and
                    // cruise fields below use the one-argument forms.
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);
                }
                break;
            case R.id.tv_call_preset:
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(ptz_et_preset.getText().toString()) < 1
                        || Integer.parseInt(ptz_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);
                }
                break;
            case R.id.tv_del_preset:
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(ptz_et_preset.getText().toString()) < 1
                        || Integer.parseInt(ptz_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);
                }
                break;
            // The mode and border buttons show the success toast before the listener runs, so the
            // toast does not depend on what the listener does.
            case R.id.guards_tracking:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsTracking();
                break;
            case R.id.guards_preset_one:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsPresetOne();
                break;
            case R.id.guards_scan_area:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsScanArea();
                break;
            case R.id.guards_cruise:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsCruise();
                break;
            case R.id.guards_clear_preset:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onClearPreset();
                break;
            case R.id.guards_stop:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onStopGuards();
                break;
            case R.id.scan_area_btn_left:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetLeftBorder();
                break;
            case R.id.scan_area_btn_right:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetRightBorder();
                break;
            case R.id.scan_area_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenScanArea();
                break;
            case R.id.scan_area_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseScanArea();
                break;
            case R.id.cruise_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenCruise();
                break;
            case R.id.cruise_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseCruise();
                break;
            case R.id.tracking_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenTracking();
                break;
            case R.id.tracking_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseTracking();
                break;
            // Tracking and cruise fields fold the empty check into the range test. Because the ||
            // short-circuits, parseInt is not reached on an empty string, and both cases show the
            // range tip.
            case R.id.tracking_btn_preset_add:
                if (TextUtils.isEmpty(tracking_et_preset.getText().toString())
                        || Integer.parseInt(tracking_et_preset.getText().toString()) < 1
                        || Integer.parseInt(tracking_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                }
                break;
            case R.id.tracking_btn_preset_call:
                if (TextUtils.isEmpty(tracking_et_preset.getText().toString())
                        || Integer.parseInt(tracking_et_preset.getText().toString()) < 1
                        || Integer.parseInt(tracking_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                }
                break;
            case R.id.tracking_btn_preset_del:
                if (TextUtils.isEmpty(tracking_et_preset.getText().toString())
                        || Integer.parseInt(tracking_et_preset.getText().toString()) < 1
                        || Integer.parseInt(tracking_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                }
                break;
            case R.id.cruise_btn_preset_add:
                if (TextUtils.isEmpty(cruise_et_preset.getText().toString())
                        || Integer.parseInt(cruise_et_preset.getText().toString()) < 1
                        || Integer.parseInt(cruise_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                }
                break;
            case R.id.cruise_btn_preset_call:
                if (TextUtils.isEmpty(cruise_et_preset.getText().toString())
                        || Integer.parseInt(cruise_et_preset.getText().toString()) < 1
                        || Integer.parseInt(cruise_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                }
                break;
            case R.id.cruise_btn_preset_del:
                if (TextUtils.isEmpty(cruise_et_preset.getText().toString())
                        || Integer.parseInt(cruise_et_preset.getText().toString()) < 1
                        || Integer.parseInt(cruise_et_preset.getText().toString()) > 255) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                            StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                }
                break;

            // These two buttons carry no number, so the no-argument dialog overloads are used.
            case R.id.btn_preset_set:

                mListener.onPresetConfigDialogOpen();
                break;
            case R.id.btn_preset_del:

                mListener.onDeleteConfigDialogOpen();
                break;
            // Every thumbnail except btn_preset5 calls its preset at once. The preset number 1 to
            // 6 comes from the tag set in initView, not from the list index.
            case R.id.btn_preset_zero:
            case R.id.btn_preset_one:
            case R.id.btn_preset_two:
            case R.id.btn_preset_three:
            case R.id.btn_preset_four:
            case R.id.btn_preset_five:
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
                try {

                    // The tag is unboxed to int. The catch prints any exception from the cast or
                    // the listener call, so a bad tag does not crash the click.
                    int which = (int) v.getTag();
                    mListener.onPTZAction(PTZ_PRESET_CALL, which);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // The last normal-layout thumbnail opens the call dialog instead of calling preset 6.
            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;

        }
    }

    /**
     * Swaps pressed or idle backgrounds for zoom, focus and iris buttons according to mPtzStyle.
     * Tags that match no branch of the current style, such as KEEP_OUT or the tracking codes,
     * leave every background unchanged. The passed view is not used; the target views are fixed
     * fields.
     */
    private void SetPtzButtonStateBackground(int viewTag, View v, boolean press) {

        switch (mPtzStyle) {
            case PTZ_STYLE_MOVE_ONLY:
                break;
            // With mPtzStyle at 1 after initPtzView, this is the branch in use. It changes only
            // the scene1 zoom buttons, even when the pressed view is a zoom button on another
            // panel.
            case PTZ_STYLE_ZOOM_ONLY:
                if (viewTag == PTZ_ZOOM_IN) {

                    if (press) {
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn_pressed);
                    } else {
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn);
                    }

                } else if (viewTag == PTZ_ZOOM_OUT) {

                    if (press) {
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn_pressed);
                    } else {
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn);
                    }

                }
                break;
            // The two scene2 zoom buttons share one background view, so the pressed image shows
            // which half is down and release restores the shared idle image.
            case PTZ_STYLE_ZOOM_FOCUS:
                if (viewTag == PTZ_ZOOM_IN) {

                    if (press) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    } else {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }

                } else if (viewTag == PTZ_ZOOM_OUT) {

                    if (press) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    } else {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }

                }
                break;
            // Zoom, focus and iris each have a shared group background and reuse the same three
            // horizontal drawables for in-pressed, out-pressed and idle.
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:

                if (viewTag == PTZ_ZOOM_IN) {

                    if (press) {
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    } else {
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                } else if(viewTag == PTZ_ZOOM_OUT)
                {
                    if (press) {
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    } else {
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                } else if(viewTag == PTZ_FOCUS_IN)
                {
                    if (press) {
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    } else {
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                } else if(viewTag == PTZ_FOCUS_OUT)
                {
                    if (press) {
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    } else {
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }
                else if(viewTag == PTZ_IRIS_IN)
                {
                    if (press) {
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    } else {
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                } else if(viewTag == PTZ_IRIS_OUT)
                {
                    if (press) {
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    } else {
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }

                break;
        }
    }

    /**
     * Handles every button and circle touch. Down cancels any stop burst, works out the command,
     * stores it in lastPtzDirection and starts the tap/hold thread. Up or cancel restores the look
     * and interrupts that thread. Every event is consumed by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view given this listener has an Integer tag set in initView; the unboxing cast
        // depends on that.
        int viewTag = (Integer)v.getTag();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                // Tags above 10 are buttons whose tag is already the command; tags of 10 or less
                // are circles that need hit-testing.
                if( viewTag > PTZ_ZOOM_IRIS_FOCUS_START)
                {
                    SetPtzButtonStateBackground(viewTag, v, true);
                }
                else
                {
                    // Zones are measured on ptz_direction_circle's size, even when the touched
                    // view is the tracking, cruise or scan circle.
                    int w = ptz_direction_circle.getWidth();
                    int h = ptz_direction_circle.getHeight();
                    if (v instanceof ImageView) {

                        ImageView iv = (ImageView) v;

                        // Splits the circle into a 3 by 3 grid with integer thirds. With w = h =
                        // 300, the thirds are 100 and 200: a touch at (50,150) is LEFT, (150,50)
                        // is TOP, (250,150) is RIGHT and (150,250) is BOTTOM. The pressed image is
                        // rotated to point at the pressed side. Points exactly on a third line
                        // fall through these four tests.
                        if (event.getX() < (w / 3) && (event.getY() > h / 3) && (event.getY() < h * 2 / 3)) {
                            Log.w(TAG, "left pressed");
                            iv.setImageResource(resCircleDirectionPressed);
                            iv.setRotation(-180);
                            viewTag = PTZ_LEFT;
                        } else if (event.getX() > (w / 3) && (event.getX() < w * 2 / 3) && (event.getY() < h / 3)) {
                            Log.w(TAG, "top pressed");
                            iv.setImageResource(resCircleDirectionPressed);
                            iv.setRotation(-90);
                            viewTag = PTZ_TOP;
                        } else if (event.getX() > (w * 2 / 3) && (event.getY() > h / 3) && (event.getY() < h * 2 / 3)) {
                            Log.w(TAG, "right pressed");
                            iv.setImageResource(resCircleDirectionPressed);
                            iv.setRotation(0);
                            viewTag = PTZ_RIGHT;
                        } else if (event.getX() > (w / 3) && (event.getX() < w * 2 / 3) && (event.getY() > h * 2 / 3)) {
                            Log.w(TAG, "bottom pressed");
                            iv.setImageResource(resCircleDirectionPressed);
                            iv.setRotation(90);
                            viewTag = PTZ_BOTTOM;
                        } else if (event.getX() < (w / 2) && event.getY() < h / 2) {
                            Log.w(TAG, "center pressed");
                            iv.setRotation(0);
                            viewTag = PTZ_3D;
                        } else if (event.getX() <  (w / 3) && event.getY() < h / 3) {
                            Log.w(TAG, "center pressed");
                            iv.setRotation(0);
                            viewTag = PTZ_3D;
                        } else if (event.getX() <  (w * 2 / 3) && event.getY() < h * 2 / 3) {
                            Log.w(TAG, "center pressed");
                            iv.setRotation(0);
                            viewTag = PTZ_3D;
                        } else if (event.getX() <  (w  / 2) && event.getY() < h * 2 / 3) {
                            Log.w(TAG, "center pressed");
                            iv.setRotation(0);
                            viewTag = PTZ_3D;
                        } else if (event.getX() <  (w * 2 / 3) && event.getY() < h  / 2) {
                            Log.w(TAG, "center pressed");
                            iv.setRotation(0);
                            viewTag = PTZ_3D;
                        } else {
                            // Points outside every zone, such as (250,50) or (250,250) when w = h
                            // = 300, are consumed with no command and no thread.
                            return true;
                        }
                    } else {
                        // A non-ImageView circle keeps its tag (PTZ_LEFT) as the command.
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }

                // A new thread starts on every down. The previous one should already have been
                // interrupted by the matching up or cancel.
                lastPtzDirection = viewTag;
                delayActionThread = new Thread(delayActionRunnalbe);
                delayActionThread.start();
                break;
            // On release the tag is read again from the view, so a circle gets back its idle image
            // and zero rotation, whichever direction was pressed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if( viewTag > PTZ_ZOOM_IRIS_FOCUS_START)
                {
                    SetPtzButtonStateBackground(viewTag, v, false);
                }
                else
                {
                    if (v instanceof ImageView) {
                        ImageView iv = (ImageView) v;
                        iv.setRotation(0);
                        iv.setImageResource(resCircleDirection);
                    }
                }

                // Interrupting the tap/hold thread picks its path. Within the first 400 ms this
                // gives a single send, and later it ends the repeat loop. Either way a stop burst
                // may follow.
                try
                {
                    if(delayActionThread != null)
                        delayActionThread.interrupt();
                    delayActionThread = null;
                }
                catch (Exception e)
                {

                }
                // Consuming the event here, and for every other action below, keeps later events
                // of this gesture coming to this listener.
                return true;
        }
        return true;
    }

    /**
     * Callbacks through which the panel sends commands and requests dialogs. onPTZAction and the
     * thumbnail calls may come from worker threads; the dialog and mode methods come from onClick
     * on the UI thread.
     */
    public interface OnPTZCtrlListener
    {
        /**
         * direction is one of the command codes above. extern is 0 for moves and the preset number
         * for PTZ_PRESET_CALL.
         */
        void onPTZAction(int direction, int extern);
        void onPresetCallDialogOpen();

        void onPresetConfigDialogOpen();

        void onDeleteConfigDialogOpen();

        /**
         * count is the preset number typed into the tracking or cruise field, already checked to
         * be 1 to 255.
         */
        void onPresetCallDialogOpen(int count);

        void onPresetConfigDialogOpen(int count);

        void onDeleteConfigDialogOpen(int count);

        /**
         * Used by the main preset field, which always passes type 1 and a count already checked to
         * be 1 to 255.
         */
        void onPresetCallDialogOpen(int count, int type);

        void onPresetConfigDialogOpen(int count, int type);

        void onDeleteConfigDialogOpen(int count, int type);

        void onOpenTracking();

        void onCloseTracking();

        void onOpenCruise();

        void onCloseCruise();

        void onSetLeftBorder();

        void onSetRightBorder();

        void onOpenScanArea();

        void onCloseScanArea();

        void onOpenGuardsPresetOne();

        void onOpenGuardsTracking();

        void onOpenGuardsCruise();

        void onOpenGuardsScanArea();

        void onClearPreset();

        void onStopGuards();
    }
}
