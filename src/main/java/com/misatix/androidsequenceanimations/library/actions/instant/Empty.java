package com.misatix.androidsequenceanimations.library.actions.instant;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.misatix.androidsequenceanimations.library.base.BaseAction;

/**
 * An action that does nothing and takes no time, to fill a place in a composite action.
 */
public class Empty extends BaseAction {

    public Empty() {
        initDuration(0);
    }

    @Override
    protected Animator[] prepare(View target, AnimatorSet parentSet) {
        ValueAnimator nothing = ValueAnimator.ofFloat(0f, 1f);
        nothing.setDuration(0);
        return new Animator[]{nothing};
    }
}
