/*
 * Adds no fields or methods to BaseViewModel, so it holds no state of its own.
 */
package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic;

import com.framework.common_lib.base.BaseViewModel;

public class CustomAlarmPyrotechnicViewModel extends BaseViewModel {
}
