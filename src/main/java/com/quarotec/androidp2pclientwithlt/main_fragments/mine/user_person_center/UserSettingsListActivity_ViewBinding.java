/*
 * Binds and releases the five view fields of UserSettingsListActivity for ButterKnife.bind(this)
 * in onCreate. The constructor finds each id under the given root view, or under the window's
 * decor view in the one-argument form, and assigns it; unbind clears those same fields and may run
 * only once.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public class UserSettingsListActivity_ViewBinding implements Unbinder {
	private UserSettingsListActivity target;

	public UserSettingsListActivity_ViewBinding(UserSettingsListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public UserSettingsListActivity_ViewBinding(UserSettingsListActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type, so
		// activity_tools_list must contain all five ids.
		target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
		target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
		target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
		target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
		target.add_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_item_root, "field 'add_item_root'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		UserSettingsListActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_title = null;
		target.main_toolbar_iv_left = null;
		target.main_toolbar_iv_right = null;
		target.wait_spin_view = null;
		target.add_item_root = null;
	}
}
