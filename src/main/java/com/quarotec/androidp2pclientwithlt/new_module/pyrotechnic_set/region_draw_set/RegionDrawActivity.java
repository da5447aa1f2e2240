/*
 * Lets the user edit a polygon alarm region drawn over live video from one device, and sends it to
 * that device. initData takes the alarm config object from PyrotechnicSetActivity2's static field
 * and the device from the intent, then loads the toggles and polygon points into drawAreaView0
 * only for an online device. The OK button checks the polygon (at least three points, no crossing
 * edges when drawrect is on), copies the points into that same config object, serializes it to
 * XML, wraps it in a protocol message with code 838 and sends it over P2P through PanelDevice;
 * success closes the screen. onPause runs the same check and copy without sending, so the shared
 * object keeps the edited area. The player starts in onStart and stops in onStop.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.region_draw_set;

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
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicDrawBinding;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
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

public class RegionDrawActivity extends BaseActivity<ActivityPyrotechnicDrawBinding, RegionDrawViewModel> {

    public static final String TAG = "RegionDrawActivity";

    private CommonDevice mCommonDevice;

    /**
     * Key shared by startActivity, which writes the extra, and initData, which reads it back with
     * getSerializableExtra.
     */
    private static final String intent_key_device = "device";

    /**
     * Built from the device's IoT id in initData and used only as the send target in
     * saveDataToDevice.
     */
    private PanelDevice panelDevice;
    /**
     * Same instance as PyrotechnicSetActivity2.smartAnalyseResponse, because only the reference is
     * copied, so every edit made here is seen through that static field without any copy back.
     */
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;

    public static void  startActivity(Context context, CommonDevice device){
        Intent intent = new Intent(context,RegionDrawActivity.class);
        intent.putExtra(intent_key_device,device);
        context.startActivity(intent);
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_pyrotechnic_draw;
    }

    @Override
    protected Class<RegionDrawViewModel> getViewModel() {
        return RegionDrawViewModel.class;
    }

    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_set_area_alarm));

        // The config comes through the static field rather than the intent; the object read here
        // is the one later edited and sent.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);

        // For an offline device this only schedules finish() 1.5 s later, so initData keeps
        // running and still creates panelDevice below.
        checkDeviceState();
        // With status other than 1 or empty extra capabilities, loadConfigToUI is skipped, so the
        // toggles, the clear button and the stored polygon are never loaded.
        if(mCommonDevice.getStatus()==1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
            initPlayer();
            loadConfigToUI(smartAnalyseResponse);

        }

        panelDevice = new PanelDevice(mCommonDevice.getIotId());
    }

    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse) {
        mViewBinding.sbEnableDrawRect.setChecked(smartAnalyseResponse.drawrect);
        mViewBinding.sbDrawHumanRect.setChecked(smartAnalyseResponse.drawtarget);

        // Clearing resets to the four corners of a 100 by 100 square rather than an empty list, in
        // the same coordinates that mPoints holds and that are later sent unchanged.
        mViewBinding.btnClearLines.setOnClickListener(view -> {
            List<Point> points = new LinkedList<>();
            Point p0 = new Point(0,0);
            Point p1 = new Point(100,0);
            Point p2 = new Point(100,100);
            Point p3 = new Point(0,100);
            points.add(p0);
            points.add(p1);
            points.add(p2);
            points.add(p3);

            mViewBinding.drawAreaView0.resetPoints(points);
        });

        //load previous area
        new Thread(()->{
            List<Point> points = new ArrayList<>();
            runOnUiThread(()->{
                try{
                    mViewBinding.tipDrawLines.setText(R.string.tip_draw_polygon);

                    // Coordinates are stored as strings; a non-numeric value makes parseInt throw,
                    // the catch below swallows it, and initDraw and the listener are then never
                    // set up.
                    for(NetSDK_FlameAndFlumesAlarm.Point p: smartAnalyseResponse.mPolygonPoints){
                        int x = Integer.parseInt(p.x);
                        int y = Integer.parseInt(p.y);
                        Point po = new Point(x,y);
                        points.add(po);
                    }
                    mViewBinding.drawAreaView0.initDraw(1,points,10);
                    // The listener only shows the polygon_point_limit toast when the view calls
                    // it.
                    mViewBinding.drawAreaView0.setEventListener(()->{
                        ToastUtils.showShort(R.string.polygon_point_limit);
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            });
        }).start();

    }

    private void initPlayer() {

        ArrayList<CommonDevice> list = new ArrayList<>();
        // For a gun-ball device the channel at index 1 is played, so its channel list needs at
        // least two entries; otherwise the device itself is played.
        if(mCommonDevice.isGunBall()){
            list.add(mCommonDevice.getChannelList().get(1));
        }else{
            list.add(mCommonDevice);
        }

        mViewBinding.videoPlayerFrag.setCurrentDevice(this,list,0,null);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewBinding.videoPlayerFrag.getLayoutParams();

        params.width = (int) ScreenUtils.getScreenWidth(this);
        // The cast applies to the width before the integer math, giving a 16:9 box: a 1080 px
        // width yields 1080*9/16 = 607 px height.
        params.height = (int) ScreenUtils.getScreenWidth(this)*9/16;

        mViewBinding.videoPlayerFrag.setLayoutParams(params);

        // The drawing view gets the same params object, so the overlay covers exactly the video
        // area.
        mViewBinding.drawAreaView0.setLayoutParams(params);

    }

    /**
     * Any status other than 1 counts as offline: a wait dialog shows for 1500 ms on the main
     * looper, then the screen closes.
     */
    private void checkDeviceState() {
        if(mCommonDevice.getStatus()!=1){
            WaitDialog.show(this,getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                WaitDialog.dismiss();
                finish();
            },1500);

        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view->finish());

        mViewBinding.btnOk.setOnClickListener(view->{
            saveDataToDevice();
        });
    }


    /**
     * Validates the drawn polygon, writes it and both toggles into the shared config and sends it.
     * The checks run only when drawrect is on; with it off, the points are sent unchecked, even
     * fewer than three.
     */
    private void saveDataToDevice() {

        smartAnalyseResponse.drawrect = mViewBinding.sbEnableDrawRect.isChecked();
        smartAnalyseResponse.drawtarget = mViewBinding.sbDrawHumanRect.isChecked();


        if(smartAnalyseResponse.drawrect){
            // A polygon needs three points; below that both a dialog and a toast appear and
            // nothing is saved.
            if(mViewBinding.drawAreaView0.mPoints.size()<3){
                TipDialogs.showNormalInfoDialog(this,  getResources().getString(R.string.tip), getResources().getString(R.string.tip_more_polygon_line));
                Toast.makeText(this,getResources().getString(R.string.tip_more_polygon_line),Toast.LENGTH_SHORT).show();
                return;

            }

            // Line k joins point k+1 back to point k, so n points give n-1 lines here plus the
            // closing line below, n in total.
            List<PyrotechnicSetActivity2.Line> lines = new LinkedList<>();
            Point preP = null;
            for(Point p: mViewBinding.drawAreaView0.mPoints){
                if(preP!=null){
                    PyrotechnicSetActivity2.Line l = new PyrotechnicSetActivity2.Line(p.x,p.y,preP.x,preP.y);
                    lines.add(l);
                }
                preP = p;
            }
            //最后一个点跟第一个点连接
            PyrotechnicSetActivity2.Line l = new PyrotechnicSetActivity2.Line(mViewBinding.drawAreaView0.mPoints.get(0).x,mViewBinding.drawAreaView0.mPoints.get(0).y,preP.x,preP.y);
            lines.add(l);

            //判断是否有交叉
            {
                boolean intersect = false;
                for(int i=0;i<lines.size();i++){
                    if(intersect){
                        break;
                    }
                    // Reuses l, so after this loop it holds a line from the checks, not the
                    // closing line.
                    l = lines.get(i);

                    for(int j=0;j<lines.size();j++){
                        PyrotechnicSetActivity2.Line otherLine = lines.get(j);

                        // The previous and next lines wrap around the ring; they share an endpoint
                        // with line i, and test_intersection reports a shared endpoint as a
                        // crossing, so they are skipped. For a square (4 lines), i=0 gives pre=3
                        // and next=1, leaving only j=2 to test; for a triangle every j is skipped,
                        // so a triangle always passes.
                        int preIndex = i-1;
                        if(preIndex < 0 ){
                            preIndex = lines.size() - 1;
                        }


                        int nextIndex = i+1;
                        if(nextIndex>lines.size()-1){
                            nextIndex = 0;
                        }

                        if(i!=j && nextIndex!=j && preIndex!=j){
                            Log.d(TAG,"check ("+l.x1+","+l.y1+")("+l.x2+","+l.y2+")("+otherLine.x1+","+otherLine.y1+")("+otherLine.x2+","+otherLine.y2+")");

                            if(test_intersection(l.x1,l.y1,l.x2,l.y2,otherLine.x1,otherLine.y1,otherLine.x2,otherLine.y2)){
                                Log.d(TAG,"intersection (" + l.x1+","+l.y1+")("+l.x2+","+l.y2+")("+otherLine.x1+","+otherLine.y1+")("+otherLine.x2+","+otherLine.y2+")");

                                intersect = true;
                                break;
                            }
                        }

                    }
                }

                if(intersect){
                    TipDialogs.showNormalInfoDialog(this,  getResources().getString(R.string.tip), getResources().getString(R.string.tip_intersection_lines));
                    return;
                }
            }

        }

        // The points are copied back whether or not drawrect is on, replacing the stored list.
        smartAnalyseResponse.mPolygonPoints.clear();
        for(Point p: mViewBinding.drawAreaView0.mPoints){
            NetSDK_FlameAndFlumesAlarm.Point point = new NetSDK_FlameAndFlumesAlarm.Point();
            point.x = String.valueOf(p.x);
            point.y = String.valueOf(p.y);
            smartAnalyseResponse.mPolygonPoints.add(point);
        }

        smartAnalyseResponse.addHead(false);

        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG,"====reqXml:"+reqXml);

        // The same code 838 goes into the message header and to p2PSendXml.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),"SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);

        LogUtils.dTag(TAG,"send messagesBody:"+messagesBody);

        try {
            showLoading();
            // The body is sent as GB2312 bytes; an unsupported charset is rethrown unchecked. The
            // callback closes the loading dialog, and only success closes the screen.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 838,(isOk, content) -> {
                hideLoading();

                if(isOk){
                    Toast.makeText(this,getString(R.string.set_success),Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(this,getString(R.string.setting_change_fail),Toast.LENGTH_SHORT).show();
                }

            });
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The player starts each time the screen becomes visible and is stopped in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mViewBinding.videoPlayerFrag.start();

    }


    /**
     * Same checks and copy as saveDataToDevice without sending; a failed check shows its dialog
     * and leaves mPolygonPoints unchanged. It runs from onPause, including after a successful save
     * calls finish, when it copies the same points again.
     */
    private void saveCurrentArea() {


        smartAnalyseResponse.drawrect = mViewBinding.sbEnableDrawRect.isChecked();
        smartAnalyseResponse.drawtarget = mViewBinding.sbDrawHumanRect.isChecked();


        if(smartAnalyseResponse.drawrect){
            if(mViewBinding.drawAreaView0.mPoints.size()<3){
                TipDialogs.showNormalInfoDialog(this,  getResources().getString(R.string.tip), getResources().getString(R.string.tip_more_polygon_line));
                Toast.makeText(this,getResources().getString(R.string.tip_more_polygon_line),Toast.LENGTH_SHORT).show();
                return;

            }

            List<PyrotechnicSetActivity2.Line> lines = new LinkedList<>();
            Point preP = null;
            for(Point p: mViewBinding.drawAreaView0.mPoints){
                if(preP!=null){
                    PyrotechnicSetActivity2.Line l = new PyrotechnicSetActivity2.Line(p.x,p.y,preP.x,preP.y);
                    lines.add(l);
                }
                preP = p;
            }
            //最后一个点跟第一个点连接
            PyrotechnicSetActivity2.Line l = new PyrotechnicSetActivity2.Line(mViewBinding.drawAreaView0.mPoints.get(0).x,mViewBinding.drawAreaView0.mPoints.get(0).y,preP.x,preP.y);
            lines.add(l);

            //判断是否有交叉
            {
                boolean intersect = false;
                for(int i=0;i<lines.size();i++){
                    if(intersect){
                        break;
                    }
                    l = lines.get(i);

                    for(int j=0;j<lines.size();j++){
                        PyrotechnicSetActivity2.Line otherLine = lines.get(j);

                        int preIndex = i-1;
                        if(preIndex < 0 ){
                            preIndex = lines.size() - 1;
                        }


                        int nextIndex = i+1;
                        if(nextIndex>lines.size()-1){
                            nextIndex = 0;
                        }

                        if(i!=j && nextIndex!=j && preIndex!=j){
                         Log.d(TAG,"check ("+l.x1+","+l.y1+")("+l.x2+","+l.y2+")("+otherLine.x1+","+otherLine.y1+")("+otherLine.x2+","+otherLine.y2+")");

                            if(test_intersection(l.x1,l.y1,l.x2,l.y2,otherLine.x1,otherLine.y1,otherLine.x2,otherLine.y2)){
                                Log.d(TAG,"intersection (" + l.x1+","+l.y1+")("+l.x2+","+l.y2+")("+otherLine.x1+","+otherLine.y1+")("+otherLine.x2+","+otherLine.y2+")");

                                intersect = true;
                                break;
                            }
                        }

                    }
                }

                if(intersect){
                    TipDialogs.showNormalInfoDialog(this,  getResources().getString(R.string.tip), getResources().getString(R.string.tip_intersection_lines));
                    return;
                }
            }




        }

        smartAnalyseResponse.mPolygonPoints.clear();
        for(Point p: mViewBinding.drawAreaView0.mPoints){
            NetSDK_FlameAndFlumesAlarm.Point point = new NetSDK_FlameAndFlumesAlarm.Point();
            point.x = String.valueOf(p.x);
            point.y = String.valueOf(p.y);
            smartAnalyseResponse.mPolygonPoints.add(point);
        }



    }

    @Override
    protected void onPause() {
        super.onPause();

        saveCurrentArea();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mViewBinding.videoPlayerFrag.stop();

    }


    /**
     * showLoading creates a new dialog each time; hideLoading only dismisses the most recent one.
     */
    private Dialog loadingDialog;

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this,getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    /**
     * Returns true when segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4). It first rejects
     * pairs whose bounding boxes are apart, then checks that each segment's endpoints lie on
     * opposite sides of the other's line using cross products. A product of zero (touching or
     * collinear) counts as a crossing. Example: (0,0)-(2,2) against (0,2)-(2,0) gives z1=4, z2=-4,
     * then -4 and 4; both products are negative, so the result is true.
     */
    public static boolean test_intersection(double x1,double y1,double x2,double y2,double x3,double y3,double x4,double y4) {
        // the bounding boxes of both segments must overlap
        if (!((x1 > x2 ? x1 : x2) < (x3 < x4 ? x3 : x4)) && !((y1 > y2 ? y1 : y2) < (y3 < y4 ? y3 : y4)) && !((x3 > x4 ? x3 : x4) < (x1 < x2 ? x1 : x2)) && !((y3 > y4 ? y3 : y4) < (y1 < y2 ? y1 : y2))) {
            double z1, z2;
            z1 = (x1 - x3) * (y4 - y3) - (x4 - x3) * (y1 - y3);
            z2 = (x2 - x3) * (y4 - y3) - (x4 - x3) * (y2 - y3);
            // A positive product means both endpoints of the first segment lie on the same side of
            // the second line, so the segments cannot meet.
            if(z1 * z2 > 0) {
                return false;
            }
            z1 = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
            z2 = (x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1);
            if(z1 * z2 > 0)
                return false;
            return true;
        }
        return false;
    }






}
