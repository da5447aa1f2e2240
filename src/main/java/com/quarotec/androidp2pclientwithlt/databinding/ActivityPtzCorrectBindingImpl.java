/*
 * Concrete binding for activity_ptz_correct. mapBindings walks the inflated tree into seventeen
 * slots, and the private constructor hands them to ActivityPtzCorrectBinding. Slot 0 is the root
 * ScrollView, and slots 1 to 16 are views found by id. Nothing is observed and nothing is
 * included, so dirty tracking is a single bit in mDirtyFlags. invalidateAll sets it,
 * executeBindings clears it without applying anything, and hasPendingBindings only reads it.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class ActivityPtzCorrectBindingImpl extends ActivityPtzCorrectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no layout is included, so mapBindings resolves views only through tags and
        // the id table below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from 1 to 16; for example, btnReset is slot 15 and btnConfirm is slot
        // 16.
        sViewsWithIds.put(R.id.main_toolbar, 1);
        sViewsWithIds.put(R.id.main_toolbar_iv_left, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.main_toolbar_iv_right, 4);
        sViewsWithIds.put(R.id.rlGunPtzCorrect, 5);
        sViewsWithIds.put(R.id.lpGun, 6);
        sViewsWithIds.put(R.id.ivLinkCorrect1, 7);
        sViewsWithIds.put(R.id.ivGun, 8);
        sViewsWithIds.put(R.id.rlBallPtzCorrect, 9);
        sViewsWithIds.put(R.id.lpBall, 10);
        sViewsWithIds.put(R.id.ivLinkCorrect2, 11);
        sViewsWithIds.put(R.id.ivLinkCorrect3, 12);
        sViewsWithIds.put(R.id.ivLinkCorrect4, 13);
        sViewsWithIds.put(R.id.ivBall, 14);
        sViewsWithIds.put(R.id.btnReset, 15);
        sViewsWithIds.put(R.id.btnConfirm, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActivityPtzCorrectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest id slot, which leaves slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityPtzCorrectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange handles no id. Arguments follow
        // superclass order, so ivGun takes slot 8 and lpGun takes slot 6.
        super(bindingComponent, root, 0
            , (deadline.statebutton.StateButton) bindings[16]
            , (deadline.statebutton.StateButton) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView) bindings[10]
            , (com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's binding tag left over from mapping.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used, and there is no nested binding to invalidate.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no nested binding, pending work depends on this one field alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means every call returns false, so a field change never marks this
        // binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is updated here.
            mDirtyFlags = 0;
        }
    }
}
