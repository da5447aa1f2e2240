/*
 * Empty view model that PushTimeSetActivity hands to its base activity.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_push_set;

import com.framework.common_lib.base.BaseViewModel;

public class PushTimeSetViewModel extends BaseViewModel {
}
