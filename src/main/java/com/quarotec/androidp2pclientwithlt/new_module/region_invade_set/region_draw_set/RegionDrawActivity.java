/*
 * Lets the user edit a polygon alarm region drawn over a live video view of a device, then sends
 * it to the device as an XML config. The device comes from the intent, and the alarm settings come
 * from a static field of RegionInvadeSetActivity2, so the same settings object is shared and
 * edited in place. loadConfigToUI fills the switches and the draw view from that object. The OK
 * button runs saveDataToDevice, which validates the polygon, writes the points back, builds the
 * XML message and sends it over P2P through a PanelDevice. onPause runs the same validation and
 * write-back without sending, and test_intersection supplies the edge-crossing check that both
 * use.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.region_draw_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityRegionDrawBinding;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RegionDrawActivity extends BaseActivity<ActivityRegionDrawBinding, RegionDrawViewModel> {

    public static final String TAG = "RegionDrawActivity";
    /**
     * Extra key used by startActivity to store the device and by initData to read it back with
     * getSerializableExtra.
     */
    private static final String intent_key_device = "device";
    private CommonDevice mCommonDevice;
    /**
     * Same object as RegionInvadeSetActivity2.smartAnalyseResponse. The switch states and polygon
     * points are written into it directly, so changes show through that static field even when
     * nothing is sent.
     */
    private NetSDK_PersonDetectAlarm smartAnalyseResponse;
    /**
     * Replaced on each showLoading call, so hideLoading can only dismiss the most recent dialog.
     */
    private Dialog loadingDialog;
    /**
     * Created in initData from the device's IoT id, even for an offline device. It carries the P2P
     * send in saveDataToDevice.
     */
    private PanelDevice panelDevice;

    /**
     * The device is stored as a Serializable extra under intent_key_device. The log call reads its
     * channel list, so commonDevice must not be null.
     */
    public static void startActivity(Context context, CommonDevice commonDevice) {
        Intent intent = new Intent(context, RegionDrawActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        Log.d(TAG, "startActivity: " + commonDevice.getChannelList());
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_region_draw;
    }

    @Override
    protected Class<RegionDrawViewModel> getViewModel() {
        return RegionDrawViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_set_area_alarm));
        // Copies the reference, so every edit below lands in the object held by
        // RegionInvadeSetActivity2.
        smartAnalyseResponse = RegionInvadeSetActivity2.smartAnalyseResponse;

        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        // Runs before the guard below. For an offline device it schedules finish after 1.5 s, and
        // because the status is not 1 the guard then skips the player and config setup.
        checkDeviceState();
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            initPlayer();
            loadConfigToUI(smartAnalyseResponse);
        }

        panelDevice = new PanelDevice(mCommonDevice.getIotId());
    }

    /**
     * Copies the two switch states and the stored polygon into the UI and wires the clear button.
     * The polygon work is started on a new thread that at once posts back to the UI thread, so all
     * view calls still run on the main thread, after initData has returned.
     */
    private void loadConfigToUI(NetSDK_PersonDetectAlarm personDetectAlarm) {
        mViewBinding.sbEnableDrawRect.setChecked(personDetectAlarm.drawrect);
        mViewBinding.sbDrawHumanRect.setChecked(personDetectAlarm.draw_human_enable);
        // Clearing does not empty the polygon. It resets the draw view to four corner points:
        // (0,0), (100,0), (100,100) and (0,100).
        mViewBinding.btnClearLines.setOnClickListener(v -> {
            List<Point> points = new LinkedList<>();
            points.add(new Point(0, 0));
            points.add(new Point(100, 0));
            points.add(new Point(100, 100));
            points.add(new Point(0, 100));
            mViewBinding.drawAreaView0.resetPoints(points);

        });

        new Thread(() -> {
            List<Point> polygon = new ArrayList<>();
            runOnUiThread(() -> {
                try {
                    mViewBinding.tipDrawLines.setText(R.string.tip_draw_polygon);
                    // Coordinates are stored as strings. A non-numeric value throws
                    // NumberFormatException, which the catch below swallows, so initDraw is
                    // skipped.
                    for (NetSDK_PersonDetectAlarm.Point point : personDetectAlarm.mPolygonPoints) {
                        int x = Integer.parseInt(point.x), y = Integer.parseInt(point.y);
                        polygon.add(new Point(x, y));
                    }
                    //多边形最多绘制10个点
                    mViewBinding.drawAreaView0.initDraw(1, polygon, 10);
                    // The listener only shows the polygon_point_limit toast.
                    mViewBinding.drawAreaView0.setEventListener(() -> {
                        ToastUtils.showShort(R.string.polygon_point_limit);
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            });

        }).start();

    }

    /**
     * Chooses the stream to play and gives the player and the draw overlay the same size.
     */
    private void initPlayer() {
        ArrayList<CommonDevice> playerDevices = new ArrayList<>();
        // A gun-ball device plays the second entry of its channel list (index 1), so that list
        // needs at least two entries. Any other device plays itself.
        if (mCommonDevice.isGunBall()) {
            CommonDevice device = mCommonDevice.getChannelList().get(1);
            Log.d("PtzCorrectActivity", "initPlayer: " + "=============" + mCommonDevice.getChannelList().size());
            playerDevices.add(device);
        } else {
            Log.d("PtzCorrectActivity", "initPlayer: " + "======1=======");
            playerDevices.add(mCommonDevice);
        }
        mViewBinding.videoPlayerFrag.setCurrentDevice(this, playerDevices, 0, null);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewBinding.videoPlayerFrag.getLayoutParams();
        lp.width = (int) ScreenUtils.getScreenWidth(this);
        // The cast applies to the screen width before the multiply, so the height uses integer
        // division: a 1080-pixel width gives 1080 * 9 / 16 = 607.
        lp.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        mViewBinding.videoPlayerFrag.setLayoutParams(lp);
        // The same LayoutParams object is set on both views, so the polygon overlay covers exactly
        // the video area.
        mViewBinding.drawAreaView0.setLayoutParams(lp);
    }

    /**
     * Status 1 counts as online. Any other value shows the offline wait dialog and closes the
     * activity 1500 ms later on the main looper.
     */
    private void checkDeviceState() {
        //设备是否在线
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener((item) -> finish());
        mViewBinding.btnOk.setOnClickListener((item) -> {
            saveDataToDevice();
        });
    }

    /**
     * Order matters here. The switch states are written first, the polygon is validated only when
     * drawrect is on, and then the points are copied and the XML is built and sent. A failed check
     * returns after the switch states are written but before mPolygonPoints is touched.
     */
    private void saveDataToDevice() {
        smartAnalyseResponse.drawrect = mViewBinding.sbEnableDrawRect.isChecked();
        smartAnalyseResponse.draw_human_enable = mViewBinding.sbDrawHumanRect.isChecked();
        if (smartAnalyseResponse.drawrect) {
            // A polygon needs at least three points; on fewer, the user gets both a dialog and a
            // toast.
            if (mViewBinding.drawAreaView0.mPoints.size() < 3) {
                TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                        getResources().getString(R.string.tip_more_polygon_line));
                Toast.makeText(this, getResources().getString(R.string.tip_more_polygon_line), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Builds one segment per edge. For points p0..pn-1 the loop adds (p1,p0), (p2,p1)
                // … (pn-1,pn-2), and the line after it closes the ring with (p0,pn-1). That gives
                // n segments, where segment i shares a vertex with segments i-1 and i+1 modulo n.
                List<RegionInvadeSetActivity2.Line> lines = new LinkedList<>();
                Point lastPoint = null;
                for (Point point : mViewBinding.drawAreaView0.mPoints) {
                    if (lastPoint != null) {
                        lines.add(new RegionInvadeSetActivity2.Line(point.x, point.y, lastPoint.x, lastPoint.y));
                    }
                    lastPoint = point;
                }
                lines.add(new RegionInvadeSetActivity2.Line(mViewBinding.drawAreaView0.mPoints.get(0).x, mViewBinding.drawAreaView0.mPoints.get(0).y, lastPoint.x, lastPoint.y));
                boolean intersection = false;
                // Checks every ordered pair of non-adjacent edges for a crossing and stops at the
                // first hit. With three points every other edge is a neighbour, so no pair is
                // tested and a triangle always passes.
                for (int i = 0; i < lines.size(); i++) {
                    for (int j = 0; j < lines.size(); j++) {
                        RegionInvadeSetActivity2.Line item1 = lines.get(i);
                        RegionInvadeSetActivity2.Line item2 = lines.get(j);
                        int lastItemIndex = i - 1;
                        if (lastItemIndex < 0) {
                            lastItemIndex = lines.size() - 1;
                        }
                        int nextItemIndex = i + 1;
                        if (nextItemIndex > lines.size() - 1) {
                            nextItemIndex = 0;
                        }
                        // Neighbouring edges share an endpoint, and test_intersection reports
                        // touching segments as intersecting. Without this skip, every polygon
                        // would be rejected.
                        if (i == j || nextItemIndex == j || lastItemIndex == j) continue;
                        Log.d(TAG, "check (" + item1.x1 + "," + item1.y1 + ")" + "(" + item1.x2 + "," + item1.y2 + ")" + "(" + item2.x1 + "," + item2.y1 + ")" + "(" + item2.x2 + "," + item2.y2 + ")");
                        boolean intersectionResult = test_intersection(item1.x1, item1.y1, item1.x2, item1.y2, item2.x1, item2.y1, item2.x2, item2.y2);
                        if (intersectionResult) {
                            Log.d(TAG, "intersection (" + item1.x1 + "," + item1.y1 + ")" + "(" + item1.x2 + "," + item1.y2 + ")" + "(" + item2.x1 + "," + item2.y1 + ")" + "(" + item2.x2 + "," + item2.y2 + ")");
                            intersection = true;
                        }
                        if (intersection) break;
                    }
                    if (intersection) break;
                }
                if (intersection) {
                    TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                            getResources().getString(R.string.tip_intersection_lines));
                    return;
                }
            }
        }


        // Also reached when drawrect is off; then the current points are stored with no count or
        // crossing check.
        smartAnalyseResponse.mPolygonPoints.clear();

        for (Point point : mViewBinding.drawAreaView0.mPoints) {
            NetSDK_PersonDetectAlarm.Point item = new NetSDK_PersonDetectAlarm.Point();
            // Coordinates are written back as strings, matching how loadConfigToUI parses them.
            item.x = String.valueOf(point.x);
            item.y = String.valueOf(point.y);
            smartAnalyseResponse.mPolygonPoints.add(item);
        }
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Wraps the XML with the device's channel number and the SYSTEM_CONFIG_SET_MESSAGE name.
        // The same 829 is passed again to p2PSendXml below.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        //提示用户操作发送中
        showLoading();
        try {
            // The message is encoded as GB2312 before sending. The callback hides the loading
            // dialog; on success it shows a toast and closes the screen, and on failure it shows a
            // toast and stays so the user can retry.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (success, response) -> {
                hideLoading();

                if (success) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }

            });
        } catch (UnsupportedEncodingException e) {
            // An UnsupportedEncodingException is rethrown as an unchecked RuntimeException, so it
            // is not shown to the user as a message.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player runs only while the activity is visible; onStop stops it.
        mViewBinding.videoPlayerFrag.start();
    }

    /**
     * Performs the same validation and point copy as saveDataToDevice but sends nothing. It is
     * used on pause to keep the latest drawing in the shared settings object.
     */
    private void saveCurrentArea() {
        smartAnalyseResponse.drawrect = mViewBinding.sbEnableDrawRect.isChecked();
        smartAnalyseResponse.draw_human_enable = mViewBinding.sbDrawHumanRect.isChecked();
        if (smartAnalyseResponse.drawrect) {

            if (mViewBinding.drawAreaView0.mPoints.size() < 3) {
                TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                        getResources().getString(R.string.tip_more_polygon_line));
                Toast.makeText(this, getResources().getString(R.string.tip_more_polygon_line), Toast.LENGTH_SHORT).show();
                return;
            } else {
                List<RegionInvadeSetActivity2.Line> lines = new LinkedList<>();
                Point lastPoint = null;
                for (Point point : mViewBinding.drawAreaView0.mPoints) {
                    if (lastPoint != null) {
                        lines.add(new RegionInvadeSetActivity2.Line(point.x, point.y, lastPoint.x, lastPoint.y));
                    }
                    lastPoint = point;
                }
                lines.add(new RegionInvadeSetActivity2.Line(mViewBinding.drawAreaView0.mPoints.get(0).x, mViewBinding.drawAreaView0.mPoints.get(0).y, lastPoint.x, lastPoint.y));
                boolean intersection = false;
                for (int i = 0; i < lines.size(); i++) {
                    for (int j = 0; j < lines.size(); j++) {
                        RegionInvadeSetActivity2.Line item1 = lines.get(i);
                        RegionInvadeSetActivity2.Line item2 = lines.get(j);
                        int lastItemIndex = i - 1;
                        if (lastItemIndex < 0) {
                            lastItemIndex = lines.size() - 1;
                        }
                        int nextItemIndex = i + 1;
                        if (nextItemIndex > lines.size() - 1) {
                            nextItemIndex = 0;
                        }
                        if (i == j || nextItemIndex == j || lastItemIndex == j) continue;
                        Log.d(TAG, "check (" + item1.x1 + "," + item1.y1 + ")" + "(" + item1.x2 + "," + item1.y2 + ")" + "(" + item2.x1 + "," + item2.y1 + ")" + "(" + item2.x2 + "," + item2.y2 + ")");
                        boolean intersectionResult = test_intersection(item1.x1, item1.y1, item1.x2, item1.y2, item2.x1, item2.y1, item2.x2, item2.y2);
                        if (intersectionResult) {
                            Log.d(TAG, "intersection (" + item1.x1 + "," + item1.y1 + ")" + "(" + item1.x2 + "," + item1.y2 + ")" + "(" + item2.x1 + "," + item2.y1 + ")" + "(" + item2.x2 + "," + item2.y2 + ")");
                            intersection = true;
                        }
                        if (intersection) break;
                    }
                    if (intersection) break;
                }
                if (intersection) {
                    TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                            getResources().getString(R.string.tip_intersection_lines));
                    return;
                }
            }
        }


        smartAnalyseResponse.mPolygonPoints.clear();

        for (Point point : mViewBinding.drawAreaView0.mPoints) {
            NetSDK_PersonDetectAlarm.Point item = new NetSDK_PersonDetectAlarm.Point();
            item.x = String.valueOf(point.x);
            item.y = String.valueOf(point.y);
            smartAnalyseResponse.mPolygonPoints.add(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including after a successful save. If validation fails, it shows
        // its dialog and leaves mPolygonPoints unchanged, although the switch states are already
        // written.
        saveCurrentArea();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewBinding.videoPlayerFrag.stop();
    }

    /**
     * Each call creates a new dialog and overwrites the field.
     */
    private void showLoading() {
        //用户操作进度loading
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        //用户操作进度loading
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Tests whether segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4). The first four checks
     * reject pairs whose bounding boxes do not overlap. The last two use cross products and reject
     * when both ends of one segment lie strictly on the same side of the other. Zero products
     * pass, so touching or overlapping collinear segments count as intersecting. Example:
     * (0,0)-(10,10) and (0,10)-(10,0) give cross products 100 and -100, then -100 and 100; both
     * products are negative, so the method returns true.
     */
    public static boolean test_intersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        if ((x1 > x2 ? x1 : x2) < (x3 < x4 ? x3 : x4)) {
            return false;
        }
        if ((y1 > y2 ? y1 : y2) < (y3 < y4 ? y3 : y4)) {
            return false;
        }
        if ((x3 > x4 ? x3 : x4) < (x1 < x2 ? x1 : x2)) {
            return false;
        }
        if ((y3 > y4 ? y3 : y4) < (y1 < y2 ? y1 : y2)) {
            return false;
        }
        if (((x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3)) * ((x2 - x3) * (y4 - y3) - (y2 - y3) * (x4 - x3)) > 0) {
            return false;
        }
        if (((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) * ((x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1)) > 0) {
            return false;
        }
        return true;
    }
}
