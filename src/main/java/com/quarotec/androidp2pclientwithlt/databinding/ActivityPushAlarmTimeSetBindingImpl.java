/*
 * Connects the views of the push alarm time layout to typed fields and hands all binding work to
 * the included toolbar. The two static tables tell mapBindings where each view lands in the
 * bindings array. The private constructor casts those slots into the superclass fields, registers
 * the toolbar as a contained binding, and then calls invalidateAll so the first pass is bound.
 * Afterwards mDirtyFlags, guarded by this object's monitor, records a toolbar change (bit 0x1) or
 * a full invalidation (bit 0x2), and executeBindings clears it before rebinding the toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.BR;

public class ActivityPushAlarmTimeSetBindingImpl extends ActivityPushAlarmTimeSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots: index 0 is the root ConstraintLayout, 1 is topBar, 2 is the toolbar
        // binding, and 3 to 18 are the id-mapped views below. The same count is passed to
        // mapBindings in the public constructor, and the two must agree.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The view in slot 1 hosts the include of layout toolbar_normal2, whose binding object is
        // stored in slot 2; the constructor later casts that slot to ToolbarNormal2Binding.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {com.quarotec.androidp2pclientwithlt.R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to its slot. For example, R.id.btn_ok goes to slot 3 and is
        // read back as bindings[3] for the Button argument of the superclass.
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_ok, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rgTimeSelectType, 4);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rbNoDay, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rbAllDay, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rbDay, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rbLight, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.rbCustom, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llCustomTime, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvStartTime1, 11);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvEndTime1, 12);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvStartTime2, 13);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvEndTime2, 14);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvStartTime3, 15);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvEndTime3, 16);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvStartTime4, 17);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvEndTime4, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPushAlarmTimeSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills an Object[19] from the two
        // static tables before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPushAlarmTimeSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observer slot 0 for the included toolbar, matching
        // case 0 in onFieldChange. Arguments follow the superclass parameter order, not slot
        // order: rbAllDay comes from slot 6 before rbCustom from slot 9.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        // Registers the toolbar binding so that its changes arrive in onFieldChange as local field
        // 0.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings read from mboundView0 and topBar; setRootTag then gives
        // the root this binding's tag.
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Must run last, because it touches idToolbarNormal and requests the first rebind, and
        // both need the fields assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only bit 0x2 is left set and hasPendingBindings
                // reports true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own dirty state, so it has to be invalidated separately.
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This read takes the same lock as every write to mDirtyFlags. The toolbar is
            // consulted only when this binding's own flags are zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist here, so nothing is stored and every id gets true.
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included toolbar observes with the same owner as this binding.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other id falls through to false.
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1. Any other field id returns false and
        // leaves the flags untouched.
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
            // Flags are zeroed before the toolbar rebinds, so a change that arrives during
            // executeBindingsOn sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
