/*
 * Declares a view model for the region drawing screen that adds no members to BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.region_draw_set;

import com.framework.common_lib.base.BaseViewModel;

public class RegionDrawViewModel extends BaseViewModel {
}
