/*
 * Concrete binding for the activity_humandetect_set2 layout. It describes where each view of the
 * layout lands in a fixed 78-slot array, lets the data binding base class fill that array from the
 * inflated tree, and casts the entries into the fields of the abstract parent. No binding
 * variables or expressions appear here, so the dirty-flag bookkeeping tracks only the nested
 * toolbar binding and a full-invalidate bit. Invalidation, change notifications and rebinding all
 * forward to that nested binding, and the methods below read and write the flags only while
 * holding the binding's own lock.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class ActivityHumandetectSet2BindingImpl extends ActivityHumandetectSet2Binding  {

    /**
     * Shared by every instance and filled once in the static block: sIncludes tells the mapping
     * step which slots hold nested layout bindings, and sViewsWithIds maps view resource ids to
     * slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 78 is the slot count and must match the count passed to mapBindings in the constructor.
        // Slot 0 is the root, slot 1 the top bar, slot 2 the included toolbar, and slots 3 through
        // 77 the views listed in the id table.
        sIncludes = new ViewDataBinding.IncludedLayouts(78);
        // The view in slot 1 (topBar) contains an include of toolbar_normal2. Its binding goes
        // into slot 2, which the constructor casts to ToolbarNormal2Binding for idToolbarNormal.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {R.layout.toolbar_normal2});
        // Each put pairs a view id with its slot; for example, btn_ok is paired with 3, and the
        // constructor later reads bindings[3] as btnOk. Slots 0 and 1 are absent from this table,
        // so mapBindings locates those two views through their tags, and the constructor then
        // clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_ok, 3);
        sViewsWithIds.put(R.id.scrollContainer, 4);
        sViewsWithIds.put(R.id.llBasicSet, 5);
        sViewsWithIds.put(R.id.human_set_car, 6);
        sViewsWithIds.put(R.id.sb_car, 7);
        sViewsWithIds.put(R.id.llCarSensitivity, 8);
        sViewsWithIds.put(R.id.tvSensitivityCar, 9);
        sViewsWithIds.put(R.id.carSeekbar, 10);
        sViewsWithIds.put(R.id.tvSeekbarCar, 11);
        sViewsWithIds.put(R.id.human_set_moto, 12);
        sViewsWithIds.put(R.id.tvMotoSensitivity, 13);
        sViewsWithIds.put(R.id.sb_moto, 14);
        sViewsWithIds.put(R.id.llMotoSensitivity, 15);
        sViewsWithIds.put(R.id.tvSensitivityMoto, 16);
        sViewsWithIds.put(R.id.motoSeekbar, 17);
        sViewsWithIds.put(R.id.tvSeekbarMoto, 18);
        sViewsWithIds.put(R.id.human_set_scooter, 19);
        sViewsWithIds.put(R.id.sb_scooter, 20);
        sViewsWithIds.put(R.id.llScooterSensitivity, 21);
        sViewsWithIds.put(R.id.tvSensitivityScooter, 22);
        sViewsWithIds.put(R.id.scooterSeekbar, 23);
        sViewsWithIds.put(R.id.tvSeekbarScooter, 24);
        sViewsWithIds.put(R.id.human_set_bicycle, 25);
        sViewsWithIds.put(R.id.sb_bicycle, 26);
        sViewsWithIds.put(R.id.llBycycleSensitivity, 27);
        sViewsWithIds.put(R.id.tvSensitivityBycycle, 28);
        sViewsWithIds.put(R.id.bycycleSeekbar, 29);
        sViewsWithIds.put(R.id.tvSeekbarBycycle, 30);
        sViewsWithIds.put(R.id.human_set_human, 31);
        sViewsWithIds.put(R.id.sb_human, 32);
        sViewsWithIds.put(R.id.human_set_gastank, 33);
        sViewsWithIds.put(R.id.sb_gastank, 34);
        sViewsWithIds.put(R.id.llGastankSensitivity, 35);
        sViewsWithIds.put(R.id.tvSensitivityGastank, 36);
        sViewsWithIds.put(R.id.gastankSeekbar, 37);
        sViewsWithIds.put(R.id.tvSeekbarGastank, 38);
        sViewsWithIds.put(R.id.cb_car, 39);
        sViewsWithIds.put(R.id.cb_moto, 40);
        sViewsWithIds.put(R.id.cb_scooter, 41);
        sViewsWithIds.put(R.id.cb_bycycle, 42);
        sViewsWithIds.put(R.id.cb_pd_detetion, 43);
        sViewsWithIds.put(R.id.sbEnableRegionInvade, 44);
        sViewsWithIds.put(R.id.llOldSensitivity, 45);
        sViewsWithIds.put(R.id.tvSensitivity, 46);
        sViewsWithIds.put(R.id.md_sense_seek_bar, 47);
        sViewsWithIds.put(R.id.tvSensitivitySeekBarValue, 48);
        sViewsWithIds.put(R.id.llNewHumanSensitivity, 49);
        sViewsWithIds.put(R.id.tvNewHumanSensitivity, 50);
        sViewsWithIds.put(R.id.newHumanSeekBar, 51);
        sViewsWithIds.put(R.id.tvSensitivitySeekBarNewHumanValue, 52);
        sViewsWithIds.put(R.id.llDefenceTime, 53);
        sViewsWithIds.put(R.id.tvDefenceTimeChoice, 54);
        sViewsWithIds.put(R.id.llDrawRectSet, 55);
        sViewsWithIds.put(R.id.llWarningPushSet, 56);
        sViewsWithIds.put(R.id.tvPushTimeChoice, 57);
        sViewsWithIds.put(R.id.llHumanAutoZoom, 58);
        sViewsWithIds.put(R.id.sb_enable_human_auto_zoom, 59);
        sViewsWithIds.put(R.id.llAutoZoom, 60);
        sViewsWithIds.put(R.id.sb_enable_auto_zoom, 61);
        sViewsWithIds.put(R.id.human_set_nonMotionFilter, 62);
        sViewsWithIds.put(R.id.sb_nonMotionFilter, 63);
        sViewsWithIds.put(R.id.llRedBlueLightSet, 64);
        sViewsWithIds.put(R.id.sbEnableRedBlueLight, 65);
        sViewsWithIds.put(R.id.llRedBlueTimeSet, 66);
        sViewsWithIds.put(R.id.tvRedBlueTimeChoice, 67);
        sViewsWithIds.put(R.id.llAudioWarningSet, 68);
        sViewsWithIds.put(R.id.sbEnableAudioSet, 69);
        sViewsWithIds.put(R.id.llAudioTimes, 70);
        sViewsWithIds.put(R.id.tvAudioTimesChoice, 71);
        sViewsWithIds.put(R.id.llAudioInterval, 72);
        sViewsWithIds.put(R.id.tvAudioIntervalChoice, 73);
        sViewsWithIds.put(R.id.llAudioTimeSet, 74);
        sViewsWithIds.put(R.id.tvAudioTimeChoice, 75);
        sViewsWithIds.put(R.id.llAudioFileSet, 76);
        sViewsWithIds.put(R.id.wait_spin_view, 77);
    }
    /**
     * Root RelativeLayout from slot 0; it is used only in the constructor, to clear its tag.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityHumandetectSet2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root view tree once through mapBindings, producing the 78-entry array, then
        // hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 78, sIncludes, sViewsWithIds));
    }
    private ActivityHumandetectSet2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, for the single observed field (the toolbar binding,
        // id 0 in onFieldChange), followed by array entries cast in the parent's parameter order.
        // For example, the second argument, bindings[29], becomes bycycleSeekbar, matching the
        // bycycleSeekbar id mapped to 29.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (com.xw.repo.BubbleSeekBar) bindings[29]
            , (com.xw.repo.BubbleSeekBar) bindings[10]
            , (android.widget.CheckBox) bindings[42]
            , (android.widget.CheckBox) bindings[39]
            , (android.widget.CheckBox) bindings[40]
            , (android.widget.CheckBox) bindings[43]
            , (android.widget.CheckBox) bindings[41]
            , (com.xw.repo.BubbleSeekBar) bindings[37]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[19]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.LinearLayout) bindings[76]
            , (android.widget.LinearLayout) bindings[72]
            , (android.widget.LinearLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[56]
            , (com.xw.repo.BubbleSeekBar) bindings[47]
            , (com.xw.repo.BubbleSeekBar) bindings[17]
            , (com.xw.repo.BubbleSeekBar) bindings[51]
            , (com.suke.widget.SwitchButton) bindings[26]
            , (com.suke.widget.SwitchButton) bindings[7]
            , (com.suke.widget.SwitchButton) bindings[69]
            , (com.suke.widget.SwitchButton) bindings[61]
            , (com.suke.widget.SwitchButton) bindings[59]
            , (com.suke.widget.SwitchButton) bindings[65]
            , (com.suke.widget.SwitchButton) bindings[44]
            , (com.suke.widget.SwitchButton) bindings[34]
            , (com.suke.widget.SwitchButton) bindings[32]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (com.suke.widget.SwitchButton) bindings[63]
            , (com.suke.widget.SwitchButton) bindings[20]
            , (com.xw.repo.BubbleSeekBar) bindings[23]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[48]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[77]
            );
        // Registers the included binding as a child, so it executes together with this binding and
        // its change notifications arrive through local field 0.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the tags by which mapBindings located slots 0 and 1; setRootTag then stores this
        // binding on the root view, where DataBindingUtil.getBinding can find it.
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // The field initializer leaves every flag bit set; this call replaces that value with the
        // full-invalidate bit and schedules a rebind, so the first pass also runs the toolbar's
        // bindings.
        invalidateAll();
    }

    /**
     * Assigns bit 1 (0x2), the full-invalidate bit, rather than ORing it into the flags. It then
     * invalidates the nested toolbar and asks for a rebind, which the base class runs on a later
     * frame or on executePendingBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        idToolbarNormal.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any of its own flags is set; otherwise it asks the toolbar binding.
     * The lock is released before the child is queried.
     */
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

    /**
     * Returns true for every variable id and stores nothing; this binding has no variable fields
     * to assign.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Forwards the owner to the toolbar binding as well, so both bindings observe under the same
     * lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the only one handled here; for any other id the change is ignored, and
     * false tells the base class not to rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 from the toolbar sets bit 0 (0x1) and returns true, which makes the base
     * class schedule a rebind; any other field id returns false and leaves the flags unchanged.
     */
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * With no expressions of its own, a rebind only clears the flags and then runs the toolbar's
     * pending bindings. The flags are cleared first, under the lock, so a change that arrives
     * while the child executes sets a fresh bit that the next pass picks up.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
