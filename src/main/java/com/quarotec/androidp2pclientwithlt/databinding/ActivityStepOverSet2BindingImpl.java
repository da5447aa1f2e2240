/*
 * Connects the line-crossing settings layout to its binding fields. A static tree description
 * assigns 47 slots: the root, the included toolbar binding and 45 views with ids. Among those
 * views are check boxes, SwitchButton toggles, a third-party BubbleSeekBar, choice labels and a
 * loading spinner. mapBindings fills the slot array from the inflated tree, and the private
 * constructor casts each slot and hands it to the superclass. From then on the only observed state
 * is the toolbar binding, tracked by two dirty bits that executeBindings clears before running the
 * toolbar's own bindings.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotec.androidp2pclientwithlt.BR;
import com.quarotec.androidp2pclientwithlt.R;

/**
 * Wires activity_step_over_set2: the line-crossing settings screen. It keeps no variables; its only bound work is forwarding to the included
 * toolbar.
 */
public class ActivityStepOverSet2BindingImpl extends ActivityStepOverSet2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 47 slots: 0 is the root, 1 the included toolbar binding, 2 to 46 the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(47);
        // The toolbar layout is included at the root, and its binding is stored in slot 1, not as
        // a plain view.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_normal2"},
            new int[] {1},
            new int[] {R.layout.toolbar_normal2});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here are positions in the array mapBindings returns; the constructor below
        // must read the same numbers.
        sViewsWithIds.put(R.id.btn_ok, 2);
        sViewsWithIds.put(R.id.cb_bycycle, 3);
        sViewsWithIds.put(R.id.cb_car, 4);
        sViewsWithIds.put(R.id.cb_moto, 5);
        sViewsWithIds.put(R.id.cb_pd_detetion, 6);
        sViewsWithIds.put(R.id.cb_scooter, 7);
        sViewsWithIds.put(R.id.human_set_bicycle, 8);
        sViewsWithIds.put(R.id.human_set_car, 9);
        sViewsWithIds.put(R.id.human_set_human, 10);
        sViewsWithIds.put(R.id.human_set_moto, 11);
        sViewsWithIds.put(R.id.human_set_scooter, 12);
        sViewsWithIds.put(R.id.llAudioFileSet, 13);
        sViewsWithIds.put(R.id.llAudioInterval, 14);
        sViewsWithIds.put(R.id.llAudioTimeSet, 15);
        sViewsWithIds.put(R.id.llAudioTimes, 16);
        sViewsWithIds.put(R.id.llAudioWarningSet, 17);
        sViewsWithIds.put(R.id.llAutoZoom, 18);
        sViewsWithIds.put(R.id.llBasicSet, 19);
        sViewsWithIds.put(R.id.llDefenceTime, 20);
        sViewsWithIds.put(R.id.llDrawRectSet, 21);
        sViewsWithIds.put(R.id.llHumanAutoZoom, 22);
        sViewsWithIds.put(R.id.llRedBlueLightSet, 23);
        sViewsWithIds.put(R.id.llRedBlueTimeSet, 24);
        sViewsWithIds.put(R.id.llWarningPushSet, 25);
        // md_sense_seek_bar maps to com.xw.repo.BubbleSeekBar, the library widget, not the app's
        // customSeekbar.BubbleSeekBar.
        sViewsWithIds.put(R.id.md_sense_seek_bar, 26);
        // The sb_ ids take slots 27 to 36 and are SwitchButton toggles, while the human_set_ ids
        // in slots 8 to 12 are LinearLayouts.
        sViewsWithIds.put(R.id.sb_bicycle, 27);
        sViewsWithIds.put(R.id.sb_car, 28);
        sViewsWithIds.put(R.id.sbEnableAudioSet, 29);
        sViewsWithIds.put(R.id.sb_enable_auto_zoom, 30);
        sViewsWithIds.put(R.id.sb_enable_human_auto_zoom, 31);
        sViewsWithIds.put(R.id.sbEnableRedBlueLight, 32);
        sViewsWithIds.put(R.id.sbEnableRegionInvade, 33);
        sViewsWithIds.put(R.id.sb_human, 34);
        sViewsWithIds.put(R.id.sb_moto, 35);
        sViewsWithIds.put(R.id.sb_scooter, 36);
        sViewsWithIds.put(R.id.scrollContainer, 37);
        sViewsWithIds.put(R.id.top_bar, 38);
        sViewsWithIds.put(R.id.tvAudioIntervalChoice, 39);
        sViewsWithIds.put(R.id.tvAudioTimeChoice, 40);
        sViewsWithIds.put(R.id.tvAudioTimesChoice, 41);
        sViewsWithIds.put(R.id.tvDefenceTimeChoice, 42);
        sViewsWithIds.put(R.id.tvPushTimeChoice, 43);
        sViewsWithIds.put(R.id.tvRedBlueTimeChoice, 44);
        sViewsWithIds.put(R.id.tvSensitivity, 45);
        // wait_spin_view, the last slot, is the app's LoadingSpinView.
        sViewsWithIds.put(R.id.wait_spin_view, 46);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public ActivityStepOverSet2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 must equal the IncludedLayouts size; a slot beyond it would not fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass constructor's parameter order, not slot order, so the
     * toolbar binding from slot 1 sits after the human_set_ rows. Each cast requires the layout's
     * view to be of that class, or inflation fails with ClassCastException.
     */
    private ActivityStepOverSet2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the toolbar binding (field id 0).
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (com.xw.repo.BubbleSeekBar) bindings[26]
            , (com.suke.widget.SwitchButton) bindings[27]
            , (com.suke.widget.SwitchButton) bindings[28]
            , (com.suke.widget.SwitchButton) bindings[29]
            , (com.suke.widget.SwitchButton) bindings[30]
            , (com.suke.widget.SwitchButton) bindings[31]
            , (com.suke.widget.SwitchButton) bindings[32]
            , (com.suke.widget.SwitchButton) bindings[33]
            , (com.suke.widget.SwitchButton) bindings[34]
            , (com.suke.widget.SwitchButton) bindings[35]
            , (com.suke.widget.SwitchButton) bindings[36]
            , (android.widget.ScrollView) bindings[37]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[46]
            );
        // Registers the toolbar binding as contained here, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.view.View) bindings[0];
        // Drops the layout tag now that the views are mapped.
        this.mboundView0.setTag(null);
        // Ties this binding to the root view for later lookup.
        setRootTag(root);
        // Starts with a full invalidation so the first frame binds the toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full rebind; assigning rather than OR-ing drops any earlier bits.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation to the included toolbar.
        idToolbarNormal.invalidateAll();
        // Asks for executeBindings to run on a later frame rather than binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own dirty bits are checked under the lock first, then the toolbar's
        // pending work.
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
        // The lifecycle owner is passed down so LiveData in the toolbar binding is observed with
        // the screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is registered; any other id means no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // A BR._all change means the whole toolbar binding changed; it sets bit 0 and returns
        // true, so a rebind is requested.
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
        // Flags are reset before binding, so changes that arrive during the pass are kept for the
        // next one.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Binding this screen means binding the toolbar immediately, inside the same pass.
        executeBindingsOn(idToolbarNormal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
