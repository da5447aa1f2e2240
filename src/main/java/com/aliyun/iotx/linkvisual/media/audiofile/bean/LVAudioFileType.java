/*
 * Audio file type constants, LV_AUDIO_FILE_TYPE_WAV as 0 and LV_AUDIO_FILE_TYPE_AMR as 1. getValue
 * gives the integer, and parseInt maps back and returns null for any other number.
 */
package com.aliyun.iotx.linkvisual.media.audiofile.bean;

public enum LVAudioFileType {

    LV_AUDIO_FILE_TYPE_WAV(0),
    LV_AUDIO_FILE_TYPE_AMR(1);


    public int value;

    LVAudioFileType(int value) {
        this.value = value;
    }

    public static LVAudioFileType parseInt(int value) {
        for (LVAudioFileType message : LVAudioFileType.values()) {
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
