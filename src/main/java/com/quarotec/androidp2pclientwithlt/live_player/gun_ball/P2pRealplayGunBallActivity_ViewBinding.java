/*
 * Finds each widget of P2pRealplayGunBallActivity's layout by resource id, stores it in the
 * matching activity field, and clears those fields again on request. The one-argument constructor
 * searches from the activity window's decor view, so the layout must already be set on the
 * activity; the two-argument form searches from any given root. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which throws an IllegalStateException carrying the quoted field
 * description when the id is absent or the view is not of the requested class. The binding holds
 * the activity in target until unbind, which nulls every bound field and rejects any later call.
 */
package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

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
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner can hold this object as an Unbinder and release
 * every bound view reference through one unbind call.
 */
public class P2pRealplayGunBallActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is what marks the binding as
   * already cleared.
   */
  private P2pRealplayGunBallActivity target;

  /**
   * Delegates to the two-argument constructor with the window's decor view as the search root, so
   * every id below must occur in that window's view tree; calling it before the content view is
   * set makes the first lookup throw.
   */
  public P2pRealplayGunBallActivity_ViewBinding(P2pRealplayGunBallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds all fields in one pass; if any lookup throws, the fields bound before it stay set on the
   * activity while the constructor fails.
   */
  public P2pRealplayGunBallActivity_ViewBinding(P2pRealplayGunBallActivity target, View source) {
    // Stored before the lookups so unbind can later reach the activity; it is the only state this
    // class keeps.
    this.target = target;

    // Looked up like every other field, so source may be an ancestor of root_view or root_view
    // itself, since findViewById also matches the view it is called on.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    // The quoted field text is used only in the exception message; renaming a field without
    // editing this string leaves errors naming the old field.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tip_traffic_attention_layout = Utils.findRequiredViewAsType(source, R.id.tip_traffic_attention_layout, "field 'tip_traffic_attention_layout'", RelativeLayout.class);
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", RelativeLayout.class);
    target.play_win2 = Utils.findRequiredViewAsType(source, R.id.id_play_win2, "field 'play_win2'", RelativeLayout.class);
    // Two PTZNewGunBallCtrlView instances come from separate ids; the layout must declare both,
    // since one missing id fails the whole binding.
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZNewGunBallCtrlView.class);
    target.ptz_ctrl_view_f = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view_f, "field 'ptz_ctrl_view_f'", PTZNewGunBallCtrlView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.iv_close_ptz_full = Utils.findRequiredViewAsType(source, R.id.iv_close_ptz_full, "field 'iv_close_ptz_full'", ImageView.class);
    // The portrait control buttons are typed as the custom ImgButton; if the layout puts another
    // widget class under one of these ids, the type check in the lookup throws.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    // btn6 is bound before btn5; the order has no effect because each lookup is independent and
    // assigns only its own field.
    target.portrait_ctrl_btn6 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn6, "field 'portrait_ctrl_btn6'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
    // Unlike its neighbours, this field is named talk yet bound to id_portrait_ctrl_btn11 and
    // typed as a plain Button, so the layout entry for that id must be a Button or a subclass of
    // it.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
    target.portrait_ctrl_btn14 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn14, "field 'portrait_ctrl_btn14'", ImgButton.class);
    target.portrait_ctrl_btn15 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn15, "field 'portrait_ctrl_btn15'", ImgButton.class);
    // The two ZoomableTextureView surfaces and the channel layouts after them come in pairs with
    // suffixes 0 and 1, and each member of a pair is resolved from its own id.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
    target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
    target.iv_ptz_close = Utils.findRequiredViewAsType(source, R.id.iv_ptz_close, "field 'iv_ptz_close'", ImageView.class);
    target.check_ptz = Utils.findRequiredViewAsType(source, R.id.check_ptz, "field 'check_ptz'", LinearLayout.class);
    target.btn_check_ptz = Utils.findRequiredViewAsType(source, R.id.btn_check_ptz, "field 'btn_check_ptz'", Button.class);
    // The SeekBar and the TextView after it are bound independently; this binding attaches no
    // listener to either view.
    target.ptz_seek_bar = Utils.findRequiredViewAsType(source, R.id.ptz_seek_bar, "field 'ptz_seek_bar'", SeekBar.class);
    target.tv_ptz_speed = Utils.findRequiredViewAsType(source, R.id.tv_ptz_speed, "field 'tv_ptz_speed'", TextView.class);
    target.ll_ptz_defalut = Utils.findRequiredViewAsType(source, R.id.ll_ptz_defalut, "field 'll_ptz_defalut'", LinearLayout.class);
    target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
    target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
    // This pair uses suffixes 1 and 2 instead of 0 and 1, while the timeout layouts below return
    // to 0 and 1, so code pairing fields by suffix has to account for the shift.
    target.ivPlayerBackgroud1 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud1, "field 'ivPlayerBackgroud1'", ImageView.class);
    target.ivPlayerBackgroud2 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud2, "field 'ivPlayerBackgroud2'", ImageView.class);
    target.get_timeout_layout0 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout0, "field 'get_timeout_layout0'", LinearLayout.class);
    target.get_timeout_layout1 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout1, "field 'get_timeout_layout1'", LinearLayout.class);
    // id_ptz_location keeps the id prefix in its field name, unlike most fields here where the
    // prefix is dropped, such as id_play_win bound to play_win.
    target.id_ptz_location = Utils.findRequiredViewAsType(source, R.id.id_ptz_location, "field 'id_ptz_location'", RelativeLayout.class);
    target.iv_ptz_location = Utils.findRequiredViewAsType(source, R.id.iv_ptz_location, "field 'iv_ptz_location'", ImageView.class);
    target.tv_show_stream_info0 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info0, "field 'tv_show_stream_info0'", TextView.class);
    target.tv_show_stream_info1 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info1, "field 'tv_show_stream_info1'", TextView.class);
    target.show_speed_layout0 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout0, "field 'show_speed_layout0'", LinearLayout.class);
    target.show_speed_layout1 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout1, "field 'show_speed_layout1'", LinearLayout.class);
    target.iv_zoom_in = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'iv_zoom_in'", ImageView.class);
    target.iv_zoom_out = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'iv_zoom_out'", ImageView.class);
    target.tv_show_speed0 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed0, "field 'tv_show_speed0'", TextView.class);
    target.tv_show_speed1 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed1, "field 'tv_show_speed1'", TextView.class);
    // Field names starting with a capital letter are still plain instance fields; the
    // RecordIndicator class comes from the app's ext package and must match the class used in the
    // layout.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.player_overlay_layout = Utils.findRequiredViewAsType(source, R.id.player_overlay_layout, "field 'player_overlay_layout'", LinearLayout.class);
    target.rl_full_zoom = Utils.findRequiredViewAsType(source, R.id.rl_full_zoom, "field 'rl_full_zoom'", LinearLayout.class);
    target.ptz_layout_fullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_layout_fullscreen, "field 'ptz_layout_fullscreen'", LinearLayout.class);
    target.ll_flow_will_expire_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_will_expire_remind, "field 'll_flow_will_expire_remind'", LinearLayout.class);
    // tvTopUp and tv_content_switch are bound by plain id lookup; no click listeners are
    // registered here, since this class only assigns fields.
    target.tvTopUp = Utils.findRequiredViewAsType(source, R.id.tvTopUp, "field 'tvTopUp'", TextView.class);
    target.tv_content_switch = Utils.findRequiredViewAsType(source, R.id.tv_content_switch, "field 'tv_content_switch'", TextView.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    // Field name and id differ here: bottom_navigation_bar is read into mBottomNavigationBar and
    // must be a LinearLayout or a subclass of it.
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", LinearLayout.class);
    // The TabLayout and ViewPager are bound separately; this binding only looks them up and does
    // not connect the tabs to the pages.
    target.player_overlay_tab = Utils.findRequiredViewAsType(source, R.id.player_overlay_tab, "field 'player_overlay_tab'", TabLayout.class);
    target.player_overlay_viewpager = Utils.findRequiredViewAsType(source, R.id.player_overlay_viewpager, "field 'player_overlay_viewpager'", ViewPager.class);
    target.player_overlay_close_btn = Utils.findRequiredViewAsType(source, R.id.player_overlay_close_btn, "field 'player_overlay_close_btn'", ImageView.class);
    target.iv_gun_ = Utils.findRequiredViewAsType(source, R.id.iv_gun_, "field 'iv_gun_'", ImageView.class);
    target.iv_ball_ = Utils.findRequiredViewAsType(source, R.id.iv_ball_, "field 'iv_ball_'", ImageView.class);
    // ll_flow_remind is a FrameLayout despite the ll prefix that other LinearLayout fields here
    // carry, so its type follows the layout, not the name.
    target.ll_flow_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_remind, "field 'll_flow_remind'", FrameLayout.class);
    target.tv_flow_remaining = Utils.findRequiredViewAsType(source, R.id.tv_flow_remaining, "field 'tv_flow_remaining'", TextView.class);
    target.ll_flow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'll_flow'", LinearLayout.class);
    target.ll_due_to = Utils.findRequiredViewAsType(source, R.id.ll_due_to, "field 'll_due_to'", LinearLayout.class);
    target.ll_remain_due_to = Utils.findRequiredViewAsType(source, R.id.ll_remain_due_to, "field 'll_remain_due_to'", LinearLayout.class);
    // Both marquee fields use MarqueeTextView from the app's customView package, so the layout
    // must declare that class for these two ids.
    target.tv_flow_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_flow_will_expire, "field 'tv_flow_will_expire'", MarqueeTextView.class);
    target.tv_due_to = Utils.findRequiredViewAsType(source, R.id.tv_due_to, "field 'tv_due_to'", MarqueeTextView.class);
    target.llDueAndFlow = Utils.findRequiredViewAsType(source, R.id.llDueAndFlow, "field 'llDueAndFlow'", LinearLayout.class);
    target.rlSpeech = Utils.findRequiredViewAsType(source, R.id.rlSpeech, "field 'rlSpeech'", RelativeLayout.class);
    // The talk section below binds paired views with and without a Phone suffix, each from its own
    // id.
    target.btnLiveTalk = Utils.findRequiredViewAsType(source, R.id.btnLiveTalk, "field 'btnLiveTalk'", ImageView.class);
    target.btnLiveTalkPhone = Utils.findRequiredViewAsType(source, R.id.btnLiveTalkPhone, "field 'btnLiveTalkPhone'", ImageView.class);
    target.ivTalkSwitchButton = Utils.findRequiredViewAsType(source, R.id.ivTalkSwitchButton, "field 'ivTalkSwitchButton'", ImageView.class);
    target.ivCloseFullTalk = Utils.findRequiredViewAsType(source, R.id.ivCloseFullTalk, "field 'ivCloseFullTalk'", ImageView.class);
    target.tvFullTalkTips = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTips, "field 'tvFullTalkTips'", TextView.class);
    target.tvFullTalkTipsPhone = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTipsPhone, "field 'tvFullTalkTipsPhone'", TextView.class);
    target.ivFullTalkStart = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStart, "field 'ivFullTalkStart'", ImageView.class);
    target.ivFullTalkStartPhone = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStartPhone, "field 'ivFullTalkStartPhone'", ImageView.class);
    target.llLayoutFullTalk = Utils.findRequiredViewAsType(source, R.id.llLayoutFullTalk, "field 'llLayoutFullTalk'", LinearLayout.class);
    // Last lookup; once it returns, every field in the list is non-null, which the activity can
    // rely on after construction.
    target.iv_talk_gone = Utils.findRequiredViewAsType(source, R.id.iv_talk_gone, "field 'iv_talk_gone'", ImageView.class);
  }

  /**
   * Can run only once per binding: a second call finds target null and throws instead of silently
   * doing nothing.
   */
  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below still reaches the
    // activity.
    P2pRealplayGunBallActivity target = this.target;
    // The null check doubles as the cleared flag, since no other state records whether unbind has
    // run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from here on this binding keeps no reference to the activity
    // and any later unbind call fails at the check above.
    this.target = null;

    // Fields are nulled in the same order they were bound, so a field added to the constructor
    // needs a matching line here or the activity keeps holding that view.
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
    // Mirrors the constructor's order, with btn6 before btn5; the order has no effect here either.
    target.portrait_ctrl_btn6 = null;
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
    target.ll_ptz_defalut = null;
    target.layout_bufferingTip0 = null;
    target.layout_bufferingTip1 = null;
    target.ivPlayerBackgroud1 = null;
    target.ivPlayerBackgroud2 = null;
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
    target.ll_flow_will_expire_remind = null;
    target.tvTopUp = null;
    target.tv_content_switch = null;
    target.line_wave_animation = null;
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
    target.ll_remain_due_to = null;
    target.tv_flow_will_expire = null;
    target.tv_due_to = null;
    target.llDueAndFlow = null;
    target.rlSpeech = null;
    target.btnLiveTalk = null;
    target.btnLiveTalkPhone = null;
    target.ivTalkSwitchButton = null;
    target.ivCloseFullTalk = null;
    target.tvFullTalkTips = null;
    target.tvFullTalkTipsPhone = null;
    target.ivFullTalkStart = null;
    target.ivFullTalkStartPhone = null;
    target.llLayoutFullTalk = null;
    // After this line every bound field is null, so activity code that touches these views after
    // unbind would hit a NullPointerException.
    target.iv_talk_gone = null;
  }
}
