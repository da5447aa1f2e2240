/*
 * Empty view model for the defender time screen, with no state.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_defender_set;

import com.framework.common_lib.base.BaseViewModel;

public class DefenderTimeSetViewModel extends BaseViewModel {

}
