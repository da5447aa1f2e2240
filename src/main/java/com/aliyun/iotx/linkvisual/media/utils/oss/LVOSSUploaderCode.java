/*
 * Result codes returned by the native OSS uploader calls: zero for success and negative values for
 * failed, invalid parameter and unsupported. parseInt maps a raw int back to its constant.
 */
package com.aliyun.iotx.linkvisual.media.utils.oss;

/**
 * 返回码
 */
public enum LVOSSUploaderCode {
    LV_OSS_UPLOADER_SUCCESS(0),
    LV_OSS_UPLOADER_ERROR_FAILED(-1),
    LV_OSS_UPLOADER_ERROR_INVALID_PARAMETER(-2),
    LV_OSS_UPLOADER_ERROR_UN_SUPPORTED(-3);

    /**
     * Public, so callers can read it directly as well as through getValue.
     */
    public int value;

    LVOSSUploaderCode(int value) {
        this.value = value;
    }

    /**
     * Returns null when no constant matches, for example for -4.
     */
    static public LVOSSUploaderCode parseInt(int value) {
        for (LVOSSUploaderCode type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
