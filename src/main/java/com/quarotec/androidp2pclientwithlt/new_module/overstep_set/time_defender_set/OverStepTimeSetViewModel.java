/*
 * Empty view model class supplied to the arming-schedule screen's base activity.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set;

import com.framework.common_lib.base.BaseViewModel;

public class OverStepTimeSetViewModel extends BaseViewModel {
}
