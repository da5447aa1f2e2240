package com.misatix.androidsequenceanimations.library.actions;

import com.misatix.androidsequenceanimations.library.base.BaseAction;

/**
 * An action made of two actions; subclasses decide how the two are played.
 */
public abstract class ContainerAction extends BaseAction {

    protected BaseAction action1;
    protected BaseAction action2;

    protected void initWithTwoActions(BaseAction one, BaseAction two) {
        action1 = one;
        action2 = two;
    }
}
