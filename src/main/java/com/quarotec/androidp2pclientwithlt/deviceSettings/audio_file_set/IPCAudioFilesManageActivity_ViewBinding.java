/*
 * Connects the activity's @BindView fields to their views and clears them again. The one-argument
 * constructor looks the views up in the window's decor view. The two-argument one finds each id in
 * the given view and fails if any view is missing or has the wrong type. unbind sets every field
 * and the stored target to null.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

public class IPCAudioFilesManageActivity_ViewBinding implements Unbinder {
    private IPCAudioFilesManageActivity target;

    public IPCAudioFilesManageActivity_ViewBinding(IPCAudioFilesManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so the layout must contain all nine ids with matching view types.
     */
    public IPCAudioFilesManageActivity_ViewBinding(IPCAudioFilesManageActivity target, View source) {
        this.target = target;

        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", LinearLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
        target.empty_tip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'empty_tip'", TextView.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
        target.empty_pic = Utils.findRequiredViewAsType(source, R.id.empty_pic, "field 'empty_pic'", ResizableImageView.class);
    }

    @Override
    public void unbind() {
        IPCAudioFilesManageActivity target = this.target;
        // A second call throws because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.rooms_list_container = null;
        target.empty_view = null;
        target.empty_tip = null;
        target.wait_spin_view = null;
        target.empty_pic = null;
    }
}
