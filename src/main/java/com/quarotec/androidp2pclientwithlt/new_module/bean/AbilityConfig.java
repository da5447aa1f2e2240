/*
 * Holds the string keys for device functions and capabilities as named constants in a single
 * class, with no methods or instances. Some keys are mutable statics, and two of the constants
 * share one value.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

public class AbilityConfig {
    /**
     * These keys, and several below, are static but not final, so code elsewhere can reassign them
     * at runtime. The final ones are compile-time constants.
     */
    public static String FUNCTION_ALARM_PD = "VideoPD";
    public static String FUNCTION_ALARM_VEHICLE_CAR = "VehicleCar";
    public static String FUNCTION_ALARM_VEHICLE_MOTO = "VehicleMoto";
    public static String FUNCTION_ALARM_VEHICLE_BICYCLE = "VehicleBicycle";
    public static String FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE = "VehicleElectricbicycle";
    public static String FUNCTION_ALARM_FIRE = "Fire";
    public static final String FUNCTION_ZOOM_TRACK = "zoom_track";
    public static final String FUNCTION_ELE_ZOOM = "ele_zoom";
    /**
     * Both arming constants carry the same value, "alarm_arming", so they cannot be told apart by
     * value, and a check for either matches the same key.
     */
    public static final String FUNCTION_ARMING_TOTALSWITCH = "alarm_arming";
    public static final String FUNCTION_ARMING_BYTIME = "alarm_arming";
    public static final String FUNCTION_ARMINGAUDIO_DESC = "arming_audiodesc";
    public static final String FUNCTION_ALARM_VIDEOGATE = "AlarmVG";
    public static final String FUNCTION_ALARM_VIDEOGATE_BY_PD = "AlarmPdVG";
    public static final String FUNCTION_SUPPORT_AUDIO_PROMPT = "audioprompt";
    public static final String FUNCTION_SUPPORT_CHANNELLIST = "support_channellist";
    public static final String FUNCTION_HUMAN_TRACK = "humantrack";
    public static final String FUNCTION_4G_SWITCH_2CARD = "dual4gswitch";
    public static final String FUNCTION_RESTORE_RETAIN_PART = "part_restore";
    public static String FUNCTION_PTZ_CRUISE = "ptz_cruise";
    public static final String FUNCTION_PTZ_NO_SCAN = "ptz_no_scan";
    public static String FUNCTION_PTZ_ALL_CTRL = "ptz_all_ctrl";
    public static String FUNCTION_PTZ_AB_SCAN = "ptz_ab_scan";
    public static String FUNCTION_G4_CONFIG = "g4_config";
    public static String FUNCTION_KEEP_OUT = "privacy_protection";
    public static String FUNCTION_SCARE_OFF = "scare_off";
    public static String FUNCTION_PTZ_FIRMWARE_UPDATE = "ptz_firmware_update";
    public static String FUNCTION_AF5 = "af_protocol_5";
    public static String FUNCTION_AI_OBJECT_SENSIVITY = "aiobjectsensivity";
    public static final String FUNCTION_IRCUT_LED_MANUAL_SWITCH = "ircut_ledmanualswitch";
    /**
     * Named in a different style from the FUNCTION_ constants; like the final ones among them, it
     * is a final string key.
     */
    public static final String extraCapabilities_mobile_net = "mobile_net";
    public static final String FUNCTION_SUPPORT_NONMOTIONFILTER = "nonMotionFilter";
}
