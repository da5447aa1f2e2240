/*
 * Builds a pan-tilt-zoom control panel. initView inflates and wires every section once, and
 * initPtzView then detaches and reassembles them into one of three layouts: a grid of preset
 * points (is5Serial), a three-tab senior layout, or a normal layout with an optional preset tab.
 * Touches on the wheels and lens buttons become integer PTZ codes that worker threads send to
 * OnPTZCtrlListener, first as a tap or a repeated hold, then as a burst of stops. Clicks either
 * reach listener callbacks or send PTZActionControl requests that update the shared mPrePointBean
 * list. Call setPtzListener, initF18S, setWiper and setDfog before initPtzView.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBeanMainDevice;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.v3.MessageDialog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The view is its own touch and click listener for its children. onClick dispatches by view id and
 * onTouch by the integer tag set in initView, so changing a tag changes the command code a button
 * sends.
 */
public class PTZNewCtrlView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Integer codes for the guard, cruise, tracking and scan-area modes, published as public
     * constants for code that works with this view.
     */
    public static final int GUARDS_PRESET_ONE = 30;
    public static final int GUARDS_TRACKING = 31;
    public static final int GUARDS_CRUISE = 32;
    public static final int GUARDS_SCAN_AREA = 33;
    public static final int CRUISE_OPEN =24;
    public static final int CRUISE_CLOSE =25;
    public static final int TRACKING_OPEN =22;
    public static final int TRACKING_CLOSE =23;
    public static final int SCAN_AREA_OPEN =28;
    public static final int SCAN_AREA_CLOSE =29;
    public static final int SCAN_AREA_LEFT =26;
    public static final int SCAN_AREA_RIGHT =27;
    /**
     * Matches the six preset thumbnail buttons that initPtzView appends to btn_preset_list in the
     * senior and normal layouts, whose tags run from 1 to 6.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM = 6;
    /**
     * These values equal the literal ActionType numbers that setPrePoint (101), callPrePoint (102)
     * and deletePrePoint (107) place in their PTZActionControl requests.
     */
    public static final int PTZ_ACTION_PRESET_SET = 101;
    public static final int PTZ_ACTION_PRESET_CALL = 102;
    public static final int PTZ_ACTION_PRESET_DEL = 107;
    private static final String TAG = "PTZNewCtrlView";
    /**
     * PTZ_STOP (0) serves two roles: as the first argument of onPTZAction it is the stop command,
     * and as the second argument it is the value the touch threads pass with every direction.
     * onTouch treats a tag above PTZ_ZOOM_IRIS_FOCUS_START (10) as a lens or status button, and a
     * tag of 10 or less as a wheel, whose hit test replaces the tag with 1 to 4 or 7.
     */
    public static final int PTZ_STOP = 0;
    public static final int PTZ_LEFT = 1;
    public static final int PTZ_TOP = 2;
    public static final int PTZ_RIGHT = 3;
    public static final int PTZ_BOTTOM = 4;
    public static final int PTZ_3D = 7;
    public static final int PTZ_ZOOM_IRIS_FOCUS_START = 10;
    public static final int PTZ_ZOOM_IN = 11;
    public static final int PTZ_ZOOM_OUT = 12;
    public static final int PTZ_IRIS_IN = 13;
    public static final int PTZ_IRIS_OUT = 14;
    public static final int PTZ_FOCUS_IN = 15;
    public static final int PTZ_FOCUS_OUT = 16;
    /**
     * KEEP_OUT (17) and LOW_POWER (18) exceed 10, so touches on those images take the lens-button
     * branch of onTouch. There they match no case in SetPtzButtonStateBackground and only drive
     * the tap and hold threads. A press whose code is KEEP_OUT also suppresses the stop commands
     * in delayStopRunnable.
     */
    public static final int KEEP_OUT = 17;
    public static final int LOW_POWER = 18;
    public static final int PTZ_ZOOM_IRIS_FOCUS_END = 19;
    public static final int PTZ_PRESET_SET = 20;
    /**
     * onClick sends the literal 21, the same value as this constant, for preset thumbnail taps,
     * with the button's tag as the preset number.
     */
    public static final int PTZ_PRESET_CALL = 21;
    public static final int PTZ_SPEED = 22;

    /**
     * Written by initPtzView. THEME_STYLE_BLACK_TRANS selects the overlay wheel drawables, skips
     * Gravity.CENTER in the circle row, and hides ptz_scene_power_keep. Any other value is handled
     * like white.
     */
    private int mThemeStyle = 0;
    public static final int THEME_STYLE_WHITE = 0;
    public static final int THEME_STYLE_BLACK_TRANS = 1;

    /**
     * Read only inside initPtzView to show or hide iv_wiper and iv_dfog, so setWiper and setDfog
     * take effect only if called before it.
     */
    private boolean mWiper;
    private boolean mDfog;

    /**
     * initPtzView assigns only ZOOM_ONLY or ZOOM_FOCUS. When neither canScale nor canFocus is set,
     * mPtzStyle keeps its previous value, which is -1 on the first call, so
     * SetPtzButtonStateBackground changes no background.
     */
    private static final int PTZ_STYLE_MOVE_ONLY = 0;
    private static final int PTZ_STYLE_ZOOM_ONLY = 1;
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;
    public int mPtzStyle = -1;

    /**
     * Chosen in initPtzView from the theme and overlay flags. onTouch swaps a wheel to the pressed
     * image and rotates it toward the touched side on ACTION_DOWN, then restores this normal image
     * with rotation 0 on ACTION_UP.
     */
    private int resCircleDirection ;
    private int resCircleDirectionPressed ;

    /**
     * Starts at -1 and is written on the UI thread at each ACTION_DOWN. Both worker runnables read
     * it: a value above 0 lets them send direction commands, and KEEP_OUT stops delayStopRunnable
     * from sending stops.
     */
    private int lastPtzDirection = -1;

    /**
     * Inflated once in initView, then each initPtzView call empties these containers and
     * re-parents sections among them. A section view can belong to only one container at a time.
     */
    LinearLayout ptz_root_view;

    TabLayout ptz_tab_bar;
    TabLayout ptz_tab_bar_af_four;
    RelativeLayout ptz_tab_bar_layout;
    ViewPager vp_ptz_tabs;
    TabLayout ptz_senior_tab;
    RelativeLayout ptz_senior_tab_layout;

    ViewPager vp_senior_tabs;

    LinearLayout ptz_scene_normal;
    LinearLayout ptz_scene_normal_left;
    LinearLayout ptz_scene_normal_circle;
    LinearLayout ptz_scene_circle;
    LinearLayout ptz_scene_power_keep;
    LinearLayout ptz_scene_preset;

    public LinearLayout ll_ptz_speed;
    public SeekBar ptz_seek_bar;
    public TextView tv_ptz_speed;
    LinearLayout ptz_speed;
    LinearLayout ll_power_keep_out; //线性布局，包含低电和越界提示。
    LinearLayout scene_layout_keep_out;
    LinearLayout scene_layout_low_power;
    public ImageView iv_keep_out;
    public ImageView iv_low_power;
    public TextView tv_keep_out;
    public TextView tv_low_power;
    public RecyclerView gridViewPrePoint;
    public PrePointSetAdapter prePointAdapter;
    public MutableLiveData<PrePointBean> addPrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> renamePrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> deletePrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> setHomePrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteHomePrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> callPrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> resetPtzState = new MutableLiveData<>();

    LinearLayout ptz_direction_circle_layout;
    public LinearLayout scene1_btn_zoom_in_layout;
    LinearLayout scene1_btn_zoom_out_layout;

    ImageView ptz_direction_circle;
    public ImageView scene1_btn_zoom_in;
    public ImageView scene1_btn_zoom_out;

    Spinner spinner;

    ImageView tracking_circle;
    ImageView cruise_circle;
    ImageView scans_area_circle;
    ImageView cruise_iv_scale_in;
    ImageView cruise_iv_scale_out;
    ImageView scans_area_iv_scale_in;
    ImageView scans_area_iv_scale_out;
    ImageView tracking_iv_scale_in;
    ImageView tracking_iv_scale_out;
    EditText tracking_et_preset;
    EditText cruise_et_preset;
    EditText ptz_et_preset;
    TextView tracking_btn_preset_add;
    TextView tracking_btn_preset_call;
    TextView tracking_btn_preset_del;
    TextView cruise_btn_preset_add;
    TextView cruise_btn_preset_call;
    TextView cruise_btn_preset_del;
    private ImageView iv_dfog;
    private ImageView iv_wiper;
    TextView tracking_btn_open;
    TextView tracking_btn_close;
    TextView cruise_btn_open;
    TextView cruise_btn_close;
    TextView scan_area_btn_left;
    TextView scan_area_btn_right;
    TextView scan_area_btn_open;
    TextView scan_area_btn_close;
    TextView guards_tracking;
    TextView guards_cruise;
    TextView guards_scan_area;
    TextView guards_preset_one;
    TextView guards_clear_preset;
    TextView guards_stop;

    TextView tv_add_preset;
    TextView tv_call_preset;
    TextView tv_del_preset;

    SegmentControl ptz_senior_control;
    LinearLayout ll_tracking;
    LinearLayout ll_scanning;
    LinearLayout ll_senior_ptz;
    LinearLayout ll_guards;
    LinearLayout ll_cruise;
    LinearLayout ll_senior;


    LinearLayout scene2_btn_zoom_background;
    ImageView scene2_btn_zoom_in;
    ImageView scene2_btn_zoom_out;

    LinearLayout scene2_btn_focus_background;
    ImageView scene2_btn_focus_in;
    ImageView scene2_btn_focus_out;

    TextView scene2_tv_focus;
    TextView scene2_tv_zoom;

    //缩放、聚焦、光圈 View
    LinearLayout scene3_btn_zoom_background;
    ImageView scene3_btn_zoom_in;
    ImageView scene3_btn_zoom_out;

    LinearLayout scene3_btn_focus_background;
    ImageView scene3_btn_focus_in;
    ImageView scene3_btn_focus_out;

    LinearLayout scene3_btn_iris_background;
    ImageView scene3_btn_iris_in;
    ImageView scene3_btn_iris_out;

    LinearLayout scene3_btn_scale_focus_iris_layout;
    LinearLayout scene2_btn_zoom_vertical_layout;
    LinearLayout scene2_btn_focus_vertical_layout;

    //高级模式 预置点按钮

    SimpleDraweeView btn_preset_zero;
    /**
     * Together with btn_preset_zero, these are the senior-layout thumbnails, tagged 1 to 6 in
     * initView. onClick sends the tag, not the list position, as the preset number.
     */
    SimpleDraweeView btn_preset_one;
    SimpleDraweeView btn_preset_two;
    SimpleDraweeView btn_preset_three;
    SimpleDraweeView btn_preset_four;
    SimpleDraweeView btn_preset_five;

    //普通模式 预置点按钮

    SimpleDraweeView btn_preset0;
    /**
     * Together with btn_preset0, these are the normal-layout thumbnails, tagged 1 to 6.
     * btn_preset5 has its own onClick case that opens the call dialog, and clearPresetPreviews
     * gives it a different image URI from the rest.
     */
    SimpleDraweeView btn_preset1;
    SimpleDraweeView btn_preset2;
    SimpleDraweeView btn_preset3;
    SimpleDraweeView btn_preset4;
    SimpleDraweeView btn_preset5;

    /**
     * Each opens a dialog through a no-argument listener overload; the host decides which preset
     * to set or delete.
     */
    StateButton btn_preset_set;
    StateButton btn_preset_del;

    //预置点编辑操作按钮
    TextView tv_set_kanshouwei;
    TextView tv_set_del_kanshouwei;
    TextView tv_set_del_point;
    TextView tv_set_finish;
    TextView tv_start_xunhang;
    TextView tv_stop_xunhang;
    TextView tv_set_left_bround;
    TextView tv_set_right_bround;
    TextView tv_start_scan;
    TextView tv_stop_scan;


    //配置页
    LinearLayout preset_layout;
    LinearLayout af_four_preset_layout;
    //五系列配置页
    LinearLayout ll_af_five_layout;
    TextView tv_af5_set;
    TextView tv_af5_curise_set;
    TextView tv_af5_scan_set;
    LinearLayout ll_af5_set;  //预设、编辑菜单
    LinearLayout ll_peizhi;
    LinearLayout ll_xunhang;
    LinearLayout ll_saomiao;
    LinearLayout ll_af_five_pre_ptz;  //五系列预设缩略图列表或方向盘
    ImageView ptz_direction_circle5;
    public LinearLayout ptz_direction_circle_layout5;
    private ImageView tv_add_prepiont;




    LinearLayout ptz_middle_set;
    private LinearLayout ptz_af5_set;

    /**
     * Dereferenced without a null check in onClick, in the worker runnables and in addPoint.
     * setPtzListener must therefore run before the user can touch or click anything.
     */
    OnPTZCtrlListener mListener;

    /**
     * Assigned by initF18S. The grid click handler, addPoint, showPointEditMenuBar and the
     * home-point cases index mPrePointBean directly, and addPoint and the home-point handlers also
     * read mPrePointBeanMainDevice, so the is5Serial layout needs initF18S first.
     */
    private PrePointBeanMainDevice mPrePointBeanMainDevice;
    private ArrayList<PrePointBean> mPrePointBean;
    /**
     * Snapshot of the checked beans taken when the delete button is pressed. deletePrePoint's
     * callback reads it later to remove those beans from mPrePointBean once the last request
     * succeeds.
     */
    private ArrayList<PrePointBean> selectDeletePrePoints;

    /**
     * Filled by initPtzView with the six thumbnails of the senior or normal layout, so position 0
     * is the button tagged 1. The is5Serial branch adds nothing, so the preview setters require a
     * non-grid layout, or get(position) throws IndexOutOfBoundsException.
     */
    LinkedList<SimpleDraweeView> btn_preset_list = new LinkedList<SimpleDraweeView>();

    /**
     * Optional hooks: onTouch passes each event from a view tagged PTZ_ZOOM_IN or PTZ_ZOOM_OUT to
     * these listeners before its own handling. Their return values are ignored, so they cannot
     * consume the gesture.
     */
    private OnTouchListener zoomInTouchListener;
    private OnTouchListener zoomOutTouchListener;


    public void setOnTouchZoomInListener(OnTouchListener onTouchListener){
        zoomInTouchListener = onTouchListener;
    }

    public void setOnTouchZoomOutListener(OnTouchListener onTouchListener){
        zoomOutTouchListener = onTouchListener;
    }


    /**
     * Both constructors build all views through initView, but the panel shows nothing until
     * initPtzView rebuilds ptz_root_view.
     */
    public PTZNewCtrlView(Context context){
        super(context);
        initView();
    }

    public PTZNewCtrlView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * Binds every child by id, routes clicks to onClick and touches to onTouch, and stores the
     * integer tags onTouch relies on. It ends by emptying ptz_root_view so that each section
     * exists only as a field until initPtzView places it.
     */
    private void initView(){
        // attachToRoot is true, so the inflated tree becomes this layout's child and the
        // findViewById calls below can search it directly.
        LayoutInflater.from(getContext()).inflate(R.layout.ptz_new_ctrl_view,this, true);
        ptz_root_view = findViewById(R.id.ptz_root_view);
        vp_ptz_tabs = findViewById(R.id.vp_ptz_tabs);
        vp_senior_tabs = findViewById(R.id.vp_senior_tabs);
        ptz_tab_bar_layout = findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = findViewById(R.id.ptz_tab_bar);
        ptz_tab_bar_af_four = findViewById(R.id.ptz_tab_bar_af_four);
        ptz_senior_tab_layout = findViewById(R.id.ptz_senior_tab_layout);
        ptz_senior_tab = findViewById(R.id.ptz_senior_tab);
        ptz_scene_normal = findViewById(R.id.ptz_scene_normal);

        ptz_scene_power_keep = findViewById(R.id.ptz_scene_power_keep);
        ptz_scene_circle = findViewById(R.id.ptz_scene_circle);
        ptz_scene_preset = findViewById(R.id.ptz_scene_preset);
        ptz_middle_set = findViewById(R.id.ptz_middle_set);
        ptz_af5_set = findViewById(R.id.ptz_af5_set);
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
        ptz_seek_bar = findViewById(R.id.ptz_seek_bar);
        tv_ptz_speed = findViewById(R.id.tv_ptz_speed);


        iv_keep_out = findViewById(R.id.iv_keep_out);
        iv_low_power = findViewById(R.id.iv_low_power);
        tv_keep_out = findViewById(R.id.tv_keep_out);
        tv_low_power = findViewById(R.id.tv_low_power);



        scene3_btn_scale_focus_iris_layout = findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        scene2_btn_zoom_vertical_layout = findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_focus_vertical_layout = findViewById(R.id.scene2_btn_focus_vertical_layout);
        ptz_direction_circle = findViewById(R.id.ptz_direction_circle);
        scene1_btn_zoom_in = findViewById(R.id.scene1_btn_zoom_in);
        scene1_btn_zoom_out = findViewById(R.id.scene1_btn_zoom_out);
        Log.d("aj", "initView:scene1_btn_zoom_in");
        tracking_circle = findViewById(R.id.tracking_circle);
        cruise_circle = findViewById(R.id.cruise_circle);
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
        iv_wiper = findViewById(R.id.iv_wiper);
        iv_dfog = findViewById(R.id.iv_dfog);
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

        scene2_btn_zoom_background = findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = findViewById(R.id.scene2_btn_zoom_out);
        scene2_btn_focus_background = findViewById(R.id.scene2_btn_focus_background);
        scene2_btn_focus_in = findViewById(R.id.scene2_btn_focus_in);
        scene2_btn_focus_out = findViewById(R.id.scene2_btn_focus_out);
        scene2_tv_focus = findViewById(R.id.scene2_tv_focus);
        scene2_tv_zoom = findViewById(R.id.scene2_tv_zoom);
        scene3_btn_zoom_background = findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = findViewById(R.id.scene3_btn_zoom_out);
        scene3_btn_focus_background = findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = findViewById(R.id.scene3_btn_focus_out);
        scene3_btn_iris_background = findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = findViewById(R.id.scene3_btn_iris_out);
        tv_af5_set = findViewById(R.id.tv_af5_set);
        tv_af5_curise_set = findViewById(R.id.tv_af5_curise_set);
        tv_af5_scan_set = findViewById(R.id.tv_af5_scan_set);
        ll_af5_set = findViewById(R.id.ll_af5_set);
        ptz_direction_circle5 = findViewById(R.id.ptz_direction_circle5);


        preset_layout = findViewById(R.id.preset_layout);
        af_four_preset_layout = findViewById(R.id.af_four_preset_layout);

        btn_preset_zero = findViewById(R.id.btn_preset_zero);
        btn_preset_one = findViewById(R.id.btn_preset_one);
        btn_preset_two = findViewById(R.id.btn_preset_two);
        btn_preset_three = findViewById(R.id.btn_preset_three);
        btn_preset_four = findViewById(R.id.btn_preset_four);
        btn_preset_five = findViewById(R.id.btn_preset_five);
        //五系列 预设点初始化
        ll_af_five_layout = findViewById(R.id.ll_af_five_layout);
        ll_af_five_pre_ptz =  findViewById(R.id.ll_af_five_pre_ptz);
        tv_add_prepiont=  findViewById(R.id.tv_add_prepiont);
        btn_preset0 =  findViewById(R.id.btn_preset0);
        btn_preset1 =  findViewById(R.id.btn_preset1);
        btn_preset2 =  findViewById(R.id.btn_preset2);
        btn_preset3 =  findViewById(R.id.btn_preset3);
        btn_preset4 =  findViewById(R.id.btn_preset4);
        btn_preset5 =  findViewById(R.id.btn_preset5);
        btn_preset_set =  findViewById(R.id.btn_preset_set);
        btn_preset_del =  findViewById(R.id.btn_preset_del);
        gridViewPrePoint =  findViewById(R.id.gridViewPrePoint);
        ll_peizhi = findViewById(R.id.ll_peizhi);
        ll_xunhang = findViewById(R.id.ll_xunhang);
        ll_saomiao = findViewById(R.id.ll_saomiao);

        tv_set_kanshouwei = findViewById(R.id.tv_set_kanshouwei);
        tv_set_del_kanshouwei = findViewById(R.id.tv_set_del_kanshouwei);
        tv_set_del_point = findViewById(R.id.tv_set_del_point);
        tv_set_finish = findViewById(R.id.tv_set_finish);
        tv_start_xunhang = findViewById(R.id.tv_start_xunhang);
        tv_stop_xunhang = findViewById(R.id.tv_stop_xunhang);
        tv_set_left_bround = findViewById(R.id.tv_set_left_bround);
        tv_set_right_bround = findViewById(R.id.tv_set_right_bround);
        tv_start_scan = findViewById(R.id.tv_start_scan);
        tv_stop_scan = findViewById(R.id.tv_stop_scan);
        ptz_speed = findViewById(R.id.ptz_speed);


        // Every clickable child shares this one OnClickListener, so adding a button means adding a
        // case to the id switch in onClick.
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
        iv_dfog.setOnClickListener(this);
        iv_wiper.setOnClickListener(this);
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
        tv_af5_set.setOnClickListener(this);
        tv_af5_curise_set.setOnClickListener(this);
        tv_af5_scan_set.setOnClickListener(this);
        tv_set_del_point.setOnClickListener(this);
        tv_set_kanshouwei.setOnClickListener(this);
        tv_set_del_kanshouwei.setOnClickListener(this);
        tv_set_finish.setOnClickListener(this);
        tv_start_xunhang.setOnClickListener(this);
        tv_stop_xunhang.setOnClickListener(this);
        tv_set_left_bround.setOnClickListener(this);
        tv_set_right_bround.setOnClickListener(this);
        tv_start_scan.setOnClickListener(this);
        tv_stop_scan.setOnClickListener(this);

        // The tag is the preset number sent with code 21 in onClick. For example, btn_preset2 and
        // btn_preset_two both carry 3.
        btn_preset0.setTag(1);
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        btn_preset5.setTag(6);
        btn_preset_zero.setTag(1);
        btn_preset_one.setTag(2);
        btn_preset_two.setTag(3);
        btn_preset_three.setTag(4);
        btn_preset_four.setTag(5);
        btn_preset_five.setTag(6);

        // Any wheel tag of 10 or less routes ACTION_DOWN into the hit test, which replaces the tag
        // with the direction it computes. The value 1 only survives if the view is not an
        // ImageView.
        ptz_direction_circle.setTag(1);
        tracking_circle.setTag(1);
        cruise_circle.setTag(1);
        scans_area_circle.setTag(1);
        ptz_direction_circle5.setTag(1); //五系列方向盘

        ptz_direction_circle.setOnTouchListener(this);
        tracking_circle.setOnTouchListener(this);
        cruise_circle.setOnTouchListener(this);
        scans_area_circle.setOnTouchListener(this);
        ptz_direction_circle5.setOnTouchListener(this);

        // onTouch casts every tag to int, so any view given this touch listener must carry an
        // Integer tag or the cast throws.
        iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);
        iv_keep_out.setOnTouchListener(this);
        iv_low_power.setOnTouchListener(this);
        iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);
        iv_keep_out.setOnTouchListener(this);
        iv_low_power.setOnTouchListener(this);


        // The same PTZ_ZOOM_IN, FOCUS and IRIS codes are shared by the buttons of every scene. The
        // code is what onTouch sends, and it also selects the background that
        // SetPtzButtonStateBackground swaps.
        scene1_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene1_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene1_btn_zoom_in.setOnTouchListener(this);
        scene1_btn_zoom_out.setOnTouchListener(this);

        scene2_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene2_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene2_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene2_btn_focus_out.setTag(PTZ_FOCUS_OUT);
        scene2_btn_zoom_in.setOnTouchListener(this);
        scene2_btn_zoom_out.setOnTouchListener(this);
        scene2_btn_focus_in.setOnTouchListener(this);
        scene2_btn_focus_out.setOnTouchListener(this);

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


        //特定登录账号隐藏缩放、聚焦、光圈按钮
        if(PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext()).equals("555000")) {
            // Hides only the scene1 and scene3 lens groups. The scene2 zoom and focus columns that
            // initPtzView places next to the wheel are not affected, because initPtzView sets
            // their visibility itself.
            scene1_btn_zoom_in_layout.setVisibility(GONE);
            scene1_btn_zoom_out_layout.setVisibility(GONE);
            scene3_btn_scale_focus_iris_layout.setVisibility(GONE);
            scene3_btn_focus_background.setVisibility(GONE);
            scene3_btn_iris_background.setVisibility(GONE);
        }

        // Detaches the inflated sections from the root. initPtzView adds back only those the
        // chosen layout needs, and it calls removeAllViews again first so it can run repeatedly.
        ptz_root_view.removeAllViews();

    }

    /**
     * Only stored here; initPtzView reads it to show or hide iv_wiper.
     */
    public void setWiper(boolean mWiper){
        this.mWiper = mWiper;
    }

    public void setDfog(boolean mDfog){
        this.mDfog = mDfog;
    }

    public void setPtzListener(OnPTZCtrlListener listener){
        this.mListener = listener;
    }

    public void setPresetPreview(int position, String previewFileUrl){
        if(TextUtils.isEmpty(previewFileUrl)) {
            btn_preset_list.get(position).setImageURI(Uri.parse("res:///2131231693"));
            return;
        }
        btn_preset_list.get(position).setImageURI(Uri.parse(previewFileUrl));
    }

    /**
     * The thumbnail is reset to the fixed res URI in both branches. The file is deleted only when
     * filePath is non-empty.
     */
    public void delPresetPreviewFile(int position, String filePath){
        Log.d(TAG, "filePath:" + filePath);
        if(TextUtils.isEmpty(filePath)){
            btn_preset_list.get(position).setImageURI(Uri.parse("res:///2131231693"));
            return;
        }
        btn_preset_list.get(position).setImageURI(Uri.parse("res:///2131231693"));
        FileUtils.delete(filePath);
    }


    /**
     * Removes the given path through FileUtils.delete. No thumbnail changes, so callers pair it
     * with clearPresetPreviews.
     */
    public void clearPreset(String directoryName) {
        FileUtils.delete(directoryName);
    }

    public void setPresetPreviewFile(int position, String filePath){
        Log.d(TAG, "setPresetPreviewFile:" + "btn_preset_list：" + btn_preset_list.size());
        if(TextUtils.isEmpty(filePath)) {
            btn_preset_list.get(position).setImageURI(Uri.parse("res:///2131231693"));
        }else {
            btn_preset_list.get(position).setImageURI(Uri.parse("file://" + filePath));
        }
    }

    /**
     * Resets every listed thumbnail to the common res URI, then sets btn_preset5 to a second URI.
     * That last call runs in every layout, even when btn_preset5 is not in the list.
     */
    public void clearPresetPreviews(){

        for (SimpleDraweeView simpleDraweeView :  btn_preset_list){
            simpleDraweeView.setImageURI(Uri.parse("res:///2131231693"));
        }
        btn_preset5.setImageURI(Uri.parse("res:///2131231692"));
    }


    public OnPTZCtrlListener getPtzListener(){
        return this.mListener;
    }

    /**
     * Implemented by the host. Most calls arrive from onClick on the UI thread, but onPTZAction is
     * also called from the delayAction and delayStop worker threads, so implementations must cope
     * with calls from other threads.
     */
    public interface OnPTZCtrlListener{
        /**
         * position is a PTZ code: 0 to stop, 1 to 4 or 7 for wheel zones, 11 to 18 for lens and
         * status buttons, or 21 for a preset call. speed is PTZ_STOP from the touch threads, or
         * the preset number 1 to 6 when position is 21.
         */
        void onPTZAction(int position, int speed);
        /**
         * Three overloads: no arguments from btn_preset_set; a preset number from 1 to 255 from
         * the tracking or cruise add buttons; and the number plus type 1 from tv_add_preset. The
         * call and delete overloads below follow the same pattern.
         */
        void onPresetConfigDialogOpen();
        void onPresetConfigDialogOpen(int position);
        void onPresetConfigDialogOpen(int position, int type);
        void onPresetCallDialogOpen();
        void onPresetCallDialogOpen(int position);
        void onPresetCallDialogOpen(int position, int presetNo);
        void onDeleteConfigDialogOpen();
        void onDeleteConfigDialogOpen(int position);
        void onDeleteConfigDialogOpen(int position, int no);

        /**
         * addPoint passes the full target file path and stores it as the bean's picPath right
         * after this call, without waiting for any result.
         */
        void snapShot(String fileDirName);

        void onClearPreset();
        void onOpenTracking();
        void onCloseTracking();
        void onOpenCruise();
        void onCloseCruise();
        void onOpenScanArea();
        void onCloseScanArea();
        void onSetLeftBorder();
        void onSetRightBorder();
        /**
         * The view shows a success toast only when the callback reports success; failures stay
         * silent here.
         */
        void onOpenDfog(IPanelCallback callback);
        void onOpenWiper(IPanelCallback callback);
        /**
         * These guard and mode commands take no callback. onClick shows its success toast before
         * calling them.
         */
        void onOpenGuardsTracking();
        void onOpenGuardsPresetOne();
        void onOpenGuardsScanArea();
        void onOpenGuardsCruise();
        void onStopGuards();
        /**
         * Used by the is5Serial edit bars. Each callback's success flag decides whether a toast
         * appears, and the view's state is not changed.
         */
        void setLeftBround(IPanelCallback callback);
        void setRightBround(IPanelCallback callback);
        void startScan(IPanelCallback callback);
        void stopScan(IPanelCallback callback);
        void startXunhang(IPanelCallback callback);
        void stopXunhang(IPanelCallback callback);
    }


    /**
     * Only stores the values. Which keep-out and low-power panels appear is decided by the
     * isKeepOut and isLowPower flags passed to initPtzView.
     */
    public void initPtzData(int lowPower, String keepOut){
        this.mLowPower = lowPower;
        this.mKeepOut = keepOut;
    }

    /**F18S
     * @param mPrePointBeanMainDevice 主设备bean，提供设备iotId
     * @param mPrePointBean 预置点列表数据
     */
    public void initF18S(PrePointBeanMainDevice mPrePointBeanMainDevice,  ArrayList<PrePointBean> mPrePointBean){
        // Stores the caller's ArrayList reference, so addPoint, deletions and home-point changes
        // modify the caller's list directly.
        this.mPrePointBeanMainDevice = mPrePointBeanMainDevice;
        this.mPrePointBean = mPrePointBean;
    }

    private int mLowPower;
    private String mKeepOut;


    /**
     * 初始化PTZ控制视图
     * @param mThemeStyle 主题风格：THEME_STYLE_WHITE 或 THEME_STYLE_BLACK_TRANS
     */
    public void initPtzView(int mThemeStyle, boolean mOverLay, boolean canScale, boolean canFocus, boolean canIris, boolean isSenior, boolean withPreset,
                            boolean isKeepOut, boolean isLowPower, boolean is5Serial, boolean isSupportCruise, boolean isSupportScan){

        // Each section view may have only one parent, and every branch below re-adds sections to
        // new containers. Emptying all containers first avoids the IllegalStateException that
        // addView throws for a view that still has a parent, and it lets initPtzView be called
        // again.
        ptz_root_view.removeAllViews();
        ptz_scene_normal.removeAllViews();
        ptz_scene_preset.removeAllViews();
        ptz_middle_set.removeAllViews();
        ptz_scene_power_keep.removeAllViews();
        ptz_scene_circle.removeAllViews();
        ll_senior.removeAllViews();

        ptz_af5_set.removeAllViews();
        ll_af_five_pre_ptz.removeAllViews(); //方向盘或者预置点列表
        ptz_speed.removeAllViews();
        ll_ptz_speed.removeAllViews();


        this.mThemeStyle = mThemeStyle;

        //方向盘图标
        if(mThemeStyle == THEME_STYLE_BLACK_TRANS){

            // Both translucent variants share the same pressed drawable; only the normal image
            // depends on mOverLay.
            if(mOverLay){
                resCircleDirection = R.drawable.direct_normal_ipc_overlay;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }else {
                resCircleDirection = R.drawable.direct_normal_ipc_over;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }
        }else{
            resCircleDirection = R.drawable.direct_normal_ipc;
            resCircleDirectionPressed = R.drawable.direct_right_ipc;
        }
        // cruise_circle and scans_area_circle are not set here. Their layout image stays until
        // their first ACTION_UP, when onTouch gives them resCircleDirection.
        ptz_direction_circle.setImageResource(resCircleDirection);
        tracking_circle.setImageResource(resCircleDirection);
        ptz_direction_circle5.setImageResource(resCircleDirection);
        if(mWiper){
            iv_wiper.setVisibility(VISIBLE);
        }else{
            iv_wiper.setVisibility(GONE);
        }

        if(mDfog){
            iv_dfog.setVisibility(VISIBLE);
        }else{
            iv_dfog.setVisibility(GONE);
        }


        if(is5Serial) {
            // A new adapter is created on every call and attached to a four-column vertical grid.
            // Any earlier adapter reference in prePointAdapter is replaced.
            prePointAdapter = new PrePointSetAdapter(getContext());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);

            gridViewPrePoint.setLayoutManager(layoutManager);
            gridViewPrePoint.setAdapter(prePointAdapter);

            // The tab bar gets a 166 by 48 dp box. The -1 and -2 sizes below are MATCH_PARENT and
            // WRAP_CONTENT.
            LinearLayout.LayoutParams ll_tab_layout = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 166), DensityUtils.dp2px(getContext(), 48));
            ptz_root_view.addView(ptz_tab_bar_layout, ll_tab_layout);

            LinearLayout.LayoutParams ll_tabs_ptz = new LinearLayout.LayoutParams(-1, -2);
            ptz_root_view.addView(vp_ptz_tabs, ll_tabs_ptz);
            // tv_add_prepiont is placed under the pager and shares the same LayoutParams object as
            // the pager.
            ptz_root_view.addView(tv_add_prepiont, ll_tabs_ptz);

            // Two pages: direction control and the preset grid. Titles and views are matched by
            // list index, so both lists must stay in the same order.
            List<View> viewTabList = new ArrayList<>();
            List<String> viewTitleList = new ArrayList<>();
            viewTabList.add(ptz_scene_normal);
            viewTabList.add(ptz_scene_preset);
            viewTitleList.add(getContext().getString(R.string.ptz));
            viewTitleList.add(getContext().getString(R.string.ptz_preset));
            MyViewPagerAdapter mPager2Adapter = new MyViewPagerAdapter(viewTabList, viewTitleList, getContext());
            vp_ptz_tabs.setAdapter(mPager2Adapter);
            // The grid and senior layouts use ptz_tab_bar_af_four, and the normal preset layout
            // uses ptz_tab_bar. Whichever is unused is set to GONE.
            ptz_tab_bar_af_four.setVisibility(VISIBLE);
            ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);
            ptz_tab_bar.setVisibility(GONE);


            LinearLayout.LayoutParams afFourPreLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            afFourPreLayoutParams.gravity = Gravity.TOP;
            // The 40 is in raw pixels, not converted from dp. The same params object positions
            // both the preset page and the grid.
            afFourPreLayoutParams.topMargin = 40;
            ptz_scene_preset.addView(ll_af_five_layout, afFourPreLayoutParams);
            ll_af_five_pre_ptz.addView(gridViewPrePoint, afFourPreLayoutParams);

            //事件监听
            prePointAdapter.setOnItemClick((position, checked) -> {
                if (!checked){
                    PrePointBean prePointItem = mPrePointBean.get(position);
                    if(ll_peizhi.getVisibility() == VISIBLE){
                        //配置状态下切换选中
                        prePointItem.setCheck(!prePointItem.isCheck());
                        prePointAdapter.notifyDataSetChanged();
                    }else {
                        //调用预置点
                        callPrePoint(prePointItem.getIotId(),new PanelDevice(mPrePointBeanMainDevice.getIotId()), prePointItem.getPrePointValue());
                    }
                } else {
                    if(ll_af5_set.getVisibility() == GONE){
                        Toast.makeText(getContext(), StringUtils.getString(R.string.ptz_af5_inoperable), Toast.LENGTH_SHORT).show();
                    }else {
                        addPoint();
                    }
                }

            });
            //不支持巡航、扫描时隐藏对应按钮
            if (!isSupportCruise) tv_af5_curise_set.setVisibility(GONE);
            if (!isSupportScan) tv_af5_scan_set.setVisibility(GONE);

        }else {
            if (isSenior) {
                //高级模式的预置点按钮列表
                btn_preset_list.add(btn_preset_zero);
                btn_preset_list.add(btn_preset_one);
                btn_preset_list.add(btn_preset_two);
                btn_preset_list.add(btn_preset_three);
                btn_preset_list.add(btn_preset_four);
                btn_preset_list.add(btn_preset_five);

                LinearLayout.LayoutParams ll_tab_layout = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 166), DensityUtils.dp2px(getContext(), 48));
                ptz_root_view.addView(ptz_tab_bar_layout, ll_tab_layout);

                LinearLayout.LayoutParams ll_tabs_ptz = new LinearLayout.LayoutParams(-1, -2);
                ptz_root_view.addView(vp_ptz_tabs, ll_tabs_ptz);

                List<View> viewTabList = new ArrayList<>();
                List<String> viewTitleList = new ArrayList<>();
                viewTabList.add(ptz_scene_normal);
                viewTabList.add(ptz_scene_preset);
                // Adds a third page for senior settings. Its content, ll_senior_ptz, hosts
                // ll_senior, which shows tracking until the segment control changes it.
                viewTabList.add(ptz_middle_set);
                viewTitleList.add(getContext().getString(R.string.ptz));
                viewTitleList.add(getContext().getString(R.string.ptz_preset));
                viewTitleList.add(getContext().getString(R.string.ptz_senior_set));
                MyViewPagerAdapter mPagerAdapter = new MyViewPagerAdapter(viewTabList, viewTitleList, getContext());
                vp_ptz_tabs.setAdapter(mPagerAdapter);
                ptz_tab_bar_af_four.setVisibility(VISIBLE);
                ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);

                ptz_tab_bar.setVisibility(GONE);

                LinearLayout.LayoutParams ll_pre_layout = new LinearLayout.LayoutParams(-1, -2);
                ptz_scene_preset.addView(af_four_preset_layout, ll_pre_layout);
                ptz_middle_set.addView(ll_senior_ptz, ll_pre_layout);

                ll_senior.addView(ll_tracking);

                // Each click empties ll_senior and shows one section: 0 tracking, 1 cruise, 2
                // scanning. Any other index leaves ll_senior empty.
                ptz_senior_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                    @Override
                    public void onSegmentControlClick(int index) {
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
                // When withPreset is false, ptz_scene_normal is also placed directly in the root,
                // below the tab pager.
                if (!withPreset) {
                    LinearLayout.LayoutParams ll_normal_layout = new LinearLayout.LayoutParams(-1, -2);
                    ptz_root_view.addView(ptz_scene_normal, ll_normal_layout);
                }

            } else {
                // The normal layout uses the btn_preset0 to btn_preset5 thumbnails for
                // btn_preset_list.
                btn_preset_list.add(btn_preset0);
                btn_preset_list.add(btn_preset1);
                btn_preset_list.add(btn_preset2);
                btn_preset_list.add(btn_preset3);
                btn_preset_list.add(btn_preset4);
                btn_preset_list.add(btn_preset5);


                // With presets there are two pager pages under ptz_tab_bar. Without them, the root
                // holds ptz_scene_normal alone, with no tab bar or pager.
                if (withPreset) {
                    LinearLayout.LayoutParams ll_tab_layout = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 166), DensityUtils.dp2px(getContext(), 48));
                    ptz_root_view.addView(ptz_tab_bar_layout, ll_tab_layout);

                    LinearLayout.LayoutParams ll_tabs_ptz = new LinearLayout.LayoutParams(-1, -2);
                    ptz_root_view.addView(vp_ptz_tabs, ll_tabs_ptz);

                    List<View> viewTabList = new ArrayList<>();
                    List<String> viewTitleList = new ArrayList<>();
                    viewTabList.add(ptz_scene_normal);
                    viewTabList.add(ptz_scene_preset);
                    viewTitleList.add(getContext().getString(R.string.ptz));
                    viewTitleList.add(getContext().getString(R.string.ptz_preset));
                    MyViewPagerAdapter mPagerAdapter = new MyViewPagerAdapter(viewTabList, viewTitleList, getContext());
                    vp_ptz_tabs.setAdapter(mPagerAdapter);
                    ptz_tab_bar.setVisibility(VISIBLE);
                    ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);
                    ptz_tab_bar_af_four.setVisibility(GONE);

                    LinearLayout.LayoutParams ll_pre_layout = new LinearLayout.LayoutParams(-1, -2);
                    ptz_scene_preset.addView(preset_layout, ll_pre_layout);

                }else {
                    LinearLayout.LayoutParams ll_normal_layout = new LinearLayout.LayoutParams(-1, -2);
                    ptz_root_view.addView(ptz_scene_normal, ll_normal_layout);
                }

            }
        }



        // *******************************************缩放聚焦view 的显示*******************************************
        if(canScale||canFocus){
            // Worked cases: canScale true and canFocus false first gets ZOOM_FOCUS (2), then the
            // next check overrides it to ZOOM_ONLY (1). canFocus alone, or both flags, stay at 2.
            // Neither flag leaves mPtzStyle unchanged.
            mPtzStyle = PTZ_STYLE_ZOOM_FOCUS;
        }

        if(canScale && !canFocus){
            mPtzStyle = PTZ_STYLE_ZOOM_ONLY;
        }

        // *******************************************低电、越界的显示*******************************************
        if(isKeepOut && !isLowPower) {
            // The status panel is added to ptz_scene_normal before the circle row, and the
            // orientation is vertical, so it sits above the wheel. The hidden half is INVISIBLE
            // rather than GONE, so both slots keep their space. When both flags are true the
            // height is fixed at 120 px. When neither is set, the panel is not added at all.
            LinearLayout.LayoutParams layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
            layoutParamsInterval.gravity = Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out, layoutParamsInterval);
            scene_layout_low_power.setVisibility(INVISIBLE);
            scene_layout_keep_out.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.VERTICAL);
        }else if(isLowPower && !isKeepOut){
            LinearLayout.LayoutParams layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
            layoutParamsInterval.gravity = Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out, layoutParamsInterval);
            scene_layout_keep_out.setVisibility(INVISIBLE);
            scene_layout_low_power.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.VERTICAL);
        }else if(isKeepOut && isLowPower){
            LinearLayout.LayoutParams layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    120, 0.0f);
            layoutParamsInterval.gravity = Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out, layoutParamsInterval);
            scene_layout_keep_out.setVisibility(VISIBLE);
            scene_layout_low_power.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.VERTICAL);
        }else if(!isKeepOut && !isLowPower){
            scene_layout_keep_out.setVisibility(INVISIBLE);
            scene_layout_low_power.setVisibility(INVISIBLE);
        }

        //方向盘布局
        Log.d(TAG, "circle, zoom and focus");
        // The circle row is built left to right: a weight-1 spacer, the focus column with a 16 dp
        // right margin, the wheel, the zoom column with a 16 dp left margin, then another weight-1
        // spacer. The equal spacers keep the group centered horizontally.
        LinearLayout.LayoutParams layoutParamsInterval = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        ptz_scene_circle.addView(new TextView(getContext()),  layoutParamsInterval);
        layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInterval.setMargins(0, 0, DensityUtils.dp2px(getContext(),16),0);
        if(mThemeStyle != THEME_STYLE_BLACK_TRANS) { layoutParamsInterval.gravity = Gravity.CENTER; }
        ptz_scene_circle.addView(scene2_btn_focus_vertical_layout, layoutParamsInterval);
        // Visibility is reset on every call because an earlier call may have set both columns to
        // GONE when neither scale nor focus was supported.
        scene2_btn_focus_vertical_layout.setVisibility(VISIBLE);
        scene2_btn_zoom_vertical_layout.setVisibility(VISIBLE);

        layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if(mThemeStyle != THEME_STYLE_BLACK_TRANS) { layoutParamsInterval.gravity = Gravity.CENTER; }
        ptz_scene_circle.addView(ptz_direction_circle_layout, layoutParamsInterval);


        layoutParamsInterval = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInterval.setMargins(DensityUtils.dp2px(getContext(),16), 0, 0, 0);
        if(mThemeStyle != THEME_STYLE_BLACK_TRANS) { layoutParamsInterval.gravity = Gravity.CENTER; }
        ptz_scene_circle.addView(scene2_btn_zoom_vertical_layout, layoutParamsInterval);

        layoutParamsInterval = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        ptz_scene_circle.addView(new TextView(getContext()),  layoutParamsInterval);


        LinearLayout.LayoutParams ll_normal_circle = new LinearLayout.LayoutParams(-1, -1);
        // Added after the optional status panel, so the circle row fills the remaining height
        // below it.
        ptz_scene_normal.addView(ptz_scene_circle, ll_normal_circle);

            //不支持聚焦时禁用聚焦按钮
            if (!canFocus) {
                // setEnabled(false) also stops Android from calling the OnTouchListener of these
                // buttons, so a disabled focus pair sends no commands. The grey background and
                // text only show that state.
                scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
                scene2_btn_focus_vertical_layout.setEnabled(false);
                scene2_btn_focus_in.setEnabled(false);
                scene2_btn_focus_out.setEnabled(false);
                scene2_btn_focus_in.setClickable(false);
                scene2_btn_focus_out.setClickable(false);
                scene2_btn_focus_vertical_layout.setClickable(false);
                scene2_tv_focus.setTextColor(getResources().getColor(R.color.gray_3));
            } else {
                scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);

                scene2_btn_focus_vertical_layout.setEnabled(true);
                scene2_btn_focus_in.setEnabled(true);
                scene2_btn_focus_out.setEnabled(true);
                scene2_btn_focus_in.setClickable(true);
                scene2_btn_focus_out.setClickable(true);
                scene2_tv_focus.setTextColor(getResources().getColor(R.color.black));
                scene2_btn_focus_vertical_layout.setClickable(true);
            }

            //不支持变倍时禁用变倍按钮
            if (!canScale) {
                // Disables zoom the same way as focus: disabled views no longer reach onTouch, so
                // no zoom commands or pressed backgrounds occur.
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
                scene2_btn_zoom_vertical_layout.setEnabled(false);
                scene2_btn_zoom_in.setEnabled(false);
                scene2_btn_zoom_out.setEnabled(false);
                scene2_btn_zoom_in.setClickable(false);
                scene2_btn_zoom_out.setClickable(false);
                scene2_btn_zoom_vertical_layout.setClickable(false);
                scene2_tv_zoom.setTextColor(getResources().getColor(R.color.gray_3));

            } else {
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                scene2_btn_zoom_vertical_layout.setEnabled(true);
                scene2_btn_zoom_in.setEnabled(true);
                scene2_btn_zoom_out.setEnabled(true);
                scene2_btn_zoom_in.setClickable(true);
                scene2_btn_zoom_out.setClickable(true);
                scene2_tv_zoom.setTextColor(getResources().getColor(R.color.black));
                scene2_btn_zoom_vertical_layout.setClickable(true);
            }
        Log.d(TAG, "initPtzView: canFocus =" + canFocus +";canScale= " + canScale);
        if(!canFocus && !canScale){
            // With neither capability, both columns become GONE, and the spacers center the wheel
            // by itself.
            scene2_btn_focus_vertical_layout.setVisibility(GONE);
            scene2_btn_zoom_vertical_layout.setVisibility(GONE);
        }

        if(mThemeStyle == THEME_STYLE_BLACK_TRANS){
            // The translucent theme hides ptz_scene_power_keep; any other theme shows it.
            ptz_scene_power_keep.setVisibility(GONE);
        }else{
            ptz_scene_power_keep.setVisibility(VISIBLE);
        }
    }


    /**
     * delayActionThread belongs to the press in progress and is interrupted on ACTION_UP.
     * delayStopThread belongs to the stop burst that follows and is interrupted by stop() at the
     * next ACTION_DOWN.
     */
    Thread delayActionThread = null;
    Thread delayStopThread = null;


    /**
     * Tells a tap from a hold. If ACTION_UP interrupts the first 400 ms sleep, one direction
     * command is sent and the stop burst starts. Otherwise the direction is resent every 400 ms
     * until an interrupt. For example, a release at 250 ms is a tap, while a release at 1000 ms
     * sends commands at about 400 and 800 ms before the stop burst.
     */
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run() {

            try {
                //按下后等待400ms，期间被中断视为单击
                Thread.sleep(400);
            }catch (Exception e){
                //单击：发送一次方向指令后发送停止
                if(lastPtzDirection > 0) {
                    Log.d(TAG, "click happen.");
                    // In the tap path, one command is sent and the stop burst follows. If
                    // lastPtzDirection is not positive, the method returns without sending
                    // anything and without a stop burst.
                    mListener.onPTZAction(lastPtzDirection,PTZ_STOP);

                    //发送停止
                    delayStopThread = new Thread(delayStopRunnable);
                    delayStopThread.start();
                }
                return;
            }

            //长按：每400ms重复发送方向指令，最多100次
            Log.d(TAG, "long click happen.");

            // At most 100 repeats of 400 ms each caps a hold at about 40 seconds. After that, the
            // stop burst starts even if the finger is still down.
            int leftTime = 100;
            while (leftTime-- > 0) {
                if (lastPtzDirection > 0){
                    mListener.onPTZAction(lastPtzDirection, PTZ_STOP);
                }
                try {
                    Thread.sleep(400);
                }catch (Exception e){
                    // An interrupt during the sleep ends the hold. An interrupt that arrives while
                    // onPTZAction runs leaves the interrupted flag set, so the next sleep throws
                    // at once and the loop also exits.
                    break;
                }
            }

            //发送停止
            delayStopThread = new Thread(delayStopRunnable);
            // Both the hold path and the tap path end by starting the stop burst in its own
            // thread, so this runnable returns without waiting for it.
            delayStopThread.start();
        }
    };

    /**
     * Waits 100 ms, then sends PTZ_STOP five times, 400 ms apart, so the last stop goes out about
     * 1.7 s after the burst starts. Any interrupt from stop() lands in the empty catch and cancels
     * the remaining sends.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                // 延迟100ms
                Thread.sleep(100);

                int loop = 5;
                while (loop-- > 0) {
                    // lastPtzDirection is read again on each pass, so the burst follows whatever
                    // the latest press recorded.
                    if(lastPtzDirection != KEEP_OUT){
                        mListener.onPTZAction(PTZ_STOP, PTZ_STOP);
                    }
                    Thread.sleep(400);
                }



            }catch (Exception e){

            }
        }
    };

    /**
     * Called at each ACTION_DOWN so that leftover stop commands from the previous press cannot
     * arrive after the new direction starts. It is public, so the host can also cancel a pending
     * burst. It does not touch delayActionThread.
     */
    public void stop(){
        try {
            if (delayStopThread != null) {
                delayStopThread.interrupt();
            }
            delayStopThread = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // All cases down to btn_preset_five fall through to one handler that sends code 21
            // with the button's tag. For example, btn_preset_three, tagged 4, sends
            // onPTZAction(21, 4). btn_preset5 is handled separately.
            case R.id.btn_preset0:

            case R.id.btn_preset1:

            case R.id.btn_preset2:

            case R.id.btn_preset3:

            case R.id.btn_preset4:

            case R.id.btn_preset_zero:

            case R.id.btn_preset_one:

            case R.id.btn_preset_two:

            case R.id.btn_preset_three:

            case R.id.btn_preset_four:

            case R.id.btn_preset_five:
                try {
                    int index = (int) v.getTag();
                    mListener.onPTZAction(21, index);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;

            case R.id.btn_preset_del:
                mListener.onDeleteConfigDialogOpen();
                break;

            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;

            case R.id.tracking_btn_preset_add:
                // The empty check comes first, so parseInt never sees an empty string, and any
                // number outside 1 to 255 is rejected with a toast. Text that is not a decimal
                // integer makes parseInt throw NumberFormatException before any toast.
                if(TextUtils.isEmpty(tracking_et_preset.getText().toString()) || Integer.parseInt(tracking_et_preset.getText().toString()) < 1 ||  Integer.parseInt(tracking_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                break;

            case R.id.tracking_btn_preset_call:

                // Applies the same 1 to 255 check to the same tracking field, then passes the
                // number to the single-argument call overload.
                if(TextUtils.isEmpty(tracking_et_preset.getText().toString()) || Integer.parseInt(tracking_et_preset.getText().toString()) < 1 ||  Integer.parseInt(tracking_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetCallDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                break;

            case R.id.tracking_btn_preset_del:

                if(TextUtils.isEmpty(tracking_et_preset.getText().toString()) || Integer.parseInt(tracking_et_preset.getText().toString()) < 1 ||  Integer.parseInt(tracking_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onDeleteConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                break;

            case R.id.cruise_btn_preset_add:
                // The cruise buttons use cruise_et_preset but the same single-argument overloads
                // as tracking, so the listener cannot tell which page the number came from.
                if(TextUtils.isEmpty(cruise_et_preset.getText().toString()) || Integer.parseInt(cruise_et_preset.getText().toString()) < 1 ||  Integer.parseInt(cruise_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                break;

            case R.id.cruise_btn_preset_call:
                if(TextUtils.isEmpty(cruise_et_preset.getText().toString()) || Integer.parseInt(cruise_et_preset.getText().toString()) < 1 ||  Integer.parseInt(cruise_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetCallDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                break;

            case R.id.cruise_btn_preset_del:
                if(TextUtils.isEmpty(cruise_et_preset.getText().toString()) || Integer.parseInt(cruise_et_preset.getText().toString()) < 1 ||  Integer.parseInt(cruise_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onDeleteConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                break;

            case R.id.iv_wiper: //雨刷
                // The listener runs the wiper command and reports through the callback. A toast
                // appears only on success.
                mListener.onOpenWiper(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.iv_dfog: //除雾
                mListener.onOpenDfog(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tracking_btn_open:
                // These one-shot commands show the success toast before the listener is even
                // called, whatever the result turns out to be.
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenTracking();
                break;
            case R.id.tracking_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseTracking();
                break;
            case R.id.cruise_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenCruise();
                break;
            case R.id.cruise_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseCruise();
                break;
            case R.id.scan_area_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenScanArea();
                break;
            case R.id.scan_area_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseScanArea();
                break;
            case R.id.scan_area_btn_left:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetLeftBorder();
                break;
            case R.id.scan_area_btn_right:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetRightBorder();
                break;
            case R.id.guards_tracking:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsTracking();
                break;
            case R.id.guards_preset_one:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsPresetOne();
                break;

            case R.id.guards_scan_area:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsScanArea();
                break;

            case R.id.guards_cruise:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsCruise();
                break;

            case R.id.guards_clear_preset:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onClearPreset();
                break;

            case R.id.guards_stop:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onStopGuards();
                break;

            case R.id.tv_add_preset:
                // Unlike the tracking and cruise fields, an empty field and an out-of-range number
                // get different messages. A valid number goes to the two-argument overload with
                // type 1.
                if(TextUtils.isEmpty(ptz_et_preset.getText().toString()) ){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Integer.parseInt(ptz_et_preset.getText().toString()) < 1 ||  Integer.parseInt(ptz_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);
                break;

            case R.id.tv_call_preset:
                if(TextUtils.isEmpty(ptz_et_preset.getText().toString()) ){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Integer.parseInt(ptz_et_preset.getText().toString()) < 1 ||  Integer.parseInt(ptz_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onPresetCallDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);
                break;

            case R.id.tv_del_preset:
                if(TextUtils.isEmpty(ptz_et_preset.getText().toString()) ){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Integer.parseInt(ptz_et_preset.getText().toString()) < 1 ||  Integer.parseInt(ptz_et_preset.getText().toString()) > 255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                mListener.onDeleteConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()), 1);

                break;

            case R.id.tv_af5_set:
                // Enters config mode: the grid replaces whatever ll_af_five_pre_ptz held, and
                // ll_peizhi becomes visible. showPointEditMenuBar(true) then puts every bean into
                // edit mode, so grid taps toggle checks instead of calling presets.
                ll_af_five_pre_ptz.removeAllViews();
                gridViewPrePoint.setVisibility(VISIBLE);
                ptz_direction_circle5.setVisibility(GONE);
                ll_af_five_pre_ptz.addView(gridViewPrePoint);
                ll_peizhi.setVisibility(VISIBLE);
                ll_xunhang.setVisibility(GONE);
                ll_saomiao.setVisibility(GONE);

                showPointEditMenuBar(true);

                tv_af5_set.setTextColor(getResources().getColor(R.color.blue_0));
                tv_af5_curise_set.setTextColor(getResources().getColor(R.color.black_1));
                tv_af5_scan_set.setTextColor(getResources().getColor(R.color.black_1));

                break;


            case R.id.tv_af5_curise_set:

                // The cruise tab shows the grid with ll_xunhang. showPointEditMenuBar(false)
                // clears edit mode and all checks, so grid taps call presets again.
                ll_af_five_pre_ptz.removeAllViews();
                gridViewPrePoint.setVisibility(VISIBLE);
                ptz_direction_circle5.setVisibility(GONE);
                ll_af_five_pre_ptz.addView(gridViewPrePoint);
                ll_peizhi.setVisibility(GONE);
                ll_xunhang.setVisibility(VISIBLE);
                ll_saomiao.setVisibility(GONE);

                showPointEditMenuBar(false);
                tv_af5_set.setTextColor(getResources().getColor(R.color.black_1));
                tv_af5_curise_set.setTextColor(getResources().getColor(R.color.blue_0));
                tv_af5_scan_set.setTextColor(getResources().getColor(R.color.black_1));
                break;

            case R.id.tv_af5_scan_set:

                // The scan tab swaps the grid for ptz_direction_circle5 so the camera can be
                // steered while the left and right borders are set.
                ll_af_five_pre_ptz.removeAllViews();
                gridViewPrePoint.setVisibility(GONE);
                ptz_direction_circle5.setVisibility(VISIBLE);
                ll_af_five_pre_ptz.addView(ptz_direction_circle5);
                ll_peizhi.setVisibility(GONE);
                ll_xunhang.setVisibility(GONE);
                ll_saomiao.setVisibility(VISIBLE);

                showPointEditMenuBar(false);
                tv_af5_set.setTextColor(getResources().getColor(R.color.black_1));
                tv_af5_curise_set.setTextColor(getResources().getColor(R.color.black_1));
                tv_af5_scan_set.setTextColor(getResources().getColor(R.color.blue_0));
                break;

            //配置页面
            case R.id.tv_set_del_point: //删除选中的预置点
                // The selection is saved in a field because each delete response reads it later.
                // With nothing checked, only a toast appears.
                selectDeletePrePoints = getSelectDeletePrePoints();
                if(selectDeletePrePoints.size() <= 0) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast requires this view to have been inflated with an AppCompatActivity
                // context.
                MessageDialog.show((AppCompatActivity) getContext(),  StringUtils.getString(R.string.tip), StringUtils.getString(R.string.whether_delete_pre_point),
                        StringUtils.getString(R.string.ok),  StringUtils.getString(R.string.cancel))
                        .setOnOkButtonClickListener((baseDialog, v1) -> {

                            // Deletes each local picture right away, then sends one delete request
                            // per bean. The index and total let the response for the last bean
                            // trigger the list refresh. The dialog closes without waiting for any
                            // response.
                            for (int i = 0; i < selectDeletePrePoints.size(); i++) {
                                PrePointBean item = selectDeletePrePoints.get(i);
                                FileUtils.delete(item.getPicPath()); //本地文件，也删除
                                deletePrePoint(item.getIotId(),new PanelDevice(item.getIotId()), item, i,  selectDeletePrePoints.size());

                            }

                            baseDialog.doDismiss();
                            return false;
                        })
                        .setOnCancelButtonClickListener((baseDialog, v1) -> {
                            baseDialog.doDismiss();
                            return false;
                        });

                break;

            // Exactly one checked bean is required. Zero or several checked beans only produce a
            // toast.
            case R.id.tv_set_kanshouwei: //设置看守位
                PrePointBean prePointBean = null;
                ArrayList<PrePointBean> mPrePointBeans = this.mPrePointBean;
                ArrayList<PrePointBean> selectedPrePoint = getSelectDeletePrePoints();
                if(selectedPrePoint.size() == 1) {
                    prePointBean = selectedPrePoint.get(0);
                    // Local flags change before the request goes out: the chosen bean becomes the
                    // home point and every other flagged bean is cleared. The comparison is by
                    // object identity, because both come from the same list.
                    prePointBean.setHomePoint(1);

                    //取消其它预置点的看守位标记
                    for (int i = 0; i < mPrePointBeans.size(); i++) {
                        PrePointBean pointBeanTemp  = mPrePointBeans.get(i);
                        if(pointBeanTemp.isHomePoint() == 1 && pointBeanTemp != prePointBean){
                            pointBeanTemp.setHomePoint(0);
                        }
                    }

                    // The string "30" becomes duration 30 inside setHomePoint.
                    setHomePoint(prePointBean.getIotId(),new PanelDevice(prePointBean.getIotId()), prePointBean, "30");

                }else if(selectedPrePoint.size() == 0){
                    Toast.makeText((AppCompatActivity) getContext(),StringUtils.getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                }else if(selectedPrePoint.size() > 1){
                    Toast.makeText((AppCompatActivity) getContext(), StringUtils.getString(R.string.ptz_af5_only_select_pre_ks), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_set_del_kanshouwei: //删除看守位
                // Sends one delete-home request to the main device for each flagged bean and
                // clears the flag. With no flagged bean, nothing is sent.
                for (int i = 0; i < mPrePointBean.size(); i++) {
                    PrePointBean prePointBeanTem = mPrePointBean.get(i);
                    if(prePointBeanTem.isHomePoint() == 1){
                        deleteHomePoint(mPrePointBeanMainDevice.getIotId(),new PanelDevice(mPrePointBeanMainDevice.getIotId()));
                        prePointBeanTem.setHomePoint(0);
                        prePointAdapter.setData(mPrePointBean);
                    }
                }

                break;

            case R.id.tv_set_finish: //完成
                // Leaves config mode by clearing edit mode and checks; no request is sent.
                showPointEditMenuBar(false);
                break;

            case R.id.tv_start_xunhang: //开始巡航
                if(mPrePointBean.size() < 2) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_af5_have_two_pre), Toast.LENGTH_SHORT).show();
                }

                // Starts cruising through the listener. A toast appears only when the callback
                // reports success.
                mListener.startXunhang(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });

                break;

            case R.id.tv_stop_xunhang:  //停止巡航
                mListener.stopXunhang(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });

                break;

            case R.id.tv_set_left_bround:  //设置左边界
                // Border and scan commands go straight to the listener. The device is steered
                // beforehand with ptz_direction_circle5, which the scan tab shows.
                mListener.setLeftBround(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.tv_set_right_bround:  //设置右边界
                mListener.setRightBround(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_start_scan:  //开始扫描
                mListener.startScan(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });


                break;

            case R.id.tv_stop_scan:  //停止扫描
                mListener.stopScan(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        if (success)
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                });


                break;
        }
    }

    /**
     * Changes the background of the group container rather than the touched button. Under
     * ZOOM_ONLY, only zoom tags match; under ZOOM_FOCUS, zoom and focus tags match; under style 3,
     * the horizontal scene3 groups are used. For example, style 1 with PTZ_FOCUS_IN matches
     * nothing, and -1 or MOVE_ONLY changes nothing.
     */
    private void SetPtzButtonStateBackground(int tag, View ptzBtnView, boolean isDown){

        switch (mPtzStyle){
            case PTZ_STYLE_MOVE_ONLY: //无变倍无聚焦
                break;

            case PTZ_STYLE_ZOOM_ONLY: //仅变倍
                if (tag == PTZ_ZOOM_IN){
                    if(isDown)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }else if (tag == PTZ_ZOOM_OUT){
                    if(isDown)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }

                break;


            case PTZ_STYLE_ZOOM_FOCUS: //变倍和聚焦
                if(tag == PTZ_ZOOM_IN){
                    if(isDown)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }else if (tag == PTZ_ZOOM_OUT){
                    if(isDown)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }else if (tag == PTZ_FOCUS_IN){
                    if(isDown)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }else if (tag == PTZ_FOCUS_OUT){
                    if(isDown)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }

                break;

            case PTZ_STYLE_ZOOM_FOCUS_IRIS:
                if(tag == PTZ_ZOOM_IN){
                    if(isDown)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }else if (tag == PTZ_ZOOM_OUT){
                    if(isDown)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);

                }else if (tag == PTZ_FOCUS_IN){
                    if(isDown)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);

                }else if (tag == PTZ_FOCUS_OUT){
                    if(isDown)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);

                }else if (tag == PTZ_IRIS_IN){
                    if(isDown)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);

                }else if (tag == PTZ_IRIS_OUT){
                    if(isDown)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
                break;
        }
    }

    /**
     * Always returns true so that each view keeps receiving its gesture through ACTION_UP or
     * ACTION_CANCEL. ACTION_MOVE is ignored, so sliding a finger never changes the direction
     * chosen at ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Read before anything else, so every view that uses this listener needs an Integer tag.
        // The zoom hooks receive every action for their tags, including MOVE.
        int ptz_po = (int) v.getTag();
        if (zoomInTouchListener != null && ptz_po == PTZ_ZOOM_IN ) {
            zoomInTouchListener.onTouch(v, event);
        }

        if (zoomOutTouchListener != null && ptz_po == PTZ_ZOOM_OUT) {
            zoomOutTouchListener.onTouch(v, event);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //停止上一次的停止指令线程
                stop();

                //改变背景图片
                if(ptz_po > PTZ_ZOOM_IRIS_FOCUS_START){
                    // Lens and status tags 11 to 18 only swap backgrounds here. Their tag itself
                    // becomes lastPtzDirection below.
                    SetPtzButtonStateBackground(ptz_po, v, true);
                }else { //上下左右
                    // The zones are computed from ptz_direction_circle's size for every wheel, so
                    // the tracking, cruise, scan and circle5 wheels are mapped with those
                    // dimensions.
                    int viewWidth = ptz_direction_circle.getWidth();
                    int viewHiegh = ptz_direction_circle.getHeight();
                    if(v instanceof ImageView) {
                        ImageView imageView = (ImageView) v;
                        // The wheel is split into a 3 by 3 grid using integer thirds. With a 300
                        // by 300 view the thirds are 100 and 200: a touch at (50,150) is left,
                        // (150,50) is top, (250,150) is right and (150,250) is bottom. The pressed
                        // arrow is rotated to face the chosen side.
                        if (event.getX() < viewWidth / 3 && event.getY() > viewHiegh / 3 && event.getY() < viewHiegh * 2 / 3) {
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(-180);
                            ptz_po = PTZ_LEFT;
                        } else if (event.getX() > viewWidth / 3 && event.getX() < viewWidth * 2 / 3 && event.getY() < viewHiegh / 3) {
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(-90);
                            ptz_po = PTZ_TOP;
                        } else if (event.getX() > viewWidth * 2 / 3 && event.getY() > viewHiegh / 3 && event.getY() < viewHiegh * 2 / 3) {
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(0);
                            ptz_po = PTZ_RIGHT;
                        } else if (event.getX() > viewWidth / 3 && event.getX() < viewWidth * 2 / 3 && event.getY() > viewHiegh * 2 / 3) {
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(90);
                            ptz_po = PTZ_BOTTOM;
                        } else if (event.getX() < viewWidth / 2 && event.getY() < viewHiegh / 2) {
                            // The remaining tests turn some non-arrow points into PTZ_3D (7), with
                            // no pressed image. In the 300 example, the center (150,150) fails the
                            // first two tests and matches x<200 and y<200. The point (250,250)
                            // matches none of them and ends in the early return.
                            imageView.setRotation(0);
                            ptz_po = PTZ_3D;
                        } else if (event.getX() < viewWidth / 3 && event.getY() < viewHiegh / 3) {
                            imageView.setRotation(0);
                            ptz_po = PTZ_3D;
                        } else if (event.getX() < viewWidth * 2 / 3 && event.getY() < viewHiegh * 2 / 3) {
                            imageView.setRotation(0);
                            ptz_po = PTZ_3D;
                        } else if (event.getX() < viewWidth / 2 && event.getY() < viewHiegh * 2 / 3) {
                            imageView.setRotation(0);
                            ptz_po = PTZ_3D;
                        } else if (event.getX() < viewWidth * 2 / 3 && event.getY() < viewHiegh / 2) {
                            imageView.setRotation(0);
                            ptz_po = PTZ_3D;
                        } else {
                            // A touch outside every zone consumes the event but records no
                            // direction and starts no thread, so nothing is sent.
                            return true;
                        }
                    }else{
                        // For a non-ImageView, ptz_po keeps its tag value, which is then sent as
                        // the direction.
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }

                // Published for the worker threads, which read this field instead of receiving the
                // code as an argument.
                lastPtzDirection = ptz_po;

                //区分单击和长按，并在结束后发送停止指令
                delayActionThread = new Thread(delayActionRunnalbe);
                delayActionThread.start();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //改变背景图片
                if(ptz_po > PTZ_ZOOM_IRIS_FOCUS_START){
                    // Restores the lens group background under the same mPtzStyle rules used on
                    // press.
                    SetPtzButtonStateBackground(ptz_po, v, false);
                }else if(v instanceof ImageView) { //上下左右
                    // Returns the wheel to its normal image and orientation.
                    ImageView imageView = (ImageView) v;
                    imageView.setRotation(0);
                    imageView.setImageResource(resCircleDirection);
                }

                // Interrupting turns a press shorter than 400 ms into a tap, or ends a hold.
                // Either way, the action thread then starts the stop burst itself.
                try {
                    if (delayActionThread != null) {
                        delayActionThread.interrupt();
                    }
                    delayActionThread = null;
                }catch (Exception e){
                    //do nothing
                }
                break;
        }

        return true;
    }

    /**
     * Returns a new list holding the checked beans in mPrePointBean order. The bean objects are
     * shared, so changes to them show up in the main list.
     */
    private ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> selectDeletePrePointArray = new ArrayList<>();
        ArrayList<PrePointBean> mPrePointBeans = this.mPrePointBean;
        for (int i = 0; i < mPrePointBeans.size(); i++) {
            PrePointBean prePointItem = mPrePointBeans.get(i);
            if (prePointItem.isCheck()) { //为true
                selectDeletePrePointArray.add(prePointItem);
                LogUtils.dTag("PTZNewCtrlView", "预置点选择了：" + prePointItem);
            }
        }

        return selectDeletePrePointArray;
    }


    /**
     * Keeps ll_af5_set visible in both modes. Entering config mode marks every bean as editable;
     * leaving it clears both the edit mode and the check of each bean. Network callbacks also call
     * this with false, so each finished request leaves config mode.
     */
    private void showPointEditMenuBar(boolean isShow) {
        ArrayList<PrePointBean> mPrePointBeans = this.mPrePointBean;
        ll_af5_set.setVisibility(VISIBLE); // 编辑栏始终显示，配置按钮随配置状态显示或隐藏
        // INVISIBLE instead of GONE keeps the bar's space. It also matters to the grid click
        // handler, which toggles checks only while ll_peizhi reports VISIBLE.
        ll_peizhi.setVisibility(isShow? VISIBLE : INVISIBLE);


        if(isShow){ //当前是配置状态
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean cItem = mPrePointBeans.get(i);
                cItem.setEditMode(true);
            }
        }else{
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean cItem = mPrePointBeans.get(i);
                cItem.setEditMode(false);
                cItem.setCheck(false);
            }
        }
        prePointAdapter.notifyDataSetChanged();

    }


    /**
     * Sends ActionType 101 with the preset number as Step and the bean's name. A device that is
     * already initialized is used directly. Otherwise, a new PanelDevice for iotId is initialized
     * first, and if that init fails no request is sent and no toast appears.
     */
    public void setPrePoint(String iotId, PanelDevice panelDevice, PrePointBean pointBean) {

        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType",101 );
        params.addArg("Step",pointBean.getPrePointValue());
        params.addArg("Name",pointBean.getName());
        if(panelDevice.isInit()) {
            panelDevice.invokeService(params.toJsonString(), (success, data) -> {
                if (success) {
                    //成功
                    pointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        }else{
            PanelDevice newPanelDevice = new PanelDevice(iotId);
            newPanelDevice.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    newPanelDevice.invokeService(params.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG,"success:" + success1 + ",data:" + data1);
                        if (success1) {
                            //成功
                            pointBean.setIotId(iotId);
                            prePointAdapter.notifyDataSetChanged();
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_success));
                        } else {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_fail));
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends ActionType 102 with preIndex as Step, using the same initialize-if-needed path as
     * setPrePoint. The bean list is not touched; only a toast reports the result.
     */
    public void callPrePoint(String iotId, PanelDevice panelDevice, int preIndex) {

        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType",102 );
        params.addArg("Step",preIndex);
        if(panelDevice.isInit()) {
            panelDevice.invokeService(params.toJsonString(), (success, data) -> {
                if (success) {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        }else{
            PanelDevice newPanelDevice = new PanelDevice(iotId);
            newPanelDevice.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    newPanelDevice.invokeService(params.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG,"success:" + success1 + ",data:" + data1);
                        if (success1) {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }


    /**
     * Sends ActionType 107 directly on panelDevice, without initializing it first. Only the
     * success of the request with i equal to total-1 removes the whole saved selection from the
     * list. For example, with three checked beans, only the response for i=2 refreshes the grid.
     */
    public void deletePrePoint(String iotId, PanelDevice panelDevice, PrePointBean pointBean, int i, int total) {

        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType",107 );
        params.addArg("Step",pointBean.getPrePointValue());
        panelDevice.invokeService(params.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:" + success + ",data:" + data);
            if (success) {
                //最后一个删除完成后刷新列表
                if(i == (total-1)) {
                    if(selectDeletePrePoints != null && selectDeletePrePoints.size() > 0){
                        this.mPrePointBean.removeAll(selectDeletePrePoints);
                        prePointAdapter.setData(mPrePointBean);
                    }
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_pre_success));
                }
            } else {
                // On failure, data is cast to AError for the log message, and a failure toast
                // follows for that bean.
                LogUtils.dTag(TAG,"error:" + ((AError)data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_pre_fail));
            }
            // Runs after every response, success or failure, so config mode ends as soon as any
            // delete answers.
            showPointEditMenuBar(false);
        });

    }

    /**
     * Sends ActionType 133 with duration parsed from value and the preset number as Step. A
     * non-numeric value makes parseInt throw before anything is sent. On success, the grid is
     * redrawn from mPrePointBean to show the new home flags.
     */
    public void setHomePoint(String iotId,PanelDevice panelDevice, PrePointBean pointBean, String value) {
        LogUtils.dTag(TAG,"预置看守位:");
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType",133 );
        params.addArg("duration",Integer.parseInt(value));
        params.addArg("Step",pointBean.getPrePointValue());
        panelDevice.invokeService(params.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:" + success + ",data:" + data);
            if (success) {
                //成功
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_ks_success));
                prePointAdapter.setData(mPrePointBean);
            } else {
                LogUtils.dTag(TAG,"error:" + ((AError)data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_ks_fail));
            }
            showPointEditMenuBar(false);
        });
    }

    /**
     * Sends ActionType 134 with Step 0. No preset number is needed, because the request addresses
     * the device's single home position.
     */
    public void deleteHomePoint(String iotId, PanelDevice panelDevice) {
        LogUtils.dTag(TAG,"删除看守位:");
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType",134 );
        params.addArg("Step",0);
        panelDevice.invokeService(params.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:" + success + ",data:" + data);
            if (success) {
                //成功
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_ks_success));
            } else {
                LogUtils.dTag(TAG,"error:" + ((AError)data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_ks_fail));
            }
            showPointEditMenuBar(false);
        });
    }


    /**
     * Picks the smallest preset number from 1 to 16 that no bean uses. For example, existing
     * values {1, 2, 4} give 3, and an empty list gives 1. When all 16 are taken the result stays 0
     * and only a toast appears. The outer catch also turns a missing list or device, such as when
     * initF18S was never called, into a toast.
     */
    public void addPoint() {
        try {
        ArrayList<PrePointBean> mPrePointBeans = this.mPrePointBean;
        // 0 means that no free slot was found; real preset numbers start at 1.
        int newPrePointValue = 0;

        if(mPrePointBeans.size() != 0) {
            for (int i = 0; i < mPrePointBeans.size(); i++) {
            }

            //查找1~16中第一个未使用的预置点号
            for (int i = 1; i <= 16; i++) {
                // A number counts as used if any bean has that value, so duplicate values in the
                // list are harmless.
                boolean isInnerTheList = false;
                for (int j = 0; j < mPrePointBeans.size(); j++) {
                    if (i == mPrePointBeans.get(j).getPrePointValue()) {
                        isInnerTheList = true;
                    }
                }
                if (!isInnerTheList) {
                    newPrePointValue = i;
                    break;
                }
            }
        }else{
            newPrePointValue = 1;
        }

        if (newPrePointValue != 0) {
                try {
                    PrePointBean mPrePointValue = new PrePointBean();
                    mPrePointValue.setPrePointValue(newPrePointValue);
                    mPrePointValue.setIotId(mPrePointBeanMainDevice.getIotId());
                    mPrePointValue.setName(StringUtils.getString(R.string.preset) + newPrePointValue);
                    // Returns true whether the directory was just created or already existed. On
                    // false, no snapshot is taken and the bean gets no picPath.
                    boolean fileDir = FileUtils.createOrExistsDir(DCIM_Util.getPrePointPicPathDir(mPrePointValue.getIotId()));
                    LogUtils.dTag(TAG,"fileDir:" + fileDir );
                    if (fileDir) {
                        String nowDefaultPrePointPicFilePath = DCIM_Util.getNowPrePointPicFilePath(mPrePointValue.getIotId(), mPrePointValue.getPrePointValue());
                        // Removes any earlier picture at this path so that the file there
                        // afterwards is the new snapshot.
                        if (FileUtils.isFileExists(nowDefaultPrePointPicFilePath)) {
                            FileUtils.delete(nowDefaultPrePointPicFilePath);
                        }

                        // The listener gets the exact path under the main device's preset
                        // directory for this number.
                        mListener.snapShot(nowDefaultPrePointPicFilePath);
                        mPrePointValue.setPicPath(nowDefaultPrePointPicFilePath);

                    }

                    // A new PanelDevice is passed, so setPrePoint takes its initialize-then-invoke
                    // path whenever that device reports that it is not initialized.
                    setPrePoint(mPrePointBeanMainDevice.getIotId(), new PanelDevice(mPrePointBeanMainDevice.getIotId()), mPrePointValue);

                    // The bean is appended and shown right after the request is issued.
                    // setPrePoint's failure branch only shows a toast.
                    mPrePointBean.add(mPrePointValue);
                    prePointAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else {

            Toast.makeText(getContext(), StringUtils.getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
        }
        }catch (Exception e){
            // Appends the exception's localized message to the failure text, so the toast shows
            // why adding failed.
            ToastUtil.showShort( StringUtils.getString(R.string.ptz_af5_add_exception) + e.getLocalizedMessage());
        }
    }
}
