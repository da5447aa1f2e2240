/*
 * Empty view model that only gives the drawing activity the BaseViewModel type it needs.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity;

import com.framework.common_lib.base.BaseViewModel;

public class OverStepDrawViewModel extends BaseViewModel {
}
