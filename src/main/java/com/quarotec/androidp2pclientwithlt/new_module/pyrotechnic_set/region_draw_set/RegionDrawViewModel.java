/*
 * Empty view model with no state; all behavior comes from BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.region_draw_set;

import com.framework.common_lib.base.BaseViewModel;

public class RegionDrawViewModel extends BaseViewModel {



}
