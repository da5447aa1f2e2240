/*
 * Binds the four views MallFragment uses from its inflated layout in the constructor, and nulls
 * them again in unbind().
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class MallFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), after which a second unbind() throws.
     */
    private MallFragment target;

    public MallFragment_ViewBinding(MallFragment target, View source) {
        this.target = target;

        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", TextView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // The field user_info_layout is filled from the id user_settings_layout.
        target.user_info_layout = Utils.findRequiredViewAsType(source, R.id.user_settings_layout, "field 'user_info_layout'", LinearLayout.class);
        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    }

    @Override
    public void unbind() {
        // The fragment is kept in a local so the fields below can still be cleared after
        // this.target is nulled.
        MallFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_toolbar_iv_left = null;
        target.toolbar_title = null;
        target.user_info_layout = null;
        target.web_view = null;
    }
}
