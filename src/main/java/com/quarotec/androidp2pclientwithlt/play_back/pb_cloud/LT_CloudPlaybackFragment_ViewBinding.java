/*
 * Connects the cloud playback fragment's view fields to the views in its inflated layout and
 * disconnects them again. The constructor looks up each field's view by resource id in source,
 * checks its type with ButterKnife's Utils.findRequiredViewAsType and assigns it to the fragment.
 * A missing view or one of the wrong class makes the lookup throw, so the layout must contain
 * every id used here. unbind sets the same fields back to null, and it may be called only once per
 * binding.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

public class LT_CloudPlaybackFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only until unbind, which clears this field to mark the binding as used.
     */
    private LT_CloudPlaybackFragment target;

    /**
     * source must be the root of the fragment's inflated layout, because every lookup searches
     * only below it.
     */
    public LT_CloudPlaybackFragment_ViewBinding(LT_CloudPlaybackFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
        target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", ImageView.class);
        target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
        target.lv_cloud_files = Utils.findRequiredViewAsType(source, R.id.lv_cloud_files, "field 'lv_cloud_files'", RecyclerView.class);
        target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", ConstraintLayout.class);
        target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
        target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
        target.portrait_split_2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_2, "field 'portrait_split_2'", LinearLayout.class);
        // The five portrait control buttons use the app's own ImgButton class. A layout that
        // declares a plain Button at these ids makes the type check throw.
        target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
        target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
        target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
        target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
        target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
        // The video surface is a ZoomableTextureView from the Aliyun LinkVisual media library,
        // bound under the same name as its id.
        target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
        // The field name does not follow the id: player_channel_win0 is bound to
        // player_channel_win_layout.
        target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout, "field 'player_channel_win0'", RelativeLayout.class);
        target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
        target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
        target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
        target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
        target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
        // The time bar is bound from id_timebar, and its class comes from the scaletimebar
        // library.
        target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ScalableTimebarView.class);
        target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
        target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
        // The zoom in and zoom out controls are LinearLayouts, not buttons, so any click handling
        // is set on the layouts.
        target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
        target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    }

    /**
     * Meant for when the fragment's view is destroyed, so the fragment stops holding views that
     * are gone.
     */
    @Override
    public void unbind() {
        LT_CloudPlaybackFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second call hits the check above and throws
        // IllegalStateException.
        this.target = null;

        // The same fields the constructor set are nulled here. Any view field added to the
        // constructor needs a matching line in this list.
        target.rootView = null;
        target.realplay_padding_area = null;
        target.icon_realplay = null;
        target.tv_time_show = null;
        target.lv_cloud_files = null;
        target.play_win = null;
        target.portrait_realplay_ctrl = null;
        target.portrait_split_1 = null;
        target.portrait_split_2 = null;
        target.portrait_ctrl_btn0 = null;
        target.portrait_ctrl_btn1 = null;
        target.portrait_ctrl_btn2 = null;
        target.portrait_ctrl_btn3 = null;
        target.portrait_ctrl_btn4 = null;
        target.render_view0 = null;
        target.player_channel_win0 = null;
        target.layout_bufferingTip = null;
        target.RecordIndicator0 = null;
        target.fullscreen_toolbar = null;
        target.fullscreen_back = null;
        target.fullscreen_minimize = null;
        target.mScalableTimebarView = null;
        target.timebar_layout = null;
        target.timebar_zoom_layout = null;
        target.btn_zoom_in = null;
        target.btn_zoom_out = null;
    }
}
