/*
 * Empty view model that gives the alarm-light time screen its BaseViewModel type.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_light_set;

import com.framework.common_lib.base.BaseViewModel;

public class AlarmLightTimeSetViewModel extends BaseViewModel {}
