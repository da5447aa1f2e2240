/*
 * Builds a pan-tilt-zoom control panel for a live player and turns touches into numbered commands
 * sent to an OnPTZCtrlListener. init inflates a layout and rebuilds it into a two-page tab pager:
 * one page has a direction circle between a zoom column and a focus column, the other has six
 * preset buttons. Pressing the circle or a zoom/focus/iris button starts a worker thread that
 * waits 400 ms. If the finger lifts during that wait, one command is sent; otherwise the command
 * repeats until release, and a second thread then sends stop commands. init must run before any
 * touch or click, because every handler reads the listener and the view fields that init fills.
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

public class PTZCtrlView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "PTZCtrlView";

    /**
     * Action codes passed as the first argument of onPTZAction. PTZ_STOP is sent only by
     * delayStopRunnable, and 1 to 4 are the directions chosen by the circle's hit test in onTouch.
     */
    public static final int PTZ_STOP = 0;
    public static final int PTZ_LEFT = 1;
    public static final int PTZ_TOP   = 2;
    public static final int PTZ_RIGHT  = 3;
    public static final int PTZ_BOTTOM  = 4;
    public static final int PTZ_CENTER = 5;

    /**
     * Sent from onClick with the tapped button's tag (1 to 5) as the preset number in the second
     * argument.
     */
    public static final int PTZ_PRESET_CALL  = 21;

    public static final int PTZ_PRESET_SET  = 20;

    /**
     * Threshold, not a command: onTouch treats any tag greater than 10 as a zoom, iris or focus
     * button and anything else as the direction circle, so codes 11 to 16 must stay above it.
     */
    public static final int PTZ_ZOOM_IRIS_FOCUS_START  = 10;
    public static final int PTZ_ZOOM_IN  = 11;
    public static final int PTZ_ZOOM_OUT = 12;
    public static final int PTZ_IRIS_IN  = 13;
    public static final int PTZ_IRIS_OUT = 14;
    public static final int PTZ_FOCUS_IN  = 15;
    public static final int PTZ_FOCUS_OUT = 16;

    /**
     * Count of preset buttons; setPresetPreviewFile ignores any index outside 0 to 5.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM = 6;

    /**
     * Style codes read by SetPtzButtonStateBackground to pick which group of background views to
     * repaint; init sets the two-column zoom/focus style.
     */
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;
    private int mPtzStyle = -1;

    /**
     * Written on the UI thread at each ACTION_DOWN and read by the action worker thread, which
     * sends a command only while this is greater than 0.
     */
    private int lastPtzDirection = -1;

    LinearLayout root_view;
    ViewPager vp_ptz_tabs;
    TextView ptz_tip_view;

    LinearLayout btn_zoom_in;
    LinearLayout btn_zoom_out;
    LinearLayout btn_iris_in;
    LinearLayout btn_iris_out;
    LinearLayout btn_focus_in;
    LinearLayout btn_focus_out;

    StateButton btn_preset_set;

    LinearLayout ptz_scene_normal;
    LinearLayout ptz_scene_preset;

    RelativeLayout ptz_tab_bar_layout;
    TabLayout ptz_tab_bar;

    LinearLayout ptz_direction_circle_layout;
    ImageView ptz_direction_circle;

    ImageView btn_preset1;
    ImageView btn_preset2;
    ImageView btn_preset3;
    ImageView btn_preset4;
    ImageView btn_preset5;
    ImageView btn_preset6;

    /**
     * Filled by init in button order, so list index 0 to 5 maps to the buttons tagged 1 to 6.
     */
    public LinkedList<ImageView> btn_preset_list = new LinkedList<>();

    LinearLayout preset_layout;
    Spinner preset_sp;

    LinearLayout scene3_btn_scale_focus_iris_layout;
    ImageView scene3_btn_zoom_in;
    ImageView scene3_btn_zoom_out;

    ImageView scene3_btn_focus_in;
    ImageView scene3_btn_focus_out;

    ImageView scene3_btn_iris_in;
    ImageView scene3_btn_iris_out;

    LinearLayout scene3_btn_zoom_background;
    LinearLayout scene3_btn_focus_background;
    LinearLayout scene3_btn_iris_background;

    ImageView scene2_btn_zoom_in;
    ImageView scene2_btn_zoom_out;
    ImageView scene2_btn_focus_in;
    ImageView scene2_btn_focus_out;
    LinearLayout scene2_btn_zoom_background;
    LinearLayout scene2_btn_focus_background;

    private LinearLayout scene2_btn_zoom_vertical_layout;
    private LinearLayout scene2_btn_focus_vertical_layout;

    TextView tvPresetOne;
    TextView tvPresetTwo;
    TextView tvPresetThree;
    TextView tvPresetFour;
    TextView tvPresetFive;
    TextView tvPresetMore;

    /**
     * The pressed image is shown while a direction is held and is rotated so that it points at the
     * pressed side.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;

    /**
     * Kept so that ACTION_UP can interrupt the repeating action thread and stop() can interrupt a
     * pending stop sequence.
     */
    Thread delayActionThread = null;
    Thread delayStopThread = null;

    boolean mIsPresetSupport = false;
    int mPresetID = 1;

    /**
     * Copied from init's landDev argument; it selects numbered circle images instead of
     * placeholder backgrounds for the preset buttons.
     */
    private boolean mLanDev;

    public PTZCtrlView(Context context) {
        super(context);
    }

    public PTZCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callback for every command this view produces. The param argument is 0 for moves, zoom,
     * focus and iris, and the preset number for PTZ_PRESET_CALL. onPTZAction is called from worker
     * threads for touch commands and from the UI thread for preset taps.
     */
    public interface OnPTZCtrlListener{
        void onPTZAction(int action, int param);
        void onPresetCallDialogOpen();
        void onPresetConfigDialogOpen();
    }

    OnPTZCtrlListener mListener;

    /**
     * Inflates the layout, looks up every child, stores the listener and flags, tags and wires the
     * buttons, then rebuilds the view tree. It returns this so construction and init can be
     * chained.
     */
    public PTZCtrlView init(OnPTZCtrlListener listener, boolean isPresetSupport, boolean landDev) {
        LayoutInflater.from(getContext()).inflate(R.layout.ptzctrl_view, this, true);

        root_view = findViewById(R.id.root_view);
        vp_ptz_tabs = (ViewPager) findViewById(R.id.vp_ptz_tabs);
        ptz_tip_view = findViewById(R.id.ptz_tip_view);

        btn_zoom_in = findViewById(R.id.btn_zoom_in);
        btn_zoom_out = findViewById(R.id.btn_zoom_out);

        btn_iris_in = findViewById(R.id.btn_iris_in);
        btn_iris_out = findViewById(R.id.btn_iris_out);

        btn_focus_in = findViewById(R.id.btn_focus_in);
        btn_focus_out = findViewById(R.id.btn_focus_out);

        btn_preset_set = findViewById(R.id.btn_preset_set);

        ptz_scene_normal = (LinearLayout) findViewById(R.id.ptz_scene_normal);

        ptz_scene_preset = (LinearLayout) findViewById(R.id.ptz_scene_preset);

        ptz_tab_bar_layout = findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = findViewById(R.id.ptz_tab_bar);

        ptz_direction_circle_layout = findViewById(R.id.ptz_direction_circle_layout);
        ptz_direction_circle = findViewById(R.id.ptz_direction_circle);

        preset_layout = (LinearLayout) findViewById(R.id.preset_layout);

        scene3_btn_scale_focus_iris_layout = (LinearLayout) findViewById(R.id.scene3_btn_scale_focus_iris_layout);

        scene2_btn_zoom_vertical_layout = (LinearLayout) findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_focus_vertical_layout = (LinearLayout) findViewById(R.id.scene2_btn_focus_vertical_layout);

        scene2_btn_zoom_background = (LinearLayout) findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = (ImageView) findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = (ImageView) findViewById(R.id.scene2_btn_zoom_out);

        scene2_btn_focus_background = (LinearLayout) findViewById(R.id.scene2_btn_focus_background);
        scene2_btn_focus_in = (ImageView) findViewById(R.id.scene2_btn_focus_in);
        scene2_btn_focus_out = (ImageView) findViewById(R.id.scene2_btn_focus_out);

        scene3_btn_zoom_background = (LinearLayout) findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = (ImageView) findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = (ImageView) findViewById(R.id.scene3_btn_zoom_out);

        scene3_btn_focus_background = (LinearLayout) findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = (ImageView) findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = (ImageView) findViewById(R.id.scene3_btn_focus_out);

        scene3_btn_iris_background = (LinearLayout) findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = (ImageView) findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = (ImageView) findViewById(R.id.scene3_btn_iris_out);

        tvPresetOne = (TextView) findViewById(R.id.tvPresetOne);
        tvPresetTwo = (TextView) findViewById(R.id.tvPresetTwo);
        tvPresetThree = (TextView) findViewById(R.id.tvPresetThree);
        tvPresetFour = (TextView) findViewById(R.id.tvPresetFour);
        tvPresetFive = (TextView) findViewById(R.id.tvPresetFive);
        tvPresetMore = (TextView) findViewById(R.id.tvPresetMore);

        mListener = listener;

        mIsPresetSupport = isPresetSupport;
        mLanDev = landDev;

        // A tag of 1 is not above the zoom/focus threshold, so touches on the circle go to the hit
        // test, which replaces the direction with the side actually pressed.
        ptz_direction_circle.setTag(PTZ_LEFT);

        btn_preset1 = findViewById(R.id.btn_preset0);
        btn_preset2 = findViewById(R.id.btn_preset1);
        btn_preset3 = findViewById(R.id.btn_preset2);
        btn_preset4 = findViewById(R.id.btn_preset3);
        btn_preset5 = findViewById(R.id.btn_preset4);
        btn_preset6 = findViewById(R.id.btn_preset5);

        // Devices with the LAN flag hide the text labels under the presets and show numbered
        // circle images. The sixth button's image depends on whether ExtraFunc.GetPlang() returns
        // 1.
        if(mLanDev){
            tvPresetOne.setVisibility(View.GONE);
            tvPresetTwo.setVisibility(View.GONE);
            tvPresetThree.setVisibility(View.GONE);
            tvPresetFour.setVisibility(View.GONE);
            tvPresetFive.setVisibility(View.GONE);
            tvPresetMore.setVisibility(View.GONE);
            btn_preset1.setImageResource(R.drawable.lan_dev_circle_one);
            btn_preset2.setImageResource(R.drawable.lan_dev_circle_two);
            btn_preset3.setImageResource(R.drawable.lan_dev_circle_three);
            btn_preset4.setImageResource(R.drawable.lan_dev_circle_four);
            btn_preset5.setImageResource(R.drawable.lan_dev_circle_five);

            if(ExtraFunc.GetPlang() == 1){
                btn_preset6.setImageResource(R.drawable.lan_dev_circle_more_cn);
            }else{
                btn_preset6.setImageResource(R.drawable.lan_dev_circle_more_en);
            }

        }else{

            // Other devices get a placeholder background under each preset button, so thumbnails
            // set later by setPresetPreviewFile appear on top of it.
            btn_preset1.setBackgroundResource(R.drawable.ptz_preset_placeholer);

            btn_preset2.setBackgroundResource(R.drawable.ptz_preset_placeholer);

            btn_preset3.setBackgroundResource(R.drawable.ptz_preset_placeholer);

            btn_preset4.setBackgroundResource(R.drawable.ptz_preset_placeholer);

            btn_preset5.setBackgroundResource(R.drawable.ptz_preset_placeholer);

            btn_preset6.setBackgroundResource(R.drawable.ptz_preset_placeholer);
        }

        // onTouch reads these tags back as the action code. Every view given this touch listener
        // must carry an Integer tag, or the cast in onTouch throws.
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

        btn_preset_set.setOnClickListener(this);

        ptz_direction_circle.setOnTouchListener(this);

        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);
        btn_preset6.setOnClickListener(this);

        // The tags become the preset number sent with PTZ_PRESET_CALL. Only the first five are
        // sent, because onClick sends the sixth button to the preset dialog instead.
        btn_preset1.setTag(1);
        btn_preset2.setTag(2);
        btn_preset3.setTag(3);
        btn_preset4.setTag(4);
        btn_preset5.setTag(5);
        btn_preset6.setTag(6);

        resCircleDirection = R.drawable.direct_normal_ipc;
        resCircleDirectionPressed =  R.drawable.direct_right_ipc;
        ptz_direction_circle.setImageResource(R.drawable.direct_normal_ipc);

        // Clears the root container so that the inflated pieces can be added back in a fixed
        // order: first the tab bar, then the pager.
        root_view.removeAllViews();
        //设置预置点
        btn_preset_list.add(btn_preset1);
        btn_preset_list.add(btn_preset2);
        btn_preset_list.add(btn_preset3);
        btn_preset_list.add(btn_preset4);
        btn_preset_list.add(btn_preset5);
        btn_preset_list.add(btn_preset6);


        // The tab bar gets a fixed size of 166 by 48 dp, converted to pixels for the current
        // screen density.
        LinearLayout.LayoutParams tab_bar_layout_params = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 166), DensityUtils.dp2px(getContext(), 48));
        root_view.addView(ptz_tab_bar_layout, tab_bar_layout_params);

        LinearLayout.LayoutParams tabs_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root_view.addView(vp_ptz_tabs, tabs_layout_params);

        // The pages and the tab names are parallel lists: index 0 is the direction and zoom page
        // and index 1 is the preset page. Both lists must be kept in the same order.
        List<View> ptzPages = new ArrayList<>();
        List<String> ptzTabNames = new ArrayList<>();
        ptzPages.add(ptz_scene_normal);
        ptzPages.add(ptz_scene_preset);
        ptzTabNames.add(getContext().getString(R.string.ptz));
        ptzTabNames.add(getContext().getString(R.string.ptz_preset));
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(ptzPages, ptzTabNames, getContext());
        vp_ptz_tabs.setAdapter(adapter);

        ptz_tab_bar.setVisibility(VISIBLE);
        ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);

        LinearLayout.LayoutParams preset_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ptz_scene_preset.addView(preset_layout, preset_layout_params);

        // Only the two-column style is set here, so presses repaint the scene2 zoom and focus
        // backgrounds.
        mPtzStyle = PTZ_STYLE_ZOOM_FOCUS;
        Log.d("PTZCtrlView","circle, zoom and focus");
        // Zero-width, weight-1 spacers at both ends share the leftover width equally. That centers
        // the zoom column, the circle and the focus column, which are kept 16 dp apart by the
        // margins below.
        LinearLayout.LayoutParams empty_text_view_layout_params_left = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        ptz_scene_normal.addView(new TextView(getContext()), empty_text_view_layout_params_left);

        LinearLayout.LayoutParams scene2_zoom_in_out_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding_zoom = DensityUtils.dp2px(getContext(), 16);
        scene2_zoom_in_out_layout_params.setMargins(0,0, padding_zoom, 0);
        scene2_zoom_in_out_layout_params.gravity = Gravity.CENTER;
        ptz_scene_normal.addView(scene2_btn_zoom_vertical_layout, scene2_zoom_in_out_layout_params);

        LinearLayout.LayoutParams scene2_direction_circle_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scene2_direction_circle_layout_params.gravity = Gravity.CENTER;
        ptz_scene_normal.addView(ptz_direction_circle_layout, scene2_direction_circle_layout_params);

        LinearLayout.LayoutParams scene2_focus_in_out_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding_focus = DensityUtils.dp2px(getContext(), 16);
        scene2_focus_in_out_layout_params.setMargins(padding_focus,0, 0, 0);
        scene2_focus_in_out_layout_params.gravity = Gravity.CENTER;
        ptz_scene_normal.addView(scene2_btn_focus_vertical_layout, scene2_focus_in_out_layout_params);
        LinearLayout.LayoutParams empty_text_view_layout_params_right = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        ptz_scene_normal.addView(new TextView(getContext()),
                empty_text_view_layout_params_right);
        return this;
    }

    /**
     * Resets the preset button at a 0-based index back to a fixed resource image and, when a path
     * is given, deletes that file. Unlike setPresetPreviewFile it has no range check, so callers
     * must pass 0 to 5 or LinkedList.get throws.
     */
    public void delPresetPreviewFile(int presetIndex, String filePath) {

        Log.d(TAG, "filePath:" + filePath);
        if(TextUtils.isEmpty(filePath)){
            btn_preset_list.get(presetIndex).setImageURI(Uri.parse("res:///2131231693"));
            return;
        }
        btn_preset_list.get(presetIndex).setImageURI(Uri.parse("res:///2131231693"));

        FileUtils.delete(filePath);
    }

    public final LinkedList<ImageView> btn_preset_list_ = new LinkedList<>();
    /**
     * Rebuilds btn_preset_list_ from the six button fields on each call, then shows the decoded
     * image file on the button at a 0-based index. For example, index 2 targets the third button,
     * tagged 3. A missing or undecodable file leaves the button as it was.
     */
    public void setPresetPreviewFile(int presetIndex, String filePath) {
        btn_preset_list_.clear();
        btn_preset_list_.add(btn_preset1);
        btn_preset_list_.add(btn_preset2);
        btn_preset_list_.add(btn_preset3);
        btn_preset_list_.add(btn_preset4);
        btn_preset_list_.add(btn_preset5);
        btn_preset_list_.add(btn_preset6);

        // The list is filled before this check, so it holds all six buttons even when the index is
        // rejected.
        if(presetIndex < 0 || presetIndex >= PTZ_PRESET_VISIBLE_NUM){
            return;
        }

        if(FileUtils.isFileExists(filePath)){
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if(bitmap != null){
                btn_preset_list_.get(presetIndex).setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Resets every preset button to one resource image and then gives the sixth button a different
     * one. The order matters, because the last call overrides what the loop set on btn_preset6.
     */
    public void clearPresetPreviews(){
        for (ImageView preset:btn_preset_list) {
            preset.setImageURI(Uri.parse("res:///2131231693"));
        }
        btn_preset6.setImageURI(Uri.parse("res:///2131231692"));
    }

    /**
     * Interrupts a running stop sequence, which makes its sleep throw and skips any PTZ_STOP sends
     * still pending. Each ACTION_DOWN calls this first, so stop commands from the previous press
     * cannot arrive after the new movement starts.
     */
    public void stop(){

        try{
            if (delayStopThread != null){
                delayStopThread.interrupt();
            }
            delayStopThread = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tag is the action code set in init: 1 for the circle, 11 to 16 for the zoom, focus
        // and iris buttons.
        int ptz_direction = (int) v.getTag();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                stop();
                if(ptz_direction > PTZ_ZOOM_IRIS_FOCUS_START){ //zoom and focus, iris
                    SetPtzButtonStateBackground(ptz_direction, v, true);
                }else{
                    // Hit test on a three-by-three grid made from integer thirds of the circle's
                    // size, using coordinates relative to the touched view. For a 300 by 300
                    // circle the thirds are 100 and 200, so (50,150) is left, (150,50) is top,
                    // (250,150) is right and (150,250) is bottom. Corners, the center and points
                    // exactly on a boundary match none of the four branches.
                    int ptz_direction_circle_width = ptz_direction_circle.getWidth();
                    int ptz_direction_circle_height = ptz_direction_circle.getHeight();
                    Log.w(TAG, "event.getX()" + event.getX() + " " + event.getY() );
                    Log.w(TAG, "  w h " + ptz_direction_circle_width + " " + ptz_direction_circle_height);
                    if(v instanceof ImageView){
                        ImageView pressed_arrow = (ImageView) v;
                        if(event.getX() < ptz_direction_circle_width / 3
                                && (event.getY() > ptz_direction_circle_height / 3)
                                && event.getY() < ptz_direction_circle_height * 2 / 3){
                            Log.w(TAG, "left pressed");
                            ptz_tip_view.setText(R.string.left);
                            pressed_arrow.setImageResource(resCircleDirectionPressed);
                            // The pressed image points right at rotation 0. It is turned -180
                            // degrees for left, -90 for top and 90 for bottom, because positive
                            // rotation is clockwise on Android.
                            pressed_arrow.setRotation(-180);
                            ptz_direction = PTZ_LEFT;
                        }else if(event.getX() > ptz_direction_circle_width / 3
                                && event.getX() < ptz_direction_circle_width * 2 / 3
                                && event.getY() < ptz_direction_circle_height / 3){
                            Log.w(TAG, "top pressed");
                            ptz_tip_view.setText(R.string.top);
                            pressed_arrow.setImageResource(resCircleDirectionPressed);

                            pressed_arrow.setRotation(-90);
                            ptz_direction = PTZ_TOP;
                        }
                        else if(event.getX() > ptz_direction_circle_width * 2 / 3
                                && (event.getY() > ptz_direction_circle_height / 3)
                                && event.getY() < ptz_direction_circle_height * 2 / 3){
                            Log.w(TAG, "right pressed");
                            ptz_tip_view.setText(R.string.right);
                            pressed_arrow.setImageResource(resCircleDirectionPressed);
                            pressed_arrow.setRotation(0);
                            ptz_direction = PTZ_RIGHT;
                        }
                        else if(event.getX() > ptz_direction_circle_width / 3
                                && (event.getX() < ptz_direction_circle_width * 2 / 3)
                                && event.getY() > ptz_direction_circle_height * 2 / 3){
                            Log.w(TAG, "bottom pressed");
                            ptz_tip_view.setText(R.string.bottom);
                            pressed_arrow.setImageResource(resCircleDirectionPressed);
                            pressed_arrow.setRotation(90);
                            ptz_direction = PTZ_BOTTOM;
                        }
                    }else{
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }
                // The direction is stored before the worker starts so that the worker reads the
                // value for this press.
                lastPtzDirection = ptz_direction;
                delayActionThread = new Thread(delayActionRunnalbe);
                delayActionThread.start();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // On release or cancel, the pressed look is restored first, then the action thread
                // is interrupted. An interrupt during the first 400 ms gives the single-command
                // path; a later one ends the repeat loop. Both paths then start the stop sequence.
                if(ptz_direction > PTZ_ZOOM_IRIS_FOCUS_START){
                    SetPtzButtonStateBackground(ptz_direction, v, false);
                }else{
                    if(v instanceof  ImageView) {
                        ImageView pressed_arrow = (ImageView) v;
                        pressed_arrow.setRotation(0);
                        pressed_arrow.setImageResource(R.drawable.direct_normal_ipc);
                    }
                }
                try{
                    if (delayActionThread != null){
                        delayActionThread.interrupt();
                    }
                    delayActionThread = null;
                }catch (Exception e) {
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps later MOVE, UP and CANCEL events going to this view, which
        // the release handling needs.
        return true;
    }

    /**
     * Repaints the shared background of a button pair so that it shows which half is held, and
     * restores the plain pair image on release. The pair is chosen from the action code and the
     * current style.
     */
    private void SetPtzButtonStateBackground(int ptz_direction, View v, boolean isPressed){
        switch(mPtzStyle){
            // In the horizontal scene3 style, each in/out pair shares one background view, and the
            // image shows the left or right half as pressed.
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:
                if(ptz_direction == PTZ_ZOOM_IN){
                    if(isPressed){
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(ptz_direction == PTZ_ZOOM_OUT){
                    if(isPressed){
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(ptz_direction == PTZ_FOCUS_IN){
                    if(isPressed){
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(ptz_direction == PTZ_FOCUS_OUT){
                    if(isPressed){
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(ptz_direction == PTZ_IRIS_IN){
                    if(isPressed){
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(ptz_direction == PTZ_IRIS_OUT){
                    if(isPressed){
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }
                break;
            // In the vertical scene2 style, zoom and focus each use a vertical pair image, with
            // the top or bottom half shown as pressed.
            case PTZ_STYLE_ZOOM_FOCUS:
                if(ptz_direction == PTZ_ZOOM_IN){
                    if(isPressed){
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(ptz_direction == PTZ_ZOOM_OUT){
                    if(isPressed){
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(ptz_direction == PTZ_FOCUS_IN){
                    if(isPressed){
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    }else{
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(ptz_direction == PTZ_FOCUS_OUT){
                    if(isPressed){
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    }else{
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }
                break;
            default:
                break;
        }
    }

    // A release within the first 400 ms interrupts the wait and counts as a single click;
    // otherwise the action is repeated every 400 ms until the release interrupts it.
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run() {
            try{
                Thread.sleep(400);
            }catch (Exception e)
            {
                // Reaching this branch means the release interrupted the first wait. The command
                // is then sent once and the stop sequence starts right away.
                if (lastPtzDirection > 0){
                    Log.d(TAG, "click happen.");
                    mListener.onPTZAction(lastPtzDirection, 0);
                    delayStopThread = new Thread(delayStopRunnable);
                    delayStopThread.start();
                }
                return;
            }

            Log.d(TAG, "long click happen.");
            // Repeats the command at most 100 times, 400 ms apart, which is about 40 seconds;
            // after that the stop sequence runs even if the finger is still down. For example, a
            // 2-second hold sends roughly five commands, at about 0.4, 0.8, 1.2, 1.6 and 2.0
            // seconds.
            int long_press_count = 100;
            while (long_press_count-- > 0){
                if (lastPtzDirection > 0){
                    mListener.onPTZAction(lastPtzDirection, 0);
                }
                try{
                    Thread.sleep(400);
                }catch (Exception e)
                {
                    break;
                }
            }

            // The stop sequence starts whether the loop ended by interrupt or by using up its
            // count. The stored reference lets the next press cancel it through stop().
            delayStopThread = new Thread(delayStopRunnable);
            delayStopThread.start();

            // The tip text is cleared through post because this code runs on a worker thread, and
            // views may only be changed on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    ptz_tip_view.setText("");
                }
            });
        }
    };

    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            // Waits 100 ms, then sends PTZ_STOP twice, 400 ms apart, about 0.9 s in all. An
            // interrupt from stop() ends the sequence early, and the exception is swallowed so
            // that the tip is still cleared.
            try{
                Thread.sleep(100);
                int stop_times = 2;
                while (stop_times-- > 0){
                    mListener.onPTZAction(PTZ_STOP, 0);
                    Thread.sleep(400);
                }
            }catch (Exception e){

            }

            // Like the action thread, this hands the text change to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    ptz_tip_view.setText("");
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // Buttons are told apart by resource id. The ids btn_preset0 to btn_preset4 belong to the
        // fields btn_preset1 to btn_preset5, whose tags 1 to 5 are the preset numbers sent.
        switch (v.getId()){
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
                try{
                    // The tag cast sits inside try, so a view without an Integer tag only logs a
                    // stack trace instead of crashing the click.
                    int preset_id = (int)v.getTag();
                    mListener.onPTZAction(PTZ_PRESET_CALL, preset_id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // The sixth preset button, tagged 6, opens the listener's preset call dialog instead
            // of calling a preset directly.
            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;
            // Opens the preset configuration dialog through the listener. No command code is sent
            // from this view for it.
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;

            default:
                break;
        }
    }
}
