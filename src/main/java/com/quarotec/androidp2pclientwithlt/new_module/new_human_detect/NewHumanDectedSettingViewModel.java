/*
 * Empty view model that only gives the activity the BaseViewModel type it needs.
 */
package com.quarotec.androidp2pclientwithlt.new_module.new_human_detect;

import com.framework.common_lib.base.BaseViewModel;

public class NewHumanDectedSettingViewModel extends BaseViewModel {
}
