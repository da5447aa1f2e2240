package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_voice_set;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state; the activity edits the shared VideoGate itself.
 */
public class OverStepVoiceTimeSetViewModel extends BaseViewModel {
}
