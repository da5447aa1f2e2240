/*
 * Connects the alarm light schedule layout to its binding fields. The static tables give each id'd
 * view, including four start and four end time labels, a slot in a 19-entry array. The private
 * constructor passes those slots, cast to their classes, to the superclass in the order its
 * parameters expect. The included toolbar binding is the only observed field: a whole change to it
 * sets bit 0, and executeBindings clears all bits before delegating to the toolbar. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also act on the toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

/**
 * Wires activity_light_alarm_time_set: the alarm light schedule screen. It keeps no variables; its only bound work is forwarding to the included
 * toolbar.
 */
public class ActivityLightAlarmTimeSetBindingImpl extends ActivityLightAlarmTimeSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 slots: 0 is the root, 1 the included toolbar binding, 2 to 18 the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // toolbar_normal2 is included under the root (index 0), and its binding lands in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each time label keeps its own slot: the end labels take 11 to 14 and the start labels 15
        // to 18.
        sViewsWithIds.put(R.id.btn_ok, 2);
        sViewsWithIds.put(R.id.llCustomTime, 3);
        sViewsWithIds.put(R.id.rbAllDay, 4);
        sViewsWithIds.put(R.id.rbCustom, 5);
        sViewsWithIds.put(R.id.rbDay, 6);
        sViewsWithIds.put(R.id.rbLight, 7);
        sViewsWithIds.put(R.id.rbNoDay, 8);
        sViewsWithIds.put(R.id.rgTimeSelectType, 9);
        sViewsWithIds.put(R.id.top_bar, 10);
        sViewsWithIds.put(R.id.tvEndTime1, 11);
        sViewsWithIds.put(R.id.tvEndTime2, 12);
        sViewsWithIds.put(R.id.tvEndTime3, 13);
        sViewsWithIds.put(R.id.tvEndTime4, 14);
        sViewsWithIds.put(R.id.tvStartTime1, 15);
        sViewsWithIds.put(R.id.tvStartTime2, 16);
        sViewsWithIds.put(R.id.tvStartTime3, 17);
        sViewsWithIds.put(R.id.tvStartTime4, 18);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public ActivityLightAlarmTimeSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Both this 19 and the one in IncludedLayouts must cover every slot number in the tables
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order follows the superclass constructor, so the toolbar (slot 1) comes second,
     * after the OK button in slot 2.
     */
    private ActivityLightAlarmTimeSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the toolbar binding (field id 0).
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // Links the toolbar binding to this one so its rebind requests go through here.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's layout tag is no longer needed once the views are mapped.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: a full invalidation replaces whatever bits were set.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so its own content is bound again in the same pass.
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
        // Passing the owner on lets observers inside the toolbar follow the same lifecycle.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the toolbar; no other field is observed, so other ids report no
            // change.
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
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
        // Nothing else is bound here; the pass consists of running the toolbar's pending bindings.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
