/*
 * Maps the views of the pyrotechnic draw layout into the fields of its abstract binding and keeps
 * the included toolbar binding in step. mapBindings fills a twelve-slot array from sIncludes and
 * sViewsWithIds; the private constructor casts those slots into the superclass fields and then
 * invalidates everything. The layout has no variables, so the only bound work is the toolbar.
 * mDirtyFlags, read and written under this object's lock, tracks a toolbar change (0x1) or a full
 * invalidation (0x2), and executeBindings clears it and rebinds the toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.BR;

public class ActivityPyrotechnicDrawBindingImpl extends ActivityPyrotechnicDrawBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 is the root RelativeLayout, 1 is topBar, 2 is the toolbar binding, and 3
        // to 11 are the id views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Slot 1 holds the include of toolbar_normal2, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {com.quarotec.androidp2pclientwithlt.R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, btn_ok lands in slot 3 and becomes btnOk, while btn_clear_lines in slot 5
        // becomes btnClearLines, the first constructor argument.
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_ok, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tip_draw_lines, 4);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_clear_lines, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rl_draw_rect_area, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.video_player_frag, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.drawAreaView0, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.draw_human_rect_layout, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_draw_human_rect, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_enable_draw_rect, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPyrotechnicDrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 must agree with the IncludedLayouts size and exceed the highest slot used,
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPyrotechnicDrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow superclass parameter order, so slots are read out of sequence: 5, 3, 8,
        // 9, 2, 6, 10, 11, 4, 1, 7.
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
        // Makes the toolbar binding local field 0, the only case onFieldChange handles.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags on the two tagged views are cleared after mapping, and setRootTag then marks
        // the root with this binding.
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 0x2; the toolbar bit is not kept because the toolbar is
                // invalidated on the next line.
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
        // Pending work in the toolbar counts as pending here, even when this binding's own flags
        // are zero.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is answered with true and then ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The object passed here is the toolbar binding registered as local field 0.
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only BR._all marks the toolbar bit; other field ids return false without touching the
        // flags.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Rebinds the included toolbar after the flags are zeroed; this binding has no expressions
        // of its own to evaluate.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
