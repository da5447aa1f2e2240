/*
 * Binds the pyrotechnic settings screen's views from an inflated tree. The static tables tell
 * mapBindings how to fill a 36-slot array: slot 0 is the root RelativeLayout, slot 1 the
 * RelativeLayout holding the included toolbar, slot 2 that toolbar's own binding, and slots 3 to
 * 35 the views found by id. The private constructor casts each slot to its widget type and hands
 * them to the superclass in its parameter order. With no variables of its own, the dirty flags
 * only track the included toolbar and full invalidation, and each binding pass just rebinds the
 * toolbar.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPyrotechnicSetBindingImpl extends ActivityPyrotechnicSetBinding {

    /**
     * Describes the single include: how many slots there are and where the toolbar layout sits.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count 36 must equal the size passed to mapBindings in the public constructor, since
        // both describe the same slot array with indices 0 to 35.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        // Inside the view at slot 1, the layout toolbar_normal2 is included and its binding is
        // stored at slot 2; the String, index and layout arrays line up position by position.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_normal2"},
            new int[] {2},
            new int[] {com.quarotec.androidp2pclientwithlt.R.layout.toolbar_normal2});
        // Maps resource ids to slot numbers; a view whose id is not listed here gets no slot and
        // cannot be reached through this binding.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id btn_ok lands in slot 3, which the private constructor casts to
        // Button and passes as the first view argument.
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.btn_ok, 3);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.scrollContainer, 4);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llBasicSet, 5);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sbEnableRegionInvade, 6);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_sensitivity, 7);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.md_sense_seek_bar, 8);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvSensitivitySeekBarValue, 9);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tv_sensitivity_smoke, 10);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.md_sense_seek_bar_smoke, 11);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvSensitivitySeekBarValueSmoke, 12);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llDefenceTime, 13);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvDefenceTimeChoice, 14);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llDrawRectSet, 15);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llWarningPushSet, 16);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvPushTimeChoice, 17);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llHumanAutoZoom, 18);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_enable_human_auto_zoom, 19);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAutoZoom, 20);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sb_enable_auto_zoom, 21);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llRedBlueLightSet, 22);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sbEnableRedBlueLight, 23);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llRedBlueTimeSet, 24);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvRedBlueTimeChoice, 25);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAudioWarningSet, 26);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.sbEnableAudioSet, 27);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAudioTimes, 28);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvAudioTimesChoice, 29);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAudioInterval, 30);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvAudioIntervalChoice, 31);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAudioTimeSet, 32);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.tvAudioTimeChoice, 33);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.llAudioFileSet, 34);
        sViewsWithIds.put(com.quarotec.androidp2pclientwithlt.R.id.wait_spin_view, 35);
    }
    /**
     * The root RelativeLayout from slot 0, kept only so its tag can be cleared; it is not exposed.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Maps the root's views into 36 slots once, then delegates to the private constructor with
     * that array.
     */
    public ActivityPyrotechnicSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityPyrotechnicSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single included toolbar
        // binding that onFieldChange handles as local id 0. Each cast throws ClassCastException if
        // a slot holds a different widget type than the one named here.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) bindings[2]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[16]
            , (com.xw.repo.BubbleSeekBar) bindings[8]
            , (com.xw.repo.BubbleSeekBar) bindings[11]
            , (com.suke.widget.SwitchButton) bindings[27]
            , (com.suke.widget.SwitchButton) bindings[21]
            , (com.suke.widget.SwitchButton) bindings[19]
            , (com.suke.widget.SwitchButton) bindings[23]
            , (com.suke.widget.SwitchButton) bindings[6]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView) bindings[35]
            );
        // Registers the toolbar binding as contained in this one, so the two are rebound together.
        setContainedBinding(this.idToolbarNormal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root and the slot 1 view are the two mapped views with no entry in sViewsWithIds;
        // their tags are cleared here.
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Runs last, after every field is assigned, because it touches idToolbarNormal and
        // schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a pending toolbar bit 0x1 is replaced by 0x2,
                // the invalidate-all bit; executeBindings treats both the same way.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately.
        idToolbarNormal.invalidateAll();
        // Schedules a binding pass instead of running executeBindings immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards only this binding's flags; the toolbar check below runs outside it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, so a caller waiting for false sees
        // both bindings settled.
        if (idToolbarNormal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included toolbar so it observes with the same lifecycle as
        // this screen.
        idToolbarNormal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIdToolbarNormal((com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdToolbarNormal(com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2Binding IdToolbarNormal, int fieldId) {
        // Only field id 0 from the toolbar marks this binding dirty with bit 0x1; other field ids
        // return false and change nothing.
        switch (fieldId) {
            case 0: {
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
            // Flags are cleared before the toolbar is rebound, so a change arriving during the
            // pass sets a bit again and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // No views of this screen are set from expressions; the only work is rebinding the
        // included toolbar.
        executeBindingsOn(idToolbarNormal);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so any id and value are ignored and true is reported each
        // time.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): idToolbarNormal
        flag 1 (0x2L): null
    flag mapping end*/
}
