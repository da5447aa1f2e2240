/*
 * Builds the pyrotechnic alarm binding by scanning the inflated tree once and handing the found
 * views to the abstract parent, then keeps the included toolbar binding in step with its own
 * rebind cycle. The static tables fix the array slot of every view. The private constructor reads
 * those same slots in parameter order, so the two must change together. No variables are bound, so
 * the only state is the two-bit mDirtyFlags: bit 0 is set when the toolbar reports a change to all
 * its fields, and bit 1 is set by invalidateAll.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

public class ActivityCustomAlarmPyrotechnicBindingImpl extends ActivityCustomAlarmPyrotechnicBinding {

    /**
     * Sized 26 to match the bindings array; the entry for slot 0, the root, records that
     * toolbar_normal2 is included there and that its binding goes to slot 1.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 and 1 are taken by the root and
     * the toolbar, so ids run from 2 to 25.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_rooms_list_container, 2);
        sViewsWithIds.put(R.id.llSetTabBar, 3);
        sViewsWithIds.put(R.id.clText2Voice, 4);
        sViewsWithIds.put(R.id.tvTempTab1, 5);
        sViewsWithIds.put(R.id.viewBottomLineText2Voice, 6);
        sViewsWithIds.put(R.id.clRecordVoice, 7);
        sViewsWithIds.put(R.id.tvTempTab2, 8);
        sViewsWithIds.put(R.id.viewBottomLineRecord, 9);
        sViewsWithIds.put(R.id.llLayoutText2Voice, 10);
        sViewsWithIds.put(R.id.llReset, 11);
        sViewsWithIds.put(R.id.spinnerVoiceList, 12);
        sViewsWithIds.put(R.id.llShowInputText, 13);
        sViewsWithIds.put(R.id.etInputVoiceText, 14);
        sViewsWithIds.put(R.id.rbBoyVoice, 15);
        sViewsWithIds.put(R.id.rbGirlVoice, 16);
        // Worked case: btnListen is given slot 17, and the private constructor casts bindings[17]
        // to TextView as its first view argument, which the parent stores in the btnListen field.
        sViewsWithIds.put(R.id.btnListen, 17);
        sViewsWithIds.put(R.id.btnUpload, 18);
        sViewsWithIds.put(R.id.llLayoutRecordVoice, 19);
        sViewsWithIds.put(R.id.llReset1, 20);
        sViewsWithIds.put(R.id.timer, 21);
        sViewsWithIds.put(R.id.linearTimer, 22);
        sViewsWithIds.put(R.id.ivTalk, 23);
        sViewsWithIds.put(R.id.btnListen1, 24);
        sViewsWithIds.put(R.id.btnUpload1, 25);
    }

    // Use the constructor which takes the provided View and an Object[] of children
    public ActivityCustomAlarmPyrotechnicBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
    ) {
        // mapBindings walks root and returns an Object[26]: index 0 is the root view, index 1 the
        // toolbar binding, and 2 to 25 the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityCustomAlarmPyrotechnicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, id 0, which onFieldChange treats as the
        // toolbar; each cast reads the slot that the static map gave that view's id.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.EditText) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (io.github.krtkush.lineartimer.LinearTimerView) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[12]
            , (android.widget.Chronometer) bindings[21]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // With mapping done, the root's plain tag is cleared; setRootTag below then records this
        // binding on the root so it can be found from the view.
        this.mboundView0.setTag(null);
        // Registers this binding as the container of the toolbar binding, so rebind requests from
        // the toolbar are routed through this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initialiser; invalidateAll replaces that with
        // 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops bit 0 as well, since the toolbar is
                // invalidated directly just below.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock first; if none is set, a toolbar with unexecuted
        // work still counts as pending.
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored: every variableId and value is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included toolbar observes the same lifecycle as this
        // binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0, the toolbar, is handled; any other id returns false and marks
        // nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding Toolbar, int fieldId) {
        // Only a change reported for all fields (BR._all) sets bit 0 and returns true; a change to
        // a single field id is ignored here.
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
            // Flags are cleared under the lock before any work runs, so a change arriving during
            // the toolbar's bindings sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        // There are no expressions of this layout's own to evaluate; the only work is running the
        // toolbar's pending bindings.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
