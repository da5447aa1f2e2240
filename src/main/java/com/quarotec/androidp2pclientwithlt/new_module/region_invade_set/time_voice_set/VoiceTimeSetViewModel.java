/*
 * Adds no fields or methods, keeping only what BaseViewModel provides.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_voice_set;

import com.framework.common_lib.base.BaseViewModel;

public class VoiceTimeSetViewModel extends BaseViewModel {
}
