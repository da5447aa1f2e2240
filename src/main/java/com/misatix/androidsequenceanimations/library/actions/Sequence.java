/*
 * Composes any number of actions into an ordered chain by nesting them pairwise, summing their
 * durations and wiring animators so each starts after the previous ends.
 */
package com.misatix.androidsequenceanimations.library.actions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.misatix.androidsequenceanimations.library.actions.instant.Empty;
import com.misatix.androidsequenceanimations.library.base.BaseAction;

/**
 * Runs actions sequentially, one after another
 */
public class Sequence extends ContainerAction {

    /**
     * Initializes a Sequence with an array of BaseActions
     *  @param actions
     *            An array of BaseActions to be executed in a sequence
     */
    public Sequence(BaseAction... actions) {
        if (actions.length==0){
            throw new RuntimeException("Sequence action params can't be empty");
        }

        BaseAction prev = actions[0];

        // Folds all but the last action into left-nested pairs: for A,B,C,D this yields
        // Sequence(Sequence(A,B),C), later paired with D.
        for (int i=1, count=actions.length-1; i<count; ++i) {
            prev = new Sequence(prev, actions[i]);
        }

        if (actions.length-1>0) {
            initWithTwoActions(prev, actions[actions.length-1]);
        }else {
            // A lone action is paired with Empty so each Sequence holds two children.
            initWithTwoActions(prev, new Empty());
        }
    }

    private Sequence(BaseAction one, BaseAction two) {
        initWithTwoActions(one, two);
    }

    @Override
    protected void initWithTwoActions(BaseAction one, BaseAction two) {
        initDuration(one.getDuration() + two.getDuration());
        super.initWithTwoActions(one, two);
    }

    @Override
    protected Animator[] prepare(View target, AnimatorSet parentSet) {
        Animator[] a1 = action1.doPrepare(target, parentSet);
        Animator[] a2 = action2.doPrepare(target, parentSet);
        Animator sa1;
        // A nested Sequence returns two animators; taking the second links to its last step, not
        // its first.
        if (a1.length>=2){
            sa1=a1[1];
        }else {
            sa1=a1[0];
        }
        Animator sa2=a2[0];
        parentSet.play(sa1).before(sa2);
        // Returning first and last lets an enclosing Sequence chain after sa2.
        return new Animator[]{sa1,sa2};
    }

}
