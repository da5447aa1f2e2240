/*
 * Empty view model paired with PushTimeSetActivity, adding nothing to BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_push_set;

import com.framework.common_lib.base.BaseViewModel;

public class PushTimeSetViewModel extends BaseViewModel {

}
