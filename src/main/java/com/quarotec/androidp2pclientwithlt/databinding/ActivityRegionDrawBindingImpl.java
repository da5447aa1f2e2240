/*
 * Fills in the region drawing binding from an inflated view tree. mapBindings places views into 12
 * slots using the tables below: slot 0 is the root RelativeLayout, slot 1 the top bar that holds
 * the included toolbar, slot 2 the toolbar binding, and slots 3 to 11 the views located by id. The
 * constructor passes the slots to the superclass in its parameter order, then clears tags, tags
 * the root and invalidates. With no variables, the dirty state only reflects the toolbar and full
 * invalidation, and a binding pass only rebinds the toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRegionDrawBindingImpl extends ActivityRegionDrawBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 12 slots, indices 0 to 11, the same count used by the public constructor's mapBindings
        // call.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The toolbar_normal2 include sits inside the slot 1 view, and its binding fills slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {com.quarotec.androidp2pclientwithlt.R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_ok, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tip_draw_lines, 4);
        // Example: btn_clear_lines maps to slot 5, which the constructor casts to Button and
        // passes as btnClearLines, while btn_ok's slot 3 goes to btnOk.
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_clear_lines, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rl_draw_rect_area, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.video_player_frag, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.drawAreaView0, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.draw_human_rect_layout, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_draw_human_rect, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_enable_draw_rect, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRegionDrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityRegionDrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is only the toolbar binding. Order
        // matters: bindings[1] goes in the topBar position and bindings[2] in the idToolbarNormal
        // position.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (com.quarotec.androidp2pclientwithlt.new_module.PDAreaView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.suke.widget.SwitchButton) bindings[10]
            , (com.suke.widget.SwitchButton) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView) bindings[7]
            );
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root and topBar views have no entry in the id table; their tags are cleared once
        // they are mapped.
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Called after all fields are set, because it reaches into idToolbarNormal.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2, the full-invalidation bit.
                mDirtyFlags = 0x2L;
        }
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's pending state also counts, and it is read outside the lock.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included toolbar, the only observed field.
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets bit 0x1 only for field id 0; any other field id from the toolbar is
                        // ignored.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first means a change that lands while the toolbar rebinds sets a bit again
            // for a later pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(idToolbarNormal);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored: every variable id is accepted and reported as handled.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
