package com.misatix.androidsequenceanimations.library.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An action run on a view: it knows its duration and prepares the animators that play it inside
 * a parent AnimatorSet.
 */
public abstract class BaseAction {

    private long mDuration;

    protected void initDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Prepares the action's animators for target in parentSet. The first element starts the
     * action; a composite action puts its last animator second.
     */
    public Animator[] doPrepare(View target, AnimatorSet parentSet) {
        return prepare(target, parentSet);
    }

    protected abstract Animator[] prepare(View target, AnimatorSet parentSet);
}
