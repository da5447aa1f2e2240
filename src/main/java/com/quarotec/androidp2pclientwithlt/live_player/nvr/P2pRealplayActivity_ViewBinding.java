/*
 * Binds the widget fields of P2pRealplayActivity to views in its layout and later releases them. A
 * constructor looks up each field by its resource id with Butterknife's findRequiredViewAsType,
 * which checks both that the view exists and that it has the requested class, and stores the
 * result straight into the activity's field. unbind() is the reverse: it runs once, drops the
 * stored activity, then sets every bound field back to null. The binding has to be built after the
 * activity's content views exist, and unbinding leaves the views themselves alone.
 */
package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements Butterknife's Unbinder so the owner can release all of these view references with one
 * unbind() call; each instance serves the single activity passed to its constructor.
 */
public class P2pRealplayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it also serves as the bound/unbound flag, being non-null
   * from construction until unbind() clears it.
   */
  private P2pRealplayActivity target;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * if the content view has not been set yet, the first required lookup fails.
   */
  public P2pRealplayActivity_ViewBinding(P2pRealplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills each field from source in a fixed sequence. Every lookup is required: if an id is absent
   * under source, or its view is not of the requested class, findRequiredViewAsType throws
   * IllegalStateException. The constructor then aborts, fields assigned before that point stay set
   * on the activity, and later ones keep whatever they held.
   */
  public P2pRealplayActivity_ViewBinding(P2pRealplayActivity target, View source) {
    // Stored before any lookup; if a lookup throws, the half-built binding is never returned, so
    // no unbind() can ever run for it.
    this.target = target;

    // The quoted text only feeds the exception message, naming which field's lookup failed; it has
    // no effect on the lookup itself.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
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
    // PTZCtrlView is an app class; the cast inside the lookup succeeds only if the element at this
    // id is that class or a subclass of it.
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZCtrlView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    // The portrait control buttons use the app's ImgButton type. Their suffixes run 0 to 5, then
    // 10, 12, 14 and 15, so a suffix is not a running count of the buttons.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
    // portrait_ctrl_talk reads the id ending in btn11 and is typed as a plain Button, unlike its
    // ImgButton neighbours; renaming either the field or the id means editing this line.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
    target.portrait_ctrl_btn14 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn14, "field 'portrait_ctrl_btn14'", ImgButton.class);
    target.portrait_ctrl_btn15 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn15, "field 'portrait_ctrl_btn15'", ImgButton.class);
    // Four render surfaces with suffixes 0 to 3. The channel windows, buffering tips, timeout
    // layouts, stream info texts, speed layouts, speed texts and record indicators below each
    // repeat the same four suffixes.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.render_view2 = Utils.findRequiredViewAsType(source, R.id.render_view2, "field 'render_view2'", ZoomableTextureView.class);
    target.render_view3 = Utils.findRequiredViewAsType(source, R.id.render_view3, "field 'render_view3'", ZoomableTextureView.class);
    // Each window suffix matches a render view above, but every lookup is by id alone, so nothing
    // here checks that render_view0 actually sits inside player_channel_win0.
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout0, "field 'player_channel_win0'", RelativeLayout.class);
    target.player_channel_win1 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout1, "field 'player_channel_win1'", RelativeLayout.class);
    target.player_channel_win2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win2'", RelativeLayout.class);
    target.player_channel_win3 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout3, "field 'player_channel_win3'", RelativeLayout.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
    target.play_win_line1 = Utils.findRequiredViewAsType(source, R.id.play_win_line1, "field 'play_win_line1'", LinearLayout.class);
    target.play_win_line2 = Utils.findRequiredViewAsType(source, R.id.play_win_line2, "field 'play_win_line2'", LinearLayout.class);
    target.layout_bufferingTip0 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip0, "field 'layout_bufferingTip0'", LinearLayout.class);
    target.layout_bufferingTip1 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip1, "field 'layout_bufferingTip1'", LinearLayout.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.layout_bufferingTip3 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip3, "field 'layout_bufferingTip3'", LinearLayout.class);
    // These backgrounds are numbered 1 to 4, whereas the neighbouring per-window sets use 0 to 3.
    // The first of each set is render_view0 but ivPlayerBackgroud1, so when the sets are used side
    // by side, window index 0 corresponds to suffix 1 here.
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
    // RecordIndicator is an app class; like the other lookups, this one throws
    // IllegalStateException if the view at this id is of another class.
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.RecordIndicator1 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator1, "field 'RecordIndicator1'", RecordIndicator.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    target.RecordIndicator3 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator3, "field 'RecordIndicator3'", RecordIndicator.class);
    // The fullscreen toolbar and its two Buttons are bound in the same pass as the portrait
    // controls. None of the lookups is optional, so each of these ids has to exist in whichever
    // layout is searched.
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.player_overlay_layout = Utils.findRequiredViewAsType(source, R.id.player_overlay_layout, "field 'player_overlay_layout'", LinearLayout.class);
    target.tv_content_switch = Utils.findRequiredViewAsType(source, R.id.tv_content_switch, "field 'tv_content_switch'", TextView.class);
    // LineWaveVoiceView is an app class and is bound only through the required-type check; this
    // binding does not start or configure it.
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    target.iv_talk_gone = Utils.findRequiredViewAsType(source, R.id.iv_talk_gone, "field 'iv_talk_gone'", ImageView.class);
    // Bound as a FrameLayout despite its name, so only FrameLayout members are reachable through
    // this field; the field typed as ViewPager is vp_normal_ctrl on the next line.
    target.bottom_viewpager = Utils.findRequiredViewAsType(source, R.id.bottom_viewpager, "field 'bottom_viewpager'", FrameLayout.class);
    target.vp_normal_ctrl = Utils.findRequiredViewAsType(source, R.id.vp_normal_ctrl, "field 'vp_normal_ctrl'", ViewPager.class);
    // The field name carries an m prefix while the id is bottom_navigation_bar, and it is typed as
    // a plain LinearLayout.
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", LinearLayout.class);
    target.nvr_all_dev = Utils.findRequiredViewAsType(source, R.id.nvr_all_dev, "field 'nvr_all_dev'", LinearLayout.class);
    target.iv_switch_up_down = Utils.findRequiredViewAsType(source, R.id.iv_switch_up_down, "field 'iv_switch_up_down'", ImageView.class);
    // TabLayout comes from the Material components library. It and the ViewPager bound after it
    // are separate lookups, and this binding does not link the tabs to the pager.
    target.player_overlay_tab = Utils.findRequiredViewAsType(source, R.id.player_overlay_tab, "field 'player_overlay_tab'", TabLayout.class);
    target.player_overlay_viewpager = Utils.findRequiredViewAsType(source, R.id.player_overlay_viewpager, "field 'player_overlay_viewpager'", ViewPager.class);
    target.player_overlay_close_btn = Utils.findRequiredViewAsType(source, R.id.player_overlay_close_btn, "field 'player_overlay_close_btn'", ImageView.class);
    // The talk controls come in pairs such as btnLiveTalk and btnLiveTalkPhone, tvFullTalkTips and
    // tvFullTalkTipsPhone, and ivFullTalkStart and ivFullTalkStartPhone. Each one is a separate
    // required id, so the layout must provide both members of every pair.
    target.rlSpeech = Utils.findRequiredViewAsType(source, R.id.rlSpeech, "field 'rlSpeech'", RelativeLayout.class);
    target.btnLiveTalk = Utils.findRequiredViewAsType(source, R.id.btnLiveTalk, "field 'btnLiveTalk'", ImageView.class);
    target.btnLiveTalkPhone = Utils.findRequiredViewAsType(source, R.id.btnLiveTalkPhone, "field 'btnLiveTalkPhone'", ImageView.class);
    target.ivTalkSwitchButton = Utils.findRequiredViewAsType(source, R.id.ivTalkSwitchButton, "field 'ivTalkSwitchButton'", ImageView.class);
    target.ivCloseFullTalk = Utils.findRequiredViewAsType(source, R.id.ivCloseFullTalk, "field 'ivCloseFullTalk'", ImageView.class);
    target.tvFullTalkTips = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTips, "field 'tvFullTalkTips'", TextView.class);
    target.tvFullTalkTipsPhone = Utils.findRequiredViewAsType(source, R.id.tvFullTalkTipsPhone, "field 'tvFullTalkTipsPhone'", TextView.class);
    target.ivFullTalkStart = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStart, "field 'ivFullTalkStart'", ImageView.class);
    target.ivFullTalkStartPhone = Utils.findRequiredViewAsType(source, R.id.ivFullTalkStartPhone, "field 'ivFullTalkStartPhone'", ImageView.class);
    target.llLayoutFullTalk = Utils.findRequiredViewAsType(source, R.id.llLayoutFullTalk, "field 'llLayoutFullTalk'", LinearLayout.class);
    // Last lookup. A field added to the activity for binding needs a line here and a matching null
    // assignment in unbind().
    target.btn_talk_l = Utils.findRequiredViewAsType(source, R.id.btn_talk_l, "field 'btn_talk_l'", ImgButton.class);
  }

  /**
   * Releases the view references so the activity stops holding them; it neither detaches nor
   * destroys any view. A second call throws IllegalStateException, and after it returns each bound
   * field reads as null.
   */
  @Override
  public void unbind() {
    // Copied to a local so that the instance field can be cleared before the per-field nulling
    // uses it.
    P2pRealplayActivity target = this.target;
    // Guard against a repeat call: the null target left by an earlier unbind() makes a second call
    // fail at once instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released from this point on, and any
    // later call is rejected by the check above.
    this.target = null;

    // Nulls the fields in the same sequence the constructor assigned them. The two lists must stay
    // in step, or a field would keep its view reference after unbind().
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
    target.ptz_ctrl_view = null;
    target.portrait_realplay_ctrl = null;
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
    // Render surfaces are dropped like any other field; clearing the reference does nothing to
    // whatever is drawing into them.
    target.render_view0 = null;
    target.render_view1 = null;
    target.render_view2 = null;
    target.render_view3 = null;
    target.player_channel_win0 = null;
    target.player_channel_win1 = null;
    target.player_channel_win2 = null;
    target.player_channel_win3 = null;
    target.center_ptz_area = null;
    target.play_win_line1 = null;
    target.play_win_line2 = null;
    target.layout_bufferingTip0 = null;
    target.layout_bufferingTip1 = null;
    target.layout_bufferingTip2 = null;
    target.layout_bufferingTip3 = null;
    // The backgrounds are cleared under their 1 to 4 suffixes, the same numbering they were bound
    // with.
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
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.player_overlay_layout = null;
    target.tv_content_switch = null;
    target.line_wave_animation = null;
    target.iv_talk_gone = null;
    target.bottom_viewpager = null;
    target.vp_normal_ctrl = null;
    target.mBottomNavigationBar = null;
    target.nvr_all_dev = null;
    target.iv_switch_up_down = null;
    target.player_overlay_tab = null;
    target.player_overlay_viewpager = null;
    target.player_overlay_close_btn = null;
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
    // Final field. After this, none of the activity's fields bound here refers to a view, while
    // the views themselves remain in the window untouched.
    target.btn_talk_l = null;
  }
}
