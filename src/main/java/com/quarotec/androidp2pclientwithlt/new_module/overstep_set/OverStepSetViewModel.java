/*
 * Adds no members to BaseViewModel and serves only as a distinct view model type.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set;

import com.framework.common_lib.base.BaseViewModel;

public class OverStepSetViewModel  extends BaseViewModel {
}
