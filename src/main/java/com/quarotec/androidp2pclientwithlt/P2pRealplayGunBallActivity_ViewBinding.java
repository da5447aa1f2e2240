/*
 * Binds the gun-ball realplay activity's view fields to views in its inflated layout, and later
 * detaches them. The constructor looks up each view by resource id under a source view using
 * Butter Knife's Utils. It casts each view to the field's type and stores it straight into the
 * activity's fields, in source order. unbind() is the counterpart: it drops the held activity and
 * sets each field the constructor assigned back to null. The two methods must stay in step, and
 * unbind() may run only once per binding.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Realplay 枪球机界面布局绑定
 */
public class P2pRealplayGunBallActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills. It is non-null from construction until the first
     * unbind() call, and its null state is what makes a second unbind() call fail.
     */
    private P2pRealplayGunBallActivity target;

    /**
     * Searches the activity's whole window decor view, so it only works after the activity has set
     * its content view. If called earlier, the first required lookup (root_view) finds nothing and
     * throws.
     */
    public P2pRealplayGunBallActivity_ViewBinding(P2pRealplayGunBallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source can be any view whose subtree holds every id looked up below, so a caller can
     * bind against an inflated view instead of the window.
     */
    public P2pRealplayGunBallActivity_ViewBinding(P2pRealplayGunBallActivity target, View source) {
        // Stored before any lookup. If a lookup below throws, the constructor never completes and
        // no binding object is returned, but the activity fields assigned before the failure stay
        // set.
        this.target = target;

        // Each findRequiredViewAsType call throws IllegalStateException naming the quoted field if
        // the id is absent under source or the view is not of the given class. For example, a
        // layout without ptz_seek_bar stops binding at that lookup with a message mentioning
        // 'ptz_seek_bar', after rootView through btn_check_ptz have already been assigned.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

        target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
        target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
        target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);//播放时间显示
        target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
        target.tip_traffic_attention_layout = Utils.findRequiredViewAsType(source, R.id.tip_traffic_attention_layout, "field 'tip_traffic_attention_layout'", RelativeLayout.class);

        target.center_talk_area = Utils.findRequiredViewAsType(source, R.id.center_talk_area, "field 'center_talk_area'", RelativeLayout.class);
        target.iv_talk_close = Utils.findRequiredViewAsType(source, R.id.iv_talk_close, "field 'iv_talk_close'", ImageView.class);

        // play_win and play_win2 are both RelativeLayouts, so swapping their ids in the layout
        // would pass the type check and bind each field to the other container. The ids are the
        // only thing keeping them apart.
        target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", RelativeLayout.class);
        target.play_win2 = Utils.findRequiredViewAsType(source, R.id.id_play_win2, "field 'play_win2'", RelativeLayout.class);

        // Both PTZ controls use the same PTZNewGunBallCtrlView class, so the cast check cannot
        // tell ptz_ctrl_view from ptz_ctrl_view_f. Only the two ids separate them.
        target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZNewGunBallCtrlView.class);
        target.ptz_ctrl_view_f = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view_f, "field 'ptz_ctrl_view_f'", PTZNewGunBallCtrlView.class);

        target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);

        target.iv_close_ptz_full = Utils.findRequiredViewAsType(source, R.id.iv_close_ptz_full, "field 'iv_close_ptz_full'", ImageView.class);

        // These fields require the app's ImgButton class in the layout. A plain Button at any of
        // these ids fails the cast check even though the id matches.
        target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
        target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
        target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
        target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
        target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
        target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
        target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
        // The field name and the id differ here: portrait_ctrl_talk is looked up by
        // id_portrait_ctrl_btn11 and typed as Button, not ImgButton like its neighbours. Renaming
        // that id or changing its layout element's class must be mirrored on this line.
        target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
        target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
        target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
        target.portrait_ctrl_btn14 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn14, "field 'portrait_ctrl_btn14'", ImgButton.class);
        target.portrait_ctrl_btn15 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn15, "field 'portrait_ctrl_btn15'", ImgButton.class);

        // The suffixes 0 and 1 mark paired views bound from matching ids. These include
        // render_view0/render_view1, player_channel_win_layout0/1, and the buffering, timeout,
        // stream-info, speed and record-indicator pairs below. Each member of a pair is looked up
        // on its own, so a layout missing one fails on that id alone.
        target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
        target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);

        target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
        target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);

        // The PTZ panel widgets are plain platform classes. ptz_seek_bar must be a SeekBar or
        // subclass, and check_ptz a LinearLayout, even though btn_check_ptz beside it is a Button.
        target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
        target.iv_ptz_close = Utils.findRequiredViewAsType(source, R.id.iv_ptz_close, "field 'iv_ptz_close'", ImageView.class);
        target.check_ptz = Utils.findRequiredViewAsType(source, R.id.check_ptz, "field 'check_ptz'", LinearLayout.class);
        target.btn_check_ptz = Utils.findRequiredViewAsType(source, R.id.btn_check_ptz, "field 'btn_check_ptz'", Button.class);
        target.ptz_seek_bar = Utils.findRequiredViewAsType(source, R.id.ptz_seek_bar, "field 'ptz_seek_bar'", SeekBar.class);
        target.tv_ptz_speed = Utils.findRequiredViewAsType(source, R.id.tv_ptz_speed, "field 'tv_ptz_speed'", TextView.class);

        target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
        target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
        target.get_timeout_layout0 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout0, "field 'get_timeout_layout0'", LinearLayout.class);
        target.get_timeout_layout1 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout1, "field 'get_timeout_layout1'", LinearLayout.class);

        target.id_ptz_location = Utils.findRequiredViewAsType(source, R.id.id_ptz_location, "field 'id_ptz_location'", LinearLayout.class);
        target.iv_ptz_location = Utils.findRequiredViewAsType(source, R.id.iv_ptz_location, "field 'iv_ptz_location'", ImageView.class);

        target.tv_show_stream_info0 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info0, "field 'tv_show_stream_info0'", TextView.class);
        target.tv_show_stream_info1 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info1, "field 'tv_show_stream_info1'", TextView.class);

        target.show_speed_layout0 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout0, "field 'show_speed_layout0'", LinearLayout.class);
        target.show_speed_layout1 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout1, "field 'show_speed_layout1'", LinearLayout.class);

        target.iv_zoom_in = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'iv_zoom_in'", ImageView.class);
        target.iv_zoom_out = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'iv_zoom_out'", ImageView.class);

        target.tv_show_speed0 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed0, "field 'tv_show_speed0'", TextView.class);
        target.tv_show_speed1 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed1, "field 'tv_show_speed1'", TextView.class);

        target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
        target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);

        // The fullscreen views are looked up in the same source as the portrait controls. A single
        // layout must therefore contain both sets at binding time; hidden views are still found,
        // but removed ones are not.
        target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
        target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
        target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
        target.player_overlay_layout = Utils.findRequiredViewAsType(source, R.id.player_overlay_layout, "field 'player_overlay_layout'", LinearLayout.class);
        target.rl_full_zoom = Utils.findRequiredViewAsType(source, R.id.rl_full_zoom, "field 'rl_full_zoom'", LinearLayout.class);
        target.ptz_layout_fullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_layout_fullscreen, "field 'ptz_layout_fullscreen'", LinearLayout.class);
        target.ll_talk_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_talk_fullscreen, "field 'll_talk_fullscreen'", RelativeLayout.class);
        target.btn_talk_f_layout = Utils.findRequiredViewAsType(source, R.id.btn_talk_f_layout, "field 'btn_talk_f_layout'", LinearLayout.class);
        target.btn_talk_f = Utils.findRequiredViewAsType(source, R.id.btn_talk_f, "field 'btn_talk_f'", Button.class);
        // iv_talk is bound as a Button, not an ImageView, so its layout element must be a Button
        // or subclass. An ImageButton would fail the cast, since it does not extend Button.
        target.iv_talk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'iv_talk'", Button.class);
        target.tv_content_switch_l = Utils.findRequiredViewAsType(source, R.id.tv_content_switch_l, "field 'tv_content_switch_l'", TextView.class);
        target.iv_close_talk_l = Utils.findRequiredViewAsType(source, R.id.iv_close_talk_l, "field 'iv_close_talk_l'", ImageView.class);
        target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
        target.line_wave_animation1 = Utils.findRequiredViewAsType(source, R.id.line_wave_animation1, "field 'line_wave_animation1'", LineWaveVoiceView.class);
        // bottom_viewpager is bound as a FrameLayout, not a ViewPager. The ViewPager-typed field
        // here is vp_normal_ctrl, on the next line.
        target.bottom_viewpager = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager, "field 'bottom_viewpager'", FrameLayout.class);
        target.vp_normal_ctrl = Utils.findRequiredViewAsType(source, R.id.vp_normal_ctrl, "field 'vp_normal_ctrl'", ViewPager.class);
        // mBottomNavigationBar comes from id bottom_navigation_bar and is typed as a plain
        // LinearLayout, so whatever element carries that id must extend LinearLayout.
        target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", LinearLayout.class);
        // The tab strip and the overlay pager are bound separately. Nothing in this binding
        // connects the tabs to the pager's pages.
        target.player_overlay_tab = Utils.findRequiredViewAsType(source, R.id.player_overlay_tab, "field 'player_overlay_tab'", TabLayout.class);
        target.player_overlay_viewpager = Utils.findRequiredViewAsType(source, R.id.player_overlay_viewpager, "field 'player_overlay_viewpager'", ViewPager.class);
        target.player_overlay_close_btn = Utils.findRequiredViewAsType(source, R.id.player_overlay_close_btn, "field 'player_overlay_close_btn'", ImageView.class);
        target.iv_gun_ = Utils.findRequiredViewAsType(source, R.id.iv_gun_, "field 'iv_gun_'", ImageView.class);
        target.iv_ball_ = Utils.findRequiredViewAsType(source, R.id.iv_ball_, "field 'iv_ball_'", ImageView.class);

        // ll_flow_remind is a FrameLayout despite its prefix, while ll_flow and ll_due_to are
        // LinearLayouts. The cast check enforces these exact classes or their subclasses.
        target.ll_flow_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_remind, "field 'll_flow_remind'", FrameLayout.class);
        target.tv_flow_remaining = Utils.findRequiredViewAsType(source, R.id.tv_flow_remaining, "field 'tv_flow_remaining'", TextView.class);
        target.ll_flow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'll_flow'", LinearLayout.class);
        target.ll_due_to = Utils.findRequiredViewAsType(source, R.id.ll_due_to, "field 'll_due_to'", LinearLayout.class);
        target.tv_remaining_traffic = Utils.findRequiredViewAsType(source, R.id.tv_remaining_traffic, "field 'tv_remaining_traffic'", TextView.class);
        target.tv_time_remind = Utils.findRequiredViewAsType(source, R.id.tv_time_remind, "field 'tv_time_remind'", TextView.class);
        // The last three views must be the app's MarqueeTextView. A plain TextView at any of those
        // ids fails the cast check.
        target.tv_go_buy = Utils.findRequiredViewAsType(source, R.id.tv_go_buy, "field 'tv_go_buy'", MarqueeTextView.class);
        target.tv_flow_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_flow_will_expire, "field 'tv_flow_will_expire'", MarqueeTextView.class);
        target.tv_due_to = Utils.findRequiredViewAsType(source, R.id.tv_due_to, "field 'tv_due_to'", MarqueeTextView.class);
    }

    /**
     * Only clears the activity's references to its views. Nothing is changed on the views
     * themselves.
     */
    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first while the fields stay reachable through
        // the local variable.
        P2pRealplayGunBallActivity target = this.target;
        // After a first unbind(), this.target is null, so a second call throws
        // IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled below, grouped in the same order as the
        // lookups. When adding a binding, add its null assignment here too; a field left out keeps
        // its view reachable from the activity after unbind().
        target.rootView = null;
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;

        target.realplay_padding_area = null;
        target.icon_realplay = null;
        target.tv_play_time_show = null;
        target.tv_time_show = null;
        target.tip_traffic_attention_layout = null;

        target.center_talk_area = null;
        target.iv_talk_close = null;
        target.play_win = null;
        target.play_win2 = null;

        target.ptz_ctrl_view = null;
        target.ptz_ctrl_view_f = null;

        target.portrait_realplay_ctrl = null;
        target.iv_close_ptz_full = null;
        target.portrait_ctrl_btn0 = null;
        target.portrait_ctrl_btn1 = null;
        target.portrait_ctrl_btn2 = null;
        target.portrait_ctrl_btn3 = null;
        target.portrait_ctrl_btn4 = null;
        target.portrait_ctrl_btn5 = null;
        target.portrait_ctrl_btn10 = null;
        target.portrait_ctrl_talk = null;
        target.btn_talk_text = null;
        target.portrait_ctrl_btn12 = null;
        target.portrait_ctrl_btn14 = null;
        target.portrait_ctrl_btn15 = null;

        target.render_view0 = null;
        target.render_view1 = null;
        target.player_channel_win0 = null;
        target.player_channel_win1 = null;

        target.center_ptz_area = null;
        target.iv_ptz_close = null;
        target.check_ptz = null;
        target.btn_check_ptz = null;
        target.ptz_seek_bar = null;
        target.tv_ptz_speed = null;
        target.layout_bufferingTip0 = null;
        target.layout_bufferingTip1 = null;
        target.get_timeout_layout0 = null;
        target.get_timeout_layout1 = null;
        target.id_ptz_location = null;
        target.iv_ptz_location = null;
        target.tv_show_stream_info0 = null;
        target.tv_show_stream_info1 = null;
        target.show_speed_layout0 = null;
        target.show_speed_layout1 = null;
        target.iv_zoom_in = null;
        target.iv_zoom_out = null;
        target.tv_show_speed0 = null;
        target.tv_show_speed1 = null;
        target.RecordIndicator0 = null;
        target.RecordIndicator1 = null;

        target.fullscreen_toolbar = null;
        target.fullscreen_back = null;
        target.fullscreen_minimize = null;
        target.player_overlay_layout = null;
        target.rl_full_zoom = null;
        target.ptz_layout_fullscreen = null;
        target.ll_talk_fullscreen = null;
        target.btn_talk_f_layout = null;
        target.btn_talk_f = null;
        target.iv_talk = null;
        target.tv_content_switch_l = null;
        target.iv_close_talk_l = null;
        target.line_wave_animation = null;
        target.line_wave_animation1 = null;
        target.bottom_viewpager = null;
        target.vp_normal_ctrl = null;
        target.mBottomNavigationBar = null;
        target.player_overlay_tab = null;
        target.player_overlay_viewpager = null;
        target.player_overlay_close_btn = null;
        target.iv_gun_ = null;
        target.iv_ball_ = null;
        target.ll_flow_remind = null;
        target.tv_flow_remaining = null;
        target.ll_flow = null;
        target.ll_due_to = null;
        target.tv_remaining_traffic = null;
        target.tv_time_remind = null;
        target.tv_go_buy = null;
        target.tv_flow_will_expire =null;
        // Last field cleared. From here the activity holds none of this binding's views, and the
        // binding no longer holds the activity.
        target.tv_due_to = null;
    }
}
