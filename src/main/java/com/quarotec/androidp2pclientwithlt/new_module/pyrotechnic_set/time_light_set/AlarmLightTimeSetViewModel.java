/*
 * Empty view model, supplied as the type BaseActivity requires.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_light_set;

import com.framework.common_lib.base.BaseViewModel;

public class AlarmLightTimeSetViewModel extends BaseViewModel {
}
