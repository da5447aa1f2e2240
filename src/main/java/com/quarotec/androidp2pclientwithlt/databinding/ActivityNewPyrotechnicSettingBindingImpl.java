/*
 * Binds the activity_new_pyrotechnic_setting layout to typed view fields and keeps its included
 * toolbar binding in step with it. The public constructor has mapBindings walk the root into a
 * four-slot array, which the private constructor hands to the superclass and the root field: slot
 * 0 is the ConstraintLayout root, slot 1 the toolbar_normal2 binding, and slots 2 and 3 the two
 * LinearLayouts found by id. Dirty state lives in mDirtyFlags, guarded by this object's monitor.
 * invalidateAll, onChangeToolbar and executeBindings change it, and hasPendingBindings reads it
 * together with the toolbar's own pending state.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

public class ActivityNewPyrotechnicSettingBindingImpl extends ActivityNewPyrotechnicSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits inside the root view (slot 0) and its binding is stored in slot 1; the
        // size of 4 matches the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to an array slot, and these slots line up with the casts in
        // the private constructor: llDeviceHuman is 2 and llBondLineSet is 3.
        sViewsWithIds.put(R.id.llDeviceHuman, 2);
        sViewsWithIds.put(R.id.llBondLineSet, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActivityNewPyrotechnicSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNewPyrotechnicSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, which onFieldChange handles as id 0 for the
        // toolbar binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so the view keeps no leftover
        // marker.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests are routed through this one.
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, while 0x1 is set only by onChangeToolbar; assignment
                // replaces any earlier bits instead of adding to them.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding before scheduling, so its flags are already dirty when
        // executeBindingsOn reaches it.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending; otherwise the answer depends on the toolbar
            // alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and reports every id as accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding; any other id falls through and returns
                // false.
                return onChangeToolbar((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding Toolbar, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change sets bit 0x1 and returns true; every other field id
            // leaves the flags alone.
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
            // Flags are cleared under the lock before the toolbar runs its own pending bindings;
            // no view of this layout is set here.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}
