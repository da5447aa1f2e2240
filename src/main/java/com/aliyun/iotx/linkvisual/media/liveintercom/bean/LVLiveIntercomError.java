/*
 * Exception carrying an integer code and a subCode alongside the message handed to Exception, with
 * public integer constants naming intercom failure categories.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError extends Exception {

    private String message;
    private int code;
    private int subCode;

    /**
     * Category constants for request, connection, stream data and audio device failures; nothing
     * in this class checks that code equals one of them.
     */
    public static final int LV_LIVE_INTERCOM_ERROR_START_REQUEST_FAILED = 2;
    public static final int LV_LIVE_INTERCOM_ERROR_CONNECT_STREAM_FAILED = 3;
    public static final int LV_LIVE_INTERCOM_ERROR_SEND_STREAM_DATA_FAILED = 5;
    public static final int LV_LIVE_INTERCOM_ERROR_RECEIVE_STREAM_DATA_FAILED = 6;
    public static final int LV_LIVE_INTERCOM_ERROR_INIT_AUDIO_RECORDER_FAILED = 7;
    public static final int LV_LIVE_INTERCOM_ERROR_START_AUDIO_RECORDER_FAILED = 8;
    public static final int LV_LIVE_INTERCOM_ERROR_READ_AUDIO_RECORDER_FAILED = 9;
    public static final int LV_LIVE_INTERCOM_ERROR_INIT_AUDIO_TRACK_FAILED = 10;

    /**
     * Leaves subCode at its default of 0, so getSubCode returns 0 for errors built this way.
     */
    public LVLiveIntercomError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LVLiveIntercomError(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
