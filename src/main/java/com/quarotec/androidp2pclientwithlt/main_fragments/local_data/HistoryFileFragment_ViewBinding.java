/*
 * Looks up twenty views in a history-file fragment's layout, stores each in a field of
 * HistoryFileFragment, and nulls them all again on unbind. The constructor resolves every view up
 * front through Utils.findRequiredViewAsType, so a missing id or a view of the wrong class fails
 * when binding rather than later. The views form a normal toolbar, the record-file list with its
 * empty-list tip, and an edit toolbar. The edit toolbar has cancel, send, delete and select
 * actions, and each action has a container, an icon and a label. unbind works once: it clears the
 * target reference first, so a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

public class HistoryFileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks this binder as used up.
   */
  private HistoryFileFragment target;

  /**
   * source is the root view to search, so the fragment's layout must already be inflated; each id
   * is resolved inside it and a missing one throws, naming the quoted field.
   */
  public HistoryFileFragment_ViewBinding(HistoryFileFragment target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The quoted description string appears only in the error message, so it repeats the field
    // name exactly as spelled.
    target.arraw_icon = Utils.findRequiredViewAsType(source, R.id.arraw_icon, "field 'arraw_icon'", ResizableImageView.class);
    target.lv_record_files = Utils.findRequiredViewAsType(source, R.id.lv_record_files, "field 'lv_record_files'", ListView.class);
    target.tip_empty_list = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'tip_empty_list'", RelativeLayout.class);
    target.edit_toolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'edit_toolbar'", RelativeLayout.class);
    // Each edit-toolbar action contributes three fields, a LinearLayout container plus its icon
    // and text children, bound in cancel, send, delete, select order.
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", LinearLayout.class);
    target.btn_cancel_icon = Utils.findRequiredViewAsType(source, R.id.btn_cancel_icon, "field 'btn_cancel_icon'", ResizableImageView.class);
    target.btn_cancel_txt = Utils.findRequiredViewAsType(source, R.id.btn_cancel_txt, "field 'btn_cancel_txt'", TextView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", LinearLayout.class);
    target.btn_send_icon = Utils.findRequiredViewAsType(source, R.id.btn_send_icon, "field 'btn_send_icon'", ResizableImageView.class);
    target.btn_send_txt = Utils.findRequiredViewAsType(source, R.id.btn_send_txt, "field 'btn_send_txt'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", LinearLayout.class);
    target.btn_delete_icon = Utils.findRequiredViewAsType(source, R.id.btn_delete_icon, "field 'btn_delete_icon'", ResizableImageView.class);
    target.btn_delete_txt = Utils.findRequiredViewAsType(source, R.id.btn_delete_txt, "field 'btn_delete_txt'", TextView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", LinearLayout.class);
    target.btn_select_icon = Utils.findRequiredViewAsType(source, R.id.btn_select_icon, "field 'btn_select_icon'", ResizableImageView.class);
    target.btn_select_txt = Utils.findRequiredViewAsType(source, R.id.btn_select_txt, "field 'btn_select_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFileFragment target = this.target;
    // A second call finds null here and throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder itself no longer keeps the fragment reachable.
    this.target = null;

    // Nulling every field lets the view hierarchy be collected once the fragment's view is gone;
    // any later use of these fields throws NullPointerException.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.arraw_icon = null;
    target.lv_record_files = null;
    target.tip_empty_list = null;
    target.edit_toolbar = null;
    target.btn_cancel = null;
    target.btn_cancel_icon = null;
    target.btn_cancel_txt = null;
    target.btn_send = null;
    target.btn_send_icon = null;
    target.btn_send_txt = null;
    target.btn_delete = null;
    target.btn_delete_icon = null;
    target.btn_delete_txt = null;
    target.btn_select = null;
    target.btn_select_icon = null;
    target.btn_select_txt = null;
  }
}
