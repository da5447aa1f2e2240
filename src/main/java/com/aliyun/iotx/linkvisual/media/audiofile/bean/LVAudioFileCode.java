/*
 * Named result codes for audio file operations, where zero is success and each negative value a
 * distinct failure.
 */
package com.aliyun.iotx.linkvisual.media.audiofile.bean;

public enum LVAudioFileCode {

    LV_AUDIO_FILE_SUCCESS(0),
    LV_AUDIO_FILE_ERROR_FAILED(-1),
    LV_AUDIO_FILE_ERROR_INVALID_PARAMETER(-2),
    LV_AUDIO_FILE_ERROR_UN_SUPPORTED(-3);


    public int value;

    LVAudioFileCode(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order, and an integer that matches no constant, such as 5, yields null
     * instead of an exception.
     */
    public static LVAudioFileCode parseInt(int value) {
        for (LVAudioFileCode message : LVAudioFileCode.values()) {
            if (message.value == value) {
                return message;
            }
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
