/*
 * Concrete binding for activity_over_step_draw. It maps the inflated tree into fourteen slots,
 * passes those views to ActivityOverStepDrawBinding, and forwards rebind and lifecycle work to the
 * included toolbar binding. Slot 0 is the root RelativeLayout, slot 1 is topBar, which holds the
 * toolbar_normal2 include, slot 2 is the toolbar binding, and slots 3 to 13 are views found by id.
 * mDirtyFlags, guarded by this object's monitor, uses bit 0x2 for a full rebind and bit 0x1 for a
 * toolbar change. invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * combines it with the toolbar's state.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

public class ActivityOverStepDrawBindingImpl extends ActivityOverStepDrawBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots, matching the count given to mapBindings; the include is found inside
        // slot 1 and its binding is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot. For example, btn_ok lands in slot 3 and is later
        // cast to Button for btnOk.
        sViewsWithIds.put(R.id.btn_ok, 3);
        sViewsWithIds.put(R.id.btnDeleteBoundLine, 4);
        sViewsWithIds.put(R.id.btnChangeDirection, 5);
        sViewsWithIds.put(R.id.btnAddLine, 6);
        sViewsWithIds.put(R.id.rl_draw_rect_area, 7);
        sViewsWithIds.put(R.id.video_player_frag, 8);
        sViewsWithIds.put(R.id.boundaryLineView, 9);
        sViewsWithIds.put(R.id.draw_human_rect_layout, 10);
        sViewsWithIds.put(R.id.sb_draw_human_rect, 11);
        sViewsWithIds.put(R.id.sb_enable_draw_rect, 12);
        sViewsWithIds.put(R.id.tvAlarmDate, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActivityOverStepDrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityOverStepDrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: boundaryLineView comes
        // from slot 9 and topBar from slot 1.
        super(bindingComponent, root, 1
            , (com.quarotec.androidp2pclientwithlt.new_module.stepover.BoundaryLineView) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.suke.widget.SwitchButton) bindings[11]
            , (com.suke.widget.SwitchButton) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView) bindings[8]
            );
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests are routed through this one.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // topBar is absent from sViewsWithIds, so mapBindings found it by its binding tag; that
        // tag is cleared here just as the root's is.
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any earlier bits, including a pending 0x1, instead of adding
                // to them.
                mDirtyFlags = 0x2L;
        }
        // Marks the toolbar dirty as well, so its bindings run in the same pass.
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
        // Pending work in the toolbar also counts, even when this binding's own flags are clear.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both bindings follow one lifecycle.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding; no other id is handled.
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        switch (fieldId) {
            // A BR._all change sets bit 0x1 and returns true; every other field id returns false
            // and leaves the flags alone.
            case BR._all: {
                synchronized(this) {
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
            // Flags are cleared under the lock before the toolbar runs, so a change raised during
            // that run sets fresh bits instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(idToolbarNormal);
    }
}
