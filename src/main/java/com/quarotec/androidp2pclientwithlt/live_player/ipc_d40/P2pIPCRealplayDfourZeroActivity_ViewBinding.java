/*
 * Binds the views of the live-play screen's layout to fields of P2pIPCRealplayDfourZeroActivity
 * and later clears them. The constructor looks up each view by its resource ID inside a source
 * view, checks its type, and stores it in the matching activity field. unbind() sets the same
 * fields back to null and drops the binder's own reference to the activity. Callers must construct
 * the binder only after the activity's layout is in place, and call unbind() at most once, since a
 * second call throws.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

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
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the activity from construction until unbind(), so the activity's lifetime bounds this
 * object's useful life; each field set in the constructor has a matching null assignment in
 * unbind(), and a field added to one must be added to the other.
 */
public class P2pIPCRealplayDfourZeroActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() also treats a null value here as proof
   * that the bindings were already cleared.
   */
  private P2pIPCRealplayDfourZeroActivity target;

  /**
   * Searches the whole window by passing the decor view as the source, so it only succeeds once
   * the activity's content view has been set; called earlier, the first lookup finds no root_view
   * and throws.
   */
  public P2pIPCRealplayDfourZeroActivity_ViewBinding(P2pIPCRealplayDfourZeroActivity target) {
    // Delegates to the two-argument constructor, which does all the lookups, so both entry points
    // bind exactly the same set of fields.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any source view whose subtree holds every ID listed below, for example an inflated
   * layout that is not yet attached to the window.
   */
  public P2pIPCRealplayDfourZeroActivity_ViewBinding(P2pIPCRealplayDfourZeroActivity target,
      View source) {
    // Stored before any lookup runs; if a lookup throws, the exception leaves the constructor, and
    // fields already assigned on the activity stay set while later ones are never reached.
    this.target = target;

    // Each ButterKnife findRequiredViewAsType call finds the view by ID under source and casts it
    // to the given class; it throws IllegalStateException if the view is absent or of another
    // type, and the quoted string names the field in that message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", LinearLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", ResizableImageView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tip_traffic_attention_layout = Utils.findRequiredViewAsType(source, R.id.tip_traffic_attention_layout, "field 'tip_traffic_attention_layout'", RelativeLayout.class);
    // The resource ID and the field name differ here (id_play_win versus play_win); the error text
    // quotes the field name, so a failure message points to the Java field rather than the XML ID.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", MyHorizontalScrollView.class);
    target.rl_play_in = Utils.findRequiredViewAsType(source, R.id.rl_play_in, "field 'rl_play_in'", RelativeLayout.class);
    // First of two PTZNewCtrlView bindings; ptz_ctrl_view_f further down is a separate view, and
    // the layout must contain both IDs.
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZNewCtrlView.class);
    target.realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_realplay_ctrl, "field 'realplay_ctrl'", LinearLayout.class);
    // The buttons below are cast to the project's ImgButton type, so the layout must declare these
    // IDs as ImgButton or a subclass; a plain Button with the same ID would fail the cast.
    target.btn_snap = Utils.findRequiredViewAsType(source, R.id.btn_snap, "field 'btn_snap'", ImgButton.class);
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", ImgButton.class);
    target.btn_audio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'btn_audio'", ImgButton.class);
    target.btn_stream_switch = Utils.findRequiredViewAsType(source, R.id.btn_stream_switch, "field 'btn_stream_switch'", ImgButton.class);
    target.btn_full_screen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'btn_full_screen'", ImgButton.class);
    target.btn_flip = Utils.findRequiredViewAsType(source, R.id.btn_flip, "field 'btn_flip'", ImgButton.class);
    target.btn_settings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btn_settings'", ImgButton.class);
    // portrait_ctrl_talk is a plain Button, unlike the ImgButton controls around it, and the cast
    // checks that declared type.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.portrait_ctrl_talk, "field 'portrait_ctrl_talk'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.btn_playback = Utils.findRequiredViewAsType(source, R.id.btn_playback, "field 'btn_playback'", ImgButton.class);
    target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", ImgButton.class);
    target.btn_drive_away = Utils.findRequiredViewAsType(source, R.id.btn_drive_away, "field 'btn_drive_away'", ImgButton.class);
    target.iv_power_display = Utils.findRequiredViewAsType(source, R.id.iv_power_display, "field 'iv_power_display'", ImageView.class);
    target.tv_power_display = Utils.findRequiredViewAsType(source, R.id.tv_power_display, "field 'tv_power_display'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // render_view0 to render_view3 form the first of several four-member sets indexed 0 to 3
    // (channel windows, buffering tips, timeout layouts, stream info, speed layouts and record
    // indicators), so the layout must supply all four indices of every set or binding stops at the
    // first missing one.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.render_view2 = Utils.findRequiredViewAsType(source, R.id.render_view2, "field 'render_view2'", ZoomableTextureView.class);
    target.render_view3 = Utils.findRequiredViewAsType(source, R.id.render_view3, "field 'render_view3'", ZoomableTextureView.class);
    // The channel window fields drop the _layout part of their IDs, e.g. player_channel_win0 is
    // looked up under R.id.player_channel_win_layout0.
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
    target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);
    target.player_channel_win2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win2'", RelativeLayout.class);
    target.player_channel_win3 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout3, "field 'player_channel_win3'", RelativeLayout.class);
    // Only two row containers are bound, play_win_line1 and play_win_line2, numbered from 1 unlike
    // the 0-based per-channel sets.
    target.play_win_line1 = Utils.findRequiredViewAsType(source, R.id.play_win_line1, "field 'play_win_line1'", LinearLayout.class);
    target.play_win_line2 = Utils.findRequiredViewAsType(source, R.id.play_win_line2, "field 'play_win_line2'", LinearLayout.class);
    // ll_cloud_remind is a FrameLayout while ll_cloud_expire below is a LinearLayout; the ll_
    // prefix says nothing about the class, and the cast uses the class argument.
    target.ll_cloud_remind = Utils.findRequiredViewAsType(source, R.id.ll_cloud_remind, "field 'll_cloud_remind'", FrameLayout.class);
    target.ll_cloud_expire = Utils.findRequiredViewAsType(source, R.id.ll_cloud_expire, "field 'll_cloud_expire'", LinearLayout.class);
    // These text fields use MarqueeTextView, so an ordinary TextView under the same ID in the
    // layout would fail the type check.
    target.tv_cloud_type = Utils.findRequiredViewAsType(source, R.id.tv_cloud_type, "field 'tv_cloud_type'", MarqueeTextView.class);
    target.tv_cloud_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_expire_time, "field 'tv_cloud_expire_time'", MarqueeTextView.class);
    target.tv_cloud_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_cloud_will_expire, "field 'tv_cloud_will_expire'", MarqueeTextView.class);
    target.tv_go_buy = Utils.findRequiredViewAsType(source, R.id.tv_go_buy, "field 'tv_go_buy'", MarqueeTextView.class);
    target.tv_flow_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_flow_will_expire, "field 'tv_flow_will_expire'", MarqueeTextView.class);
    target.ll_remain_due_to = Utils.findRequiredViewAsType(source, R.id.ll_remain_due_to, "field 'll_remain_due_to'", LinearLayout.class);
    // Buffering tips keep their ID names unchanged, while the timeout layouts that follow add an
    // id_ prefix to the ID but not to the field.
    target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
    target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.layout_bufferingTip3 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip3, "field 'layout_bufferingTip3'", LinearLayout.class);
    // Field get_timeout_layout0 maps to R.id.id_get_timeout_layout0; renaming either side needs
    // the other kept in step.
    target.get_timeout_layout0 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout0, "field 'get_timeout_layout0'", LinearLayout.class);
    target.get_timeout_layout1 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout1, "field 'get_timeout_layout1'", LinearLayout.class);
    target.get_timeout_layout2 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout2, "field 'get_timeout_layout2'", LinearLayout.class);
    target.get_timeout_layout3 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout3, "field 'get_timeout_layout3'", LinearLayout.class);
    target.tv_show_stream_info0 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info0, "field 'tv_show_stream_info0'", TextView.class);
    target.tv_show_stream_info1 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info1, "field 'tv_show_stream_info1'", TextView.class);
    target.tv_show_stream_info2 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info2, "field 'tv_show_stream_info2'", TextView.class);
    target.tv_show_stream_info3 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info3, "field 'tv_show_stream_info3'", TextView.class);
    // The speed layouts also carry the id_ prefix only on the resource ID, the same pattern as the
    // timeout layouts above.
    target.show_speed_layout0 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout0, "field 'show_speed_layout0'", LinearLayout.class);
    target.show_speed_layout1 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout1, "field 'show_speed_layout1'", LinearLayout.class);
    target.show_speed_layout2 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout2, "field 'show_speed_layout2'", LinearLayout.class);
    target.show_speed_layout3 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout3, "field 'show_speed_layout3'", LinearLayout.class);
    target.tv_show_speed0 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed0, "field 'tv_show_speed0'", TextView.class);
    target.tv_show_speed1 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed1, "field 'tv_show_speed1'", TextView.class);
    target.tv_show_speed2 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed2, "field 'tv_show_speed2'", TextView.class);
    target.tv_show_speed3 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed3, "field 'tv_show_speed3'", TextView.class);
    // These fields are named exactly like their type, RecordIndicator0 to RecordIndicator3, each
    // typed as the RecordIndicator view class.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    target.RecordIndicator3 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator3, "field 'RecordIndicator3'", RecordIndicator.class);
    // rl_full_zoom is cast to LinearLayout despite its rl_ prefix; the class argument, not the
    // prefix, decides the check.
    target.rl_full_zoom = Utils.findRequiredViewAsType(source, R.id.rl_full_zoom, "field 'rl_full_zoom'", LinearLayout.class);
    target.iv_zoom_in = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'iv_zoom_in'", ImageView.class);
    target.iv_zoom_out = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'iv_zoom_out'", ImageView.class);
    // ll_3d_fullscreen is a RelativeLayout although its prefix matches the LinearLayout fields.
    target.ll_3d_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_3d_fullscreen, "field 'll_3d_fullscreen'", RelativeLayout.class);
    target.ptz_layout_fullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_layout_fullscreen, "field 'ptz_layout_fullscreen'", LinearLayout.class);
    target.btn_3d_f_layout = Utils.findRequiredViewAsType(source, R.id.btn_3d_f_layout, "field 'btn_3d_f_layout'", FrameLayout.class);
    // btn_3d_f is a plain Button sitting under the FrameLayout btn_3d_f_layout bound just above;
    // both IDs are looked up independently from source.
    target.btn_3d_f = Utils.findRequiredViewAsType(source, R.id.btn_3d_f, "field 'btn_3d_f'", Button.class);
    target.btn_talk_l = Utils.findRequiredViewAsType(source, R.id.btn_talk_l, "field 'btn_talk_l'", ImgButton.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    // The field name keeps the spelling ll_ptz_defalut, and it must match the resource ID exactly
    // for the lookup to resolve.
    target.ll_ptz_defalut = Utils.findRequiredViewAsType(source, R.id.ll_ptz_defalut, "field 'll_ptz_defalut'", LinearLayout.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
    target.bottom_navigation_bar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottom_navigation_bar'", LinearLayout.class);
    target.player_overlay_layout = Utils.findRequiredViewAsType(source, R.id.player_overlay_layout, "field 'player_overlay_layout'", LinearLayout.class);
    // The overlay tab and pager come from the Material Components TabLayout and the AndroidX
    // ViewPager, so the layout must use these exact classes or subclasses.
    target.player_overlay_tab = Utils.findRequiredViewAsType(source, R.id.player_overlay_tab, "field 'player_overlay_tab'", TabLayout.class);
    target.player_overlay_viewpager = Utils.findRequiredViewAsType(source, R.id.player_overlay_viewpager, "field 'player_overlay_viewpager'", ViewPager.class);
    target.player_overlay_close_btn = Utils.findRequiredViewAsType(source, R.id.player_overlay_close_btn, "field 'player_overlay_close_btn'", ImageView.class);
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    // Second PTZ control, separate from ptz_ctrl_view bound earlier; both are required, so a
    // layout holding only one of them fails here.
    target.ptz_ctrl_view_f = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view_f, "field 'ptz_ctrl_view_f'", PTZNewCtrlView.class);
    target.ll_dis_surplusflow = Utils.findRequiredViewAsType(source, R.id.ll_dis_surplusflow, "field 'll_dis_surplusflow'", LinearLayout.class);
    target.tv_dis_surplusflow = Utils.findRequiredViewAsType(source, R.id.tv_dis_surplusflow, "field 'tv_dis_surplusflow'", TextView.class);
    // ll_flow_remind is a FrameLayout, like ll_cloud_remind, while most other ll_ fields are
    // LinearLayouts.
    target.ll_flow_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_remind, "field 'll_flow_remind'", FrameLayout.class);
    target.ll_power_display = Utils.findRequiredViewAsType(source, R.id.ll_power_display, "field 'll_power_display'", LinearLayout.class);
    target.tv_flow_remaining = Utils.findRequiredViewAsType(source, R.id.tv_flow_remaining, "field 'tv_flow_remaining'", TextView.class);
    target.llDueAndFlow = Utils.findRequiredViewAsType(source, R.id.llDueAndFlow, "field 'llDueAndFlow'", LinearLayout.class);
    target.tvTopUp = Utils.findRequiredViewAsType(source, R.id.tvTopUp, "field 'tvTopUp'", TextView.class);
    target.ll_flow_will_expire_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_will_expire_remind, "field 'll_flow_will_expire_remind'", LinearLayout.class);
    target.ll_flow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'll_flow'", LinearLayout.class);
    target.ll_due_to = Utils.findRequiredViewAsType(source, R.id.ll_due_to, "field 'll_due_to'", LinearLayout.class);
    // ptz_seek_bar is the only SeekBar bound here; tv_ptz_speed and ll_ptz_speed that follow are
    // looked up separately and must exist beside it.
    target.ptz_seek_bar = Utils.findRequiredViewAsType(source, R.id.ptz_seek_bar, "field 'ptz_seek_bar'", SeekBar.class);
    target.tv_ptz_speed = Utils.findRequiredViewAsType(source, R.id.tv_ptz_speed, "field 'tv_ptz_speed'", TextView.class);
    target.ll_ptz_speed = Utils.findRequiredViewAsType(source, R.id.ll_ptz_speed, "field 'll_ptz_speed'", LinearLayout.class);
    target.tv_remaining_traffic = Utils.findRequiredViewAsType(source, R.id.tv_remaining_traffic, "field 'tv_remaining_traffic'", TextView.class);
    target.tv_time_remind = Utils.findRequiredViewAsType(source, R.id.tv_time_remind, "field 'tv_time_remind'", TextView.class);
    target.ll_show_ele_zoom = Utils.findRequiredViewAsType(source, R.id.ll_show_ele_zoom, "field 'll_show_ele_zoom'", LinearLayout.class);
    target.tv_show_ele_zoom = Utils.findRequiredViewAsType(source, R.id.tv_show_ele_zoom, "field 'tv_show_ele_zoom'", TextView.class);
    target.iv_talk_gone = Utils.findRequiredViewAsType(source, R.id.iv_talk_gone, "field 'iv_talk_gone'", ImageView.class);
    target.tv_content_switch = Utils.findRequiredViewAsType(source, R.id.tv_content_switch, "field 'tv_content_switch'", TextView.class);
    // The background images are numbered 1 to 4, unlike the 0 to 3 numbering of the render views
    // and channel windows, and the field names keep the spelling ivPlayerBackgroud.
    target.ivPlayerBackgroud1 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud1, "field 'ivPlayerBackgroud1'", ImageView.class);
    target.ivPlayerBackgroud2 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud2, "field 'ivPlayerBackgroud2'", ImageView.class);
    target.ivPlayerBackgroud3 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud3, "field 'ivPlayerBackgroud3'", ImageView.class);
    target.ivPlayerBackgroud4 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud4, "field 'ivPlayerBackgroud4'", ImageView.class);
    // The speech and full-screen talk views from here on use camel-case field names that match
    // their resource IDs exactly.
    target.rlSpeech = Utils.findRequiredViewAsType(source, R.id.rlSpeech, "field 'rlSpeech'", RelativeLayout.class);
    target.btnLiveTalk = Utils.findRequiredViewAsType(source, R.id.btnLiveTalk, "field 'btnLiveTalk'", ImageView.class);
    target.btnLiveTalkPhone = Utils.findRequiredViewAsType(source, R.id.btnLiveTalkPhone, "field 'btnLiveTalkPhone'", ImageView.class);
    target.ivTalkSwitchButton = Utils.findRequiredViewAsType(source, R.id.ivTalkSwitchButton, "field 'ivTalkSwitchButton'", ImageView.class);
    target.ivCloseFullTalk = Utils.findRequiredViewAsType(source, R.id.ivCloseFullTalk, "field 'ivCloseFullTalk'", ImageView.class);
    target.tvFullTalkTips = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTips, "field 'tvFullTalkTips'", TextView.class);
    target.tvFullTalkTipsPhone = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTipsPhone, "field 'tvFullTalkTipsPhone'", TextView.class);
    target.ivFullTalkStart = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStart, "field 'ivFullTalkStart'", ImageView.class);
    target.ivFullTalkStartPhone = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStartPhone, "field 'ivFullTalkStartPhone'", ImageView.class);
    // Last lookup; reaching this line means every required view was found and type-checked, and
    // binding is complete.
    target.llLayoutFullTalk = Utils.findRequiredViewAsType(source, R.id.llLayoutFullTalk, "field 'llLayoutFullTalk'", LinearLayout.class);
  }

  /**
   * Clears the bindings so the activity stops holding its views; afterwards every bound field
   * reads null, and code that touches these fields must run before this call or check for null.
   */
  @Override
  public void unbind() {
    // Copies the reference into a local so the fields can still be cleared after this.target is
    // set to null a few lines down.
    P2pIPCRealplayDfourZeroActivity target = this.target;
    // A second unbind(), or one made after a failed clear, finds null here and throws, so callers
    // must invoke it exactly once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a call made while clearing is under way would
    // already see the bindings as cleared.
    this.target = null;

    // Each assignment below mirrors one lookup in the constructor, in the same order; dropping the
    // references lets the views be garbage-collected once nothing else holds them.
    target.rootView = null;
    target.top_bar = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tip_traffic_attention_layout = null;
    target.play_win = null;
    target.rl_play_in = null;
    target.ptz_ctrl_view = null;
    target.realplay_ctrl = null;
    target.btn_snap = null;
    target.btn_record = null;
    target.btn_audio = null;
    target.btn_stream_switch = null;
    target.btn_full_screen = null;
    target.btn_flip = null;
    target.btn_settings = null;
    target.portrait_ctrl_talk = null;
    target.btn_talk_text = null;
    target.btn_playback = null;
    target.btn_msg = null;
    target.btn_drive_away = null;
    target.iv_power_display = null;
    target.tv_power_display = null;
    target.wait_spin_view = null;
    // The four render views are cleared along with the rest, so their fields read null from here
    // on.
    target.render_view0 = null;
    target.render_view1 = null;
    target.render_view2 = null;
    target.render_view3 = null;
    target.player_channel_win0 = null;
    target.player_channel_win1 = null;
    target.player_channel_win2 = null;
    target.player_channel_win3 = null;
    target.play_win_line1 = null;
    target.play_win_line2 = null;
    target.ll_cloud_remind = null;
    target.ll_cloud_expire = null;
    target.tv_cloud_type = null;
    target.tv_cloud_expire_time = null;
    target.tv_cloud_will_expire = null;
    target.tv_go_buy = null;
    target.tv_flow_will_expire = null;
    target.ll_remain_due_to = null;
    target.layout_bufferingTip0 = null;
    target.layout_bufferingTip1 = null;
    target.layout_bufferingTip2 = null;
    target.layout_bufferingTip3 = null;
    target.get_timeout_layout0 = null;
    target.get_timeout_layout1 = null;
    target.get_timeout_layout2 = null;
    target.get_timeout_layout3 = null;
    target.tv_show_stream_info0 = null;
    target.tv_show_stream_info1 = null;
    target.tv_show_stream_info2 = null;
    target.tv_show_stream_info3 = null;
    target.show_speed_layout0 = null;
    target.show_speed_layout1 = null;
    target.show_speed_layout2 = null;
    target.show_speed_layout3 = null;
    target.tv_show_speed0 = null;
    target.tv_show_speed1 = null;
    target.tv_show_speed2 = null;
    target.tv_show_speed3 = null;
    // Record indicators are nulled by the same field names used in binding; leaving one out would
    // keep that view reachable through the activity.
    target.RecordIndicator0 = null;
    target.RecordIndicator1 = null;
    target.RecordIndicator2 = null;
    target.RecordIndicator3 = null;
    target.rl_full_zoom = null;
    target.iv_zoom_in = null;
    target.iv_zoom_out = null;
    target.ll_3d_fullscreen = null;
    target.ptz_layout_fullscreen = null;
    target.btn_3d_f_layout = null;
    target.btn_3d_f = null;
    target.btn_talk_l = null;
    target.line_wave_animation = null;
    target.ll_ptz_defalut = null;
    target.center_ptz_area = null;
    target.bottom_navigation_bar = null;
    target.player_overlay_layout = null;
    target.player_overlay_tab = null;
    target.player_overlay_viewpager = null;
    target.player_overlay_close_btn = null;
    target.ll_function = null;
    target.ptz_ctrl_view_f = null;
    target.ll_dis_surplusflow = null;
    target.tv_dis_surplusflow = null;
    target.ll_flow_remind = null;
    target.ll_power_display = null;
    target.tv_flow_remaining = null;
    target.llDueAndFlow = null;
    target.tvTopUp = null;
    target.ll_flow_will_expire_remind = null;
    target.ll_flow = null;
    target.ll_due_to = null;
    target.ptz_seek_bar = null;
    target.tv_ptz_speed = null;
    target.ll_ptz_speed = null;
    target.tv_remaining_traffic = null;
    target.tv_time_remind = null;
    target.ll_show_ele_zoom = null;
    target.tv_show_ele_zoom = null;
    target.iv_talk_gone = null;
    target.tv_content_switch = null;
    // The background image fields numbered 1 to 4 are cleared here, matching their binding order.
    target.ivPlayerBackgroud1 = null;
    target.ivPlayerBackgroud2 = null;
    target.ivPlayerBackgroud3 = null;
    target.ivPlayerBackgroud4 = null;
    target.rlSpeech = null;
    target.btnLiveTalk = null;
    target.btnLiveTalkPhone = null;
    target.ivTalkSwitchButton = null;
    target.ivCloseFullTalk = null;
    target.tvFullTalkTips = null;
    target.tvFullTalkTipsPhone = null;
    target.ivFullTalkStart = null;
    target.ivFullTalkStartPhone = null;
    // Last field cleared; the activity now holds none of the views bound in the constructor, and
    // this binder holds no activity.
    target.llLayoutFullTalk = null;
  }
}
