/*
 * Concrete binding for activity_gunball_dev. mapBindings fills an 18-slot array, with the root
 * LinearLayout in slot 0 and the 17 id-tagged views in slots 1 to 17, and the private constructor
 * passes those slots to the abstract parent in its parameter order. There are no includes,
 * variables or observed fields. The dirty-flag cycle therefore only sets and clears a single bit,
 * guarded by synchronizing on this, and executeBindings has nothing to apply to the views.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityGunballDevBindingImpl extends ActivityGunballDevBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because there are no included layouts; the toolbar is mapped as an ordinary view in
        // slot 1.
        sIncludes = null;
        // Maps view ids to array slots. For example, R.id.player_gun maps to 2, and bindings[2] is
        // cast to RelativeLayout and passed as playerGun.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.id_toolbar_normal, 1);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.player_gun, 2);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.render_view_gun, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.layout_bufferingTip_gun, 4);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.id_get_timeout_layout_gun, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_show_stream_info_gun, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.RecordIndicator_gun, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.id_show_speed_layout_gun, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_show_speed_gun, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.player_ball, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.render_view_ball, 11);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.layout_bufferingTip_ball, 12);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.id_get_timeout_layout_ball, 13);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_show_stream_info_ball, 14);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.RecordIndicator_ball, 15);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.id_show_speed_layout_ball, 16);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_show_speed_ball, 17);
    }
    /**
     * The root view from slot 0; it has no public field in the parent class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGunballDevBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the 17 id-mapped slots plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityGunballDevBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. The arguments follow the parent's Ball-before-Gun order, so
        // bindings[15] comes first as RecordIndicatorBall and bindings[7] second as
        // RecordIndicatorGun.
        super(bindingComponent, root, 0
            , (com.quarotec.androidp2pclientwithlt.ext.RecordIndicator) bindings[15]
            , (com.quarotec.androidp2pclientwithlt.ext.RecordIndicator) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView) bindings[11]
            , (com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the mapped root; setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the only flag and schedules a rebind, which executeBindings then clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in the mapping below, a full invalidation.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true only between invalidateAll and the next executeBindings, since nothing
            // else sets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is accepted and ignored, and the method returns
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there are no expressions to apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
