/*
 * Named error causes passed to ILVAudioFileRecorderListener.onError, each tied to its own negative
 * integer from -1 to -6. They cover file creation and reading, recorder setup, start and read, and
 * track setup.
 */
package com.aliyun.iotx.linkvisual.media.audiofile.bean;

public enum LVAudioFileErrorCode {

    LV_AUDIO_FILE_ERROR_CREATE_FILE_FAILED(-1),
    LV_AUDIO_FILE_ERROR_INIT_AUDIO_RECORDER_FAILED(-2),
    LV_AUDIO_FILE_ERROR_START_AUDIO_RECORDER_FAILED(-3),
    LV_AUDIO_FILE_ERROR_READ_AUDIO_RECORDER_FAILED(-4),
    LV_AUDIO_FILE_ERROR_READ_FILE_FAILED(-5),
    LV_AUDIO_FILE_ERROR_INIT_AUDIO_TRACK_FAILED(-6);

    public int value;

    LVAudioFileErrorCode(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value equals the argument, or null when none does, for example
     * for 0 or -7.
     */
    public static LVAudioFileErrorCode parseInt(int value) {
        for (LVAudioFileErrorCode message : LVAudioFileErrorCode.values()) {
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
