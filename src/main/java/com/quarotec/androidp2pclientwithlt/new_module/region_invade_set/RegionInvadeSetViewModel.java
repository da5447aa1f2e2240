/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set;

import com.framework.common_lib.base.BaseViewModel;

public class RegionInvadeSetViewModel extends BaseViewModel {
}
