package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set;

import com.framework.common_lib.base.BaseViewModel;

/**
 * PtzCorrectActivity对应ViewModel
 */
public class PtzCorrectViewModel extends BaseViewModel {
}
