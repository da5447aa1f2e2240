/*
 * Checked exception that carries a category code and an optional finer sub-code alongside its
 * message. The public constants group sub-codes by name prefix under three category codes, for
 * example 0x00006 with 1005, 1008 and 1009.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayerError extends Exception {
    private int code;
    /**
     * Stays 0 when the two-argument constructor is used, so a sub-code of 0 means none was given.
     */
    private int subCode;
    /**
     * 播放源错误
     */
    public static final int LV_PLAYER_ERROR_CODE_SOURCE = 0x00006;
    /**
     * 设备连接失败
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_SOURCE_STREAM_CONNECT = 1005;
    /**
     * 参数错误
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_SOURCE_INVALID_PARAMETER = 1008;
    /**
     * 获取播放URL失败
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_SOURCE_QUERY_URL_FAILED = 1009;

    /**
     * 渲染模块异常
     */
    public static final int LV_PLAYER_ERROR_CODE_RENDER = 0x00007;
    /**
     * 解码失败
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_RENDER_DECODE = 1000;

    /**
     * 不可预期的错误
     */
    public static final int LV_PLAYER_ERROR_CODE_UNEXPECTED = 0x00008;
    /**
     * 超时转断流
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_UNEXPECTED_PULL_STREAM_TIMEOUT = 1100;
    /**
     * 播放超出摄像头限时
     */
    public static final int LV_PLAYER_ERROR_SUB_CODE_UNEXPECTED_PLAY_DURATION_EXCEED = 1101;

    /**
     * The message goes to Exception, so getMessage() returns it, while code and subCode are read
     * through the getters.
     */
    public LVPlayerError(int code, int subCode, String msg) {
        super(msg);
        this.code = code;
        this.subCode = subCode;
    }

    /**
     * Leaves subCode at its default 0 and sets only the category code.
     */
    public LVPlayerError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
