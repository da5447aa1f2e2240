/*
 * Concrete binding for the network settings layout. Static tables tell mapBindings which of 22
 * slots each view with an id lands in, and that slot 1 hosts the included toolbar layout, stored
 * at slot 2. The private constructor casts those slots into the parent's fields and registers the
 * toolbar as a contained binding. Pending work is tracked in mDirtyFlags under synchronized(this):
 * invalidateAll and toolbar changes set bits, hasPendingBindings reads them together with the
 * toolbar's own state, and executeBindings clears them and runs the toolbar's pass. No layout
 * variables exist, so a rebind touches only the toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

public class ActivityNetSetBindingImpl extends ActivityNetSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 22 must equal the count passed to mapBindings. Slot 1 (the RelativeLayout) is
        // the include's parent, and its toolbar binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {R.layout.toolbar_normal2});
        // Maps view ids to slots 3 to 21. Slots 0 and 1 are not listed because the root and the
        // include's parent are found by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 3);
        sViewsWithIds.put(R.id.btn_ok, 4);
        sViewsWithIds.put(R.id.llRecAndStoreSet, 5);
        sViewsWithIds.put(R.id.llIpConfigMode, 6);
        sViewsWithIds.put(R.id.tvIpConfigMode, 7);
        sViewsWithIds.put(R.id.llIpAddress, 8);
        sViewsWithIds.put(R.id.tvIpAddress, 9);
        sViewsWithIds.put(R.id.llMask, 10);
        sViewsWithIds.put(R.id.tvMask, 11);
        sViewsWithIds.put(R.id.llGateway, 12);
        sViewsWithIds.put(R.id.tvGateway, 13);
        sViewsWithIds.put(R.id.llDns1, 14);
        sViewsWithIds.put(R.id.tvDns1, 15);
        sViewsWithIds.put(R.id.llDns2, 16);
        sViewsWithIds.put(R.id.tvDns2, 17);
        sViewsWithIds.put(R.id.main_custom_bitrate_layout, 18);
        sViewsWithIds.put(R.id.et_mtu_value, 19);
        sViewsWithIds.put(R.id.main_stream_bitrate_range, 20);
        sViewsWithIds.put(R.id.wait_spin_view, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityNetSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 22-element array in which each view
        // sits at its slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityNetSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local observable field count, and the toolbar uses it as field 0. The casts
        // follow the parent constructor's order; for example, btnOk comes from slot 4 and the MTU
        // field from slot 19.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[19]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[21]
            );
        // Routes rebind requests from the toolbar binding to this binding.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout's binding tag from the root and from the include's parent. setRootTag
        // then stores this binding on the root so a later bind call can find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with just 0x2. This keeps mDirtyFlags
                // nonzero until the next pass.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own dirty state, which this binding's flags do not cover, so it is
        // invalidated separately.
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock. The toolbar is asked only after the lock is
            // released, and its pending work alone is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the toolbar the same lifecycle owner as this binding.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar. Any other id returns false, meaning nothing was
                // marked dirty.
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1. A narrower property id returns false
        // and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar pass. A change that lands during the pass
            // sets new bits and is picked up by a later rebind.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings now, as part of this call.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
