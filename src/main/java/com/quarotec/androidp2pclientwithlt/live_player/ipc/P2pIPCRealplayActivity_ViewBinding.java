/*
 * Connects the realplay activity's view fields to the views in its inflated layout, and later
 * disconnects them. A constructor looks up each layout id under a source view, checks the found
 * view's class, and stores it in the matching field of the target activity. The one-argument form
 * uses the activity window's decor view as that source. The instance keeps the target until unbind
 * runs; unbind clears that reference first and then sets every bound field back to null, so a
 * second unbind fails at once.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ipc;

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

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.google.android.material.tabs.TabLayout;

/**
 * Unbinder for one activity instance. It holds the target between binding and unbinding, and a
 * null target marks that unbind has already run.
 */
public class P2pIPCRealplayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the two-argument constructor before any lookup and cleared by unbind. Unbind treats
   * null here as its "already cleared" signal, so this field is the only state that guards against
   * a double unbind.
   */
  private P2pIPCRealplayActivity target;

  /**
   * Binds against the activity's whole window. The decor view is the window's root, so every id in
   * the content layout is reachable from it. That holds only once the content view has been set;
   * if this runs earlier, the first required lookup finds nothing and throws.
   */
  public P2pIPCRealplayActivity_ViewBinding(P2pIPCRealplayActivity target) {
    // Delegates to the two-argument constructor, so both entry points share one lookup list and
    // one failure behaviour.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does the actual binding. Each statement searches the subtree under source for one id, verifies
   * the result is an instance of the given class, and assigns it to a field of target. A lookup
   * that finds no view, or finds one of another class, throws an exception whose message carries
   * the quoted description, for example "field 'rootView'", so the failing field can be read from
   * the error. Fields are set one at a time, so a throw partway leaves the earlier fields assigned
   * and the later ones untouched.
   */
  public P2pIPCRealplayActivity_ViewBinding(P2pIPCRealplayActivity target, View source) {
    // Stored before the lookups so that this binding refers to its target from the start. Unbind
    // later reads and clears it.
    this.target = target;

    // The class argument in each lookup must match, or be a supertype of, the view type declared
    // for that id in the layout. Changing a view's type in the layout therefore means changing the
    // class passed here too.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    // Toolbar group: the container row, left and right resizable images, and the title text.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", LinearLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", ResizableImageView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tip_traffic_attention_layout = Utils.findRequiredViewAsType(source, R.id.tip_traffic_attention_layout, "field 'tip_traffic_attention_layout'", RelativeLayout.class);
    // Field names and ids do not always match. This field is bound from id_play_win, and
    // realplay_ctrl, player_channel_win*, get_timeout_layout* and show_speed_layout* likewise use
    // ids with an id_ prefix or a _layout suffix. Search by the id, not the field name, when
    // tracing a view into the layout.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", RelativeLayout.class);
    // First of two PTZNewCtrlView fields. ptz_ctrl_view_f further down is bound from its own id,
    // so the two refer to separate views.
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZNewCtrlView.class);
    target.realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_realplay_ctrl, "field 'realplay_ctrl'", LinearLayout.class);
    // Most control buttons are ImgButton views. portrait_ctrl_talk is a plain Button and
    // btn_talk_text a TextView, so their class arguments differ from their neighbours'.
    target.btn_snap = Utils.findRequiredViewAsType(source, R.id.btn_snap, "field 'btn_snap'", ImgButton.class);
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", ImgButton.class);
    target.btn_audio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'btn_audio'", ImgButton.class);
    target.btn_stream_switch = Utils.findRequiredViewAsType(source, R.id.btn_stream_switch, "field 'btn_stream_switch'", ImgButton.class);
    target.btn_full_screen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'btn_full_screen'", ImgButton.class);
    target.btn_flip = Utils.findRequiredViewAsType(source, R.id.btn_flip, "field 'btn_flip'", ImgButton.class);
    target.btn_settings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btn_settings'", ImgButton.class);
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.portrait_ctrl_talk, "field 'portrait_ctrl_talk'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.btn_playback = Utils.findRequiredViewAsType(source, R.id.btn_playback, "field 'btn_playback'", ImgButton.class);
    target.btn_msg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btn_msg'", ImgButton.class);
    target.btn_drive_away = Utils.findRequiredViewAsType(source, R.id.btn_drive_away, "field 'btn_drive_away'", ImgButton.class);
    target.iv_power_display = Utils.findRequiredViewAsType(source, R.id.iv_power_display, "field 'iv_power_display'", ImageView.class);
    target.tv_power_display = Utils.findRequiredViewAsType(source, R.id.tv_power_display, "field 'tv_power_display'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // Several per-channel groups follow, each indexed 0 to 3: render views, channel window
    // layouts, buffering tips, timeout layouts, stream info texts, speed layouts, speed texts and
    // record indicators. Index n in one group lines up with index n in another only by naming;
    // nothing in this binding links them.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", MyZoomableTextureView.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", MyZoomableTextureView.class);
    target.render_view2 = Utils.findRequiredViewAsType(source, R.id.render_view2, "field 'render_view2'", MyZoomableTextureView.class);
    target.render_view3 = Utils.findRequiredViewAsType(source, R.id.render_view3, "field 'render_view3'", MyZoomableTextureView.class);
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
    target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);
    target.player_channel_win2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win2'", RelativeLayout.class);
    target.player_channel_win3 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout3, "field 'player_channel_win3'", RelativeLayout.class);
    // Two row containers, numbered 1 and 2 rather than from 0.
    target.play_win_line1 = Utils.findRequiredViewAsType(source, R.id.play_win_line1, "field 'play_win_line1'", LinearLayout.class);
    target.play_win_line2 = Utils.findRequiredViewAsType(source, R.id.play_win_line2, "field 'play_win_line2'", LinearLayout.class);
    target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
    target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.layout_bufferingTip3 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip3, "field 'layout_bufferingTip3'", LinearLayout.class);
    // The background images are numbered 1 to 4, unlike the 0 to 3 numbering of the other
    // per-channel groups. Keep that offset in mind when indexing them together.
    target.ivPlayerBackgroud1 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud1, "field 'ivPlayerBackgroud1'", ImageView.class);
    target.ivPlayerBackgroud2 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud2, "field 'ivPlayerBackgroud2'", ImageView.class);
    target.ivPlayerBackgroud3 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud3, "field 'ivPlayerBackgroud3'", ImageView.class);
    target.ivPlayerBackgroud4 = Utils.findRequiredViewAsType(source, R.id.ivPlayerBackgroud4, "field 'ivPlayerBackgroud4'", ImageView.class);
    target.get_timeout_layout0 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout0, "field 'get_timeout_layout0'", LinearLayout.class);
    target.get_timeout_layout1 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout1, "field 'get_timeout_layout1'", LinearLayout.class);
    target.get_timeout_layout2 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout2, "field 'get_timeout_layout2'", LinearLayout.class);
    target.get_timeout_layout3 = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout3, "field 'get_timeout_layout3'", LinearLayout.class);
    target.tv_show_stream_info0 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info0, "field 'tv_show_stream_info0'", TextView.class);
    target.tv_show_stream_info1 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info1, "field 'tv_show_stream_info1'", TextView.class);
    target.tv_show_stream_info2 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info2, "field 'tv_show_stream_info2'", TextView.class);
    target.tv_show_stream_info3 = Utils.findRequiredViewAsType(source, R.id.tv_show_stream_info3, "field 'tv_show_stream_info3'", TextView.class);
    target.show_speed_layout0 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout0, "field 'show_speed_layout0'", LinearLayout.class);
    target.show_speed_layout1 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout1, "field 'show_speed_layout1'", LinearLayout.class);
    target.show_speed_layout2 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout2, "field 'show_speed_layout2'", LinearLayout.class);
    target.show_speed_layout3 = Utils.findRequiredViewAsType(source, R.id.id_show_speed_layout3, "field 'show_speed_layout3'", LinearLayout.class);
    target.tv_show_speed0 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed0, "field 'tv_show_speed0'", TextView.class);
    target.tv_show_speed1 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed1, "field 'tv_show_speed1'", TextView.class);
    target.tv_show_speed2 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed2, "field 'tv_show_speed2'", TextView.class);
    target.tv_show_speed3 = Utils.findRequiredViewAsType(source, R.id.tv_show_speed3, "field 'tv_show_speed3'", TextView.class);
    // Field names start with a capital letter here and match their ids exactly. The layout must
    // use these exact ids for the lookups to succeed.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    target.RecordIndicator3 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator3, "field 'RecordIndicator3'", RecordIndicator.class);
    // Full-screen talk and zoom controls: the talk layout, the zoom container with its zoom-in and
    // zoom-out images, and the 3D full-screen group with its frame and button.
    target.llLayoutFullTalk = Utils.findRequiredViewAsType(source, R.id.llLayoutFullTalk, "field 'llLayoutFullTalk'", LinearLayout.class);
    target.rl_full_zoom = Utils.findRequiredViewAsType(source, R.id.rl_full_zoom, "field 'rl_full_zoom'", LinearLayout.class);
    target.iv_zoom_in = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'iv_zoom_in'", ImageView.class);
    target.iv_zoom_out = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'iv_zoom_out'", ImageView.class);
    target.ll_3d_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_3d_fullscreen, "field 'll_3d_fullscreen'", RelativeLayout.class);
    target.ptz_layout_fullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_layout_fullscreen, "field 'ptz_layout_fullscreen'", LinearLayout.class);
    target.btn_3d_f_layout = Utils.findRequiredViewAsType(source, R.id.btn_3d_f_layout, "field 'btn_3d_f_layout'", FrameLayout.class);
    target.btn_3d_f = Utils.findRequiredViewAsType(source, R.id.btn_3d_f, "field 'btn_3d_f'", Button.class);
    target.btn_talk_l = Utils.findRequiredViewAsType(source, R.id.btn_talk_l, "field 'btn_talk_l'", ImgButton.class);
    // LineWaveVoiceView is a custom type. The view at this id must be of that class in the layout,
    // or the class check throws.
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
    // Bottom navigation and the overlay panel. The panel's TabLayout and ViewPager come from the
    // Material and AndroidX libraries. Binding only stores them, so any tab or adapter setup is up
    // to the activity.
    target.bottom_navigation_bar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottom_navigation_bar'", LinearLayout.class);
    target.player_overlay_layout = Utils.findRequiredViewAsType(source, R.id.player_overlay_layout, "field 'player_overlay_layout'", LinearLayout.class);
    target.player_overlay_tab = Utils.findRequiredViewAsType(source, R.id.player_overlay_tab, "field 'player_overlay_tab'", TabLayout.class);
    target.player_overlay_viewpager = Utils.findRequiredViewAsType(source, R.id.player_overlay_viewpager, "field 'player_overlay_viewpager'", ViewPager.class);
    target.player_overlay_close_btn = Utils.findRequiredViewAsType(source, R.id.player_overlay_close_btn, "field 'player_overlay_close_btn'", ImageView.class);
    // The field and id keep the spelling ll_ptz_defalut; the layout must use exactly that id.
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    target.ll_ptz_defalut = Utils.findRequiredViewAsType(source, R.id.ll_ptz_defalut, "field 'll_ptz_defalut'", LinearLayout.class);
    target.ptz_ctrl_view_f = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view_f, "field 'ptz_ctrl_view_f'", PTZNewCtrlView.class);
    // Traffic, power and expiry reminder views begin here. ll_flow_remind and, further down,
    // ll_cloud_remind are FrameLayout rather than LinearLayout despite the ll_ prefix, so the
    // prefix is no guide to the class argument.
    target.ll_flow_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_remind, "field 'll_flow_remind'", FrameLayout.class);
    target.ll_power_display = Utils.findRequiredViewAsType(source, R.id.ll_power_display, "field 'll_power_display'", LinearLayout.class);
    target.tv_flow_remaining = Utils.findRequiredViewAsType(source, R.id.tv_flow_remaining, "field 'tv_flow_remaining'", TextView.class);
    target.ll_flow_will_expire_remind = Utils.findRequiredViewAsType(source, R.id.ll_flow_will_expire_remind, "field 'll_flow_will_expire_remind'", LinearLayout.class);
    target.ll_flow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'll_flow'", LinearLayout.class);
    target.ll_remain_due_to = Utils.findRequiredViewAsType(source, R.id.ll_remain_due_to, "field 'll_remain_due_to'", LinearLayout.class);
    target.ll_due_to = Utils.findRequiredViewAsType(source, R.id.ll_due_to, "field 'll_due_to'", LinearLayout.class);
    // PTZ speed controls: a SeekBar plus its label text and container.
    target.ptz_seek_bar = Utils.findRequiredViewAsType(source, R.id.ptz_seek_bar, "field 'ptz_seek_bar'", SeekBar.class);
    target.tv_ptz_speed = Utils.findRequiredViewAsType(source, R.id.tv_ptz_speed, "field 'tv_ptz_speed'", TextView.class);
    target.ll_ptz_speed = Utils.findRequiredViewAsType(source, R.id.ll_ptz_speed, "field 'll_ptz_speed'", LinearLayout.class);
    target.tv_remaining_traffic = Utils.findRequiredViewAsType(source, R.id.tv_remaining_traffic, "field 'tv_remaining_traffic'", TextView.class);
    target.tv_time_remind = Utils.findRequiredViewAsType(source, R.id.tv_time_remind, "field 'tv_time_remind'", TextView.class);
    target.llDueAndFlow = Utils.findRequiredViewAsType(source, R.id.llDueAndFlow, "field 'llDueAndFlow'", LinearLayout.class);
    target.ll_show_ele_zoom = Utils.findRequiredViewAsType(source, R.id.ll_show_ele_zoom, "field 'll_show_ele_zoom'", LinearLayout.class);
    target.tv_show_ele_zoom = Utils.findRequiredViewAsType(source, R.id.tv_show_ele_zoom, "field 'tv_show_ele_zoom'", TextView.class);
    target.iv_talk_gone = Utils.findRequiredViewAsType(source, R.id.iv_talk_gone, "field 'iv_talk_gone'", ImageView.class);
    target.tv_content_switch = Utils.findRequiredViewAsType(source, R.id.tv_content_switch, "field 'tv_content_switch'", TextView.class);
    // Cloud-service reminder group: a frame, an expiry container, and marquee texts for type,
    // expiry time, will-expire notice and purchase link.
    target.ll_cloud_remind = Utils.findRequiredViewAsType(source, R.id.ll_cloud_remind, "field 'll_cloud_remind'", FrameLayout.class);
    target.ll_cloud_expire = Utils.findRequiredViewAsType(source, R.id.ll_cloud_expire, "field 'll_cloud_expire'", LinearLayout.class);
    // These four fields and tv_flow_will_expire below are bound as MarqueeTextView. The activity
    // fields must therefore be declared as that subclass or a supertype of it.
    target.tv_cloud_type = Utils.findRequiredViewAsType(source, R.id.tv_cloud_type, "field 'tv_cloud_type'", MarqueeTextView.class);
    target.tv_cloud_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_expire_time, "field 'tv_cloud_expire_time'", MarqueeTextView.class);
    target.tv_cloud_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_cloud_will_expire, "field 'tv_cloud_will_expire'", MarqueeTextView.class);
    target.tv_go_buy = Utils.findRequiredViewAsType(source, R.id.tv_go_buy, "field 'tv_go_buy'", MarqueeTextView.class);
    target.tv_flow_will_expire = Utils.findRequiredViewAsType(source, R.id.tv_flow_will_expire, "field 'tv_flow_will_expire'", MarqueeTextView.class);
    target.tvTopUp = Utils.findRequiredViewAsType(source, R.id.tvTopUp, "field 'tvTopUp'", TextView.class);
    // The id spelling iv_add_prepiont differs from ll_add_prepoint on the next line. The layout
    // must use each spelling exactly as written here.
    target.iv_add_prepiont = Utils.findRequiredViewAsType(source, R.id.iv_add_prepiont, "field 'iv_add_prepiont'", ImageView.class);
    target.ll_add_prepoint = Utils.findRequiredViewAsType(source, R.id.ll_add_prepoint, "field 'll_add_prepoint'", LinearLayout.class);
    // Talk controls, with separate start, tip and talk views for a Phone variant alongside the
    // plain ones.
    target.rlSpeech = Utils.findRequiredViewAsType(source, R.id.rlSpeech, "field 'rlSpeech'", RelativeLayout.class);
    target.btnLiveTalk = Utils.findRequiredViewAsType(source, R.id.btnLiveTalk, "field 'btnLiveTalk'", ImageView.class);
    target.btnLiveTalkPhone = Utils.findRequiredViewAsType(source, R.id.btnLiveTalkPhone, "field 'btnLiveTalkPhone'", ImageView.class);
    target.ivTalkSwitchButton = Utils.findRequiredViewAsType(source, R.id.ivTalkSwitchButton, "field 'ivTalkSwitchButton'", ImageView.class);
    target.ivCloseFullTalk = Utils.findRequiredViewAsType(source, R.id.ivCloseFullTalk, "field 'ivCloseFullTalk'", ImageView.class);
    target.tvFullTalkTips = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTips, "field 'tvFullTalkTips'", TextView.class);
    target.tvFullTalkTipsPhone = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTipsPhone, "field 'tvFullTalkTipsPhone'", TextView.class);
    target.ivFullTalkStart = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStart, "field 'ivFullTalkStart'", ImageView.class);
    // If the constructor returns normally, every field assigned above is non-null and was found
    // under source.
    target.ivFullTalkStartPhone = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStartPhone, "field 'ivFullTalkStartPhone'", ImageView.class);
  }

  /**
   * Releases the activity's view references. It may run only once: the stored target is read into
   * a local, checked, and cleared before any field is touched. A repeat call therefore hits the
   * null check and throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    // The local copy lets the field be cleared up front while the method still writes through to
    // the activity.
    P2pIPCRealplayActivity target = this.target;
    // Also the path a second unbind call takes, since the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets so this binding stops referring to the activity while the fields
    // below are reset.
    this.target = null;

    // Resets each field the constructor assigned, in the same order, so the activity no longer
    // points at views of a torn-down layout and those views can be garbage collected. Any field
    // added to the constructor needs a matching reset here. After this, activity code that reads
    // these fields gets null.
    target.rootView = null;
    target.top_bar = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tip_traffic_attention_layout = null;
    target.play_win = null;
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
    // Per-channel fields are reset group by group: indices 0 to 3, with the backgrounds 1 to 4.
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
    target.layout_bufferingTip0 = null;
    target.layout_bufferingTip1 = null;
    target.layout_bufferingTip2 = null;
    target.layout_bufferingTip3 = null;
    target.ivPlayerBackgroud1 = null;
    target.ivPlayerBackgroud2 = null;
    target.ivPlayerBackgroud3 = null;
    target.ivPlayerBackgroud4 = null;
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
    target.RecordIndicator0 = null;
    target.RecordIndicator1 = null;
    target.RecordIndicator2 = null;
    target.RecordIndicator3 = null;
    target.llLayoutFullTalk = null;
    target.rl_full_zoom = null;
    target.iv_zoom_in = null;
    target.iv_zoom_out = null;
    target.ll_3d_fullscreen = null;
    target.ptz_layout_fullscreen = null;
    target.btn_3d_f_layout = null;
    target.btn_3d_f = null;
    target.btn_talk_l = null;
    target.line_wave_animation = null;
    target.center_ptz_area = null;
    target.bottom_navigation_bar = null;
    target.player_overlay_layout = null;
    target.player_overlay_tab = null;
    target.player_overlay_viewpager = null;
    target.player_overlay_close_btn = null;
    target.ll_function = null;
    target.ll_ptz_defalut = null;
    target.ptz_ctrl_view_f = null;
    target.ll_flow_remind = null;
    target.ll_power_display = null;
    target.tv_flow_remaining = null;
    target.ll_flow_will_expire_remind = null;
    target.ll_flow = null;
    target.ll_remain_due_to = null;
    target.ll_due_to = null;
    target.ptz_seek_bar = null;
    target.tv_ptz_speed = null;
    target.ll_ptz_speed = null;
    target.tv_remaining_traffic = null;
    target.tv_time_remind = null;
    target.llDueAndFlow = null;
    target.ll_show_ele_zoom = null;
    target.tv_show_ele_zoom = null;
    target.iv_talk_gone = null;
    target.tv_content_switch = null;
    target.ll_cloud_remind = null;
    target.ll_cloud_expire = null;
    target.tv_cloud_type = null;
    target.tv_cloud_expire_time = null;
    target.tv_cloud_will_expire = null;
    target.tv_go_buy = null;
    target.tv_flow_will_expire = null;
    target.tvTopUp = null;
    target.iv_add_prepiont = null;
    target.ll_add_prepoint = null;
    target.rlSpeech = null;
    target.btnLiveTalk = null;
    target.btnLiveTalkPhone = null;
    target.ivTalkSwitchButton = null;
    target.ivCloseFullTalk = null;
    target.tvFullTalkTips = null;
    target.tvFullTalkTipsPhone = null;
    target.ivFullTalkStart = null;
    // Last reset, which completes one null assignment for each assignment made in the constructor.
    target.ivFullTalkStartPhone = null;
  }
}
