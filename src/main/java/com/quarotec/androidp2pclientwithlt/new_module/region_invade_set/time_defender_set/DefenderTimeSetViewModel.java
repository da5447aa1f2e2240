/*
 * An empty view model that adds nothing to BaseViewModel; DefenderTimeSetActivity uses
 * AlarmLightTimeSetViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set;

import com.framework.common_lib.base.BaseViewModel;

public class DefenderTimeSetViewModel extends BaseViewModel {
    public DefenderTimeSetViewModel() {
        super();
    }
}
