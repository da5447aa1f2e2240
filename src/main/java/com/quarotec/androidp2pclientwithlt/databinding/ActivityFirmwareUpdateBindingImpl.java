/*
 * Concrete binding for activity_firmware_update. mapBindings walks the view tree into a 15-slot
 * array, with the root LinearLayout in slot 0, the included toolbar binding in slot 1 and the
 * id-tagged views in slots 2 to 14, and the private constructor passes those slots to the abstract
 * parent. The included toolbar binding is kept in step with this one: invalidation,
 * pending-binding checks, lifecycle owner and executeBindings all forward to it. mDirtyFlags,
 * guarded by synchronizing on this, uses bit 0 for a change in the toolbar and bit 1 for a full
 * invalidation. The layout declares no variables, so setVariable has nothing to store.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFirmwareUpdateBindingImpl extends ActivityFirmwareUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 15 must match the slot count that the constructor passes to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The include sits inside slot 0, the root, and its binding is placed in slot 1, which the
        // constructor casts to ToolbarNormal2Binding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {com.quarotec.androidp2pclientwithlt.R.layout.toolbar_normal2});
        // Maps each view id to its array slot. For example, R.id.ll_serial maps to 4, and
        // bindings[4] is cast to LinearLayout and passed as llSerial.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llDeviceId, 2);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvDeviceGid, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.ll_serial, 4);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvDeviceSerial, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvFirmwareType, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvFirmwareBuildDate, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvFirmwareCurrentVersion, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvFirmwareLatestVersion, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvUpdateDesc, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llUpdateNow, 11);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.pbDownloadingProgress, 12);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.progressText, 13);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.wait_spin_view, 14);
    }
    /**
     * The root view from slot 0; it has no public field in the parent class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFirmwareUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot (14) plus one, matching the size given to sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityFirmwareUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means one observed local field, the toolbar binding, which onFieldChange sees as
        // id 0. The casts follow the parent's parameter order, not the slot order; for example,
        // bindings[6] for tvFirmwareType comes after bindings[9].
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root now that the view has been mapped; setRootTag then
        // records this binding on the root.
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child binding, so it is tied to this binding's lifecycle and
        // rebinding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full invalidation. The toolbar bit is not set here because
                // the toolbar is invalidated directly on the next line.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags under the lock first, then asks the toolbar, so a
            // pending change in either one reports true.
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
        // There are no variables, so every id is accepted and ignored, and the method returns
        // true.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar so that its observers follow the same lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar. Any other id returns false, so no rebind is requested for
        // it.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding Toolbar, int fieldId) {
        // field id 0 stands for all fields
        if (fieldId == 0) {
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
            // Flags are cleared under the lock before any work, so changes that arrive during
            // execution set new bits and are not lost.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
