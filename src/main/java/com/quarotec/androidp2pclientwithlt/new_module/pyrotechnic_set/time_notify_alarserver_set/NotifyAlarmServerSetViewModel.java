/*
 * Empty ViewModel that gives the activity the type BaseActivity requires.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_notify_alarserver_set;

import com.framework.common_lib.base.BaseViewModel;

public class NotifyAlarmServerSetViewModel extends BaseViewModel {
}
