/*
 * Connects the defence schedule layout to its binding fields. A static table maps each view id to
 * a slot, mapBindings fills an 18-entry array from the inflated tree, and the constructor hands
 * those slots, cast to their view classes, to the superclass. The included toolbar is the only
 * observed child: its changes set a dirty bit, and every rebind clears the bits under the lock and
 * then runs the toolbar's own pending bindings. Invalidation and the lifecycle owner are passed on
 * to the toolbar in the same way.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

/**
 * Wires activity_defender_alarm_time_set: the defence schedule screen with its week-hour grid. It keeps no variables; its only bound work is forwarding to the included
 * toolbar.
 */
public class ActivityDefenderAlarmTimeSetBindingImpl extends ActivityDefenderAlarmTimeSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 slots: 0 is the root, 1 the included toolbar binding, 2 to 17 the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // Slot 0, the root, includes toolbar_normal2, whose binding goes into slot 1.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        // Views with ids but no expressions; each gets a fixed slot so the superclass can hold it
        // as a field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_all, 2);
        sViewsWithIds.put(R.id.btn_clear, 3);
        sViewsWithIds.put(R.id.btn_ok, 4);
        sViewsWithIds.put(R.id.btn_reverse, 5);
        sViewsWithIds.put(R.id.cl_radio_buttons, 6);
        sViewsWithIds.put(R.id.ll_buttons, 7);
        sViewsWithIds.put(R.id.llCustomTime, 8);
        sViewsWithIds.put(R.id.ll_draw_tips, 9);
        sViewsWithIds.put(R.id.rbAllDay, 10);
        sViewsWithIds.put(R.id.rbCustom, 11);
        sViewsWithIds.put(R.id.rbDay, 12);
        sViewsWithIds.put(R.id.rb_disable, 13);
        sViewsWithIds.put(R.id.rbLight, 14);
        sViewsWithIds.put(R.id.rgTimeSelectType, 15);
        sViewsWithIds.put(R.id.time_draw_view, 16);
        sViewsWithIds.put(R.id.top_bar, 17);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public ActivityDefenderAlarmTimeSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 here must match the size given to IncludedLayouts, or the slot numbers above
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * The casts require each view in the layout to be of the listed class; a mismatch throws
     * ClassCastException on inflation.
     */
    private ActivityDefenderAlarmTimeSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the toolbar binding (field id 0).
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioGroup) bindings[15]
            , (com.quarotec.androidp2pclientwithlt.new_module.textview.WeekHourDrawView) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            );
        // Makes the toolbar binding report its rebind requests through this binding.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the layout tag that mapBindings read from the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for the whole layout; it is assigned instead of OR-ed because
                // everything is to be rebound.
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
        // Pending work in the toolbar counts as pending here too.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; any id is accepted and nothing is stored.
        return true;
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
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only a whole-object change of the toolbar is marked; other field ids leave the flags
        // alone and return false.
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
            // Flags are cleared before binding, so a change arriving while the toolbar binds sets
            // a new flag and triggers another pass.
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
