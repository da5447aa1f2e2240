package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

/**
 * api通话事件回调
 */
public interface ILVLiveIntercomListener {

    /**
     * api监听到对讲错误的回调方法
     *
     * @param error 对讲错误
     * @see LVLiveIntercomError
     */
    void onError(LVLiveIntercomError error);

    /**
     * api监听到对讲开始录音的回调方法
     */
    void onRecorderStart();

    /**
     * api监听到当前的录音分贝大小的回调方法
     *
     * @param volume 录音分贝大小
     */
    void onRecorderVolume(int volume);

    /**
     * api监听到对讲结束的回调方法
     */
    void onRecorderEnd();

    /**
     * api监听到连接设备准备完毕可以发送语音的回调方法
     */
    void onTalkReady();
}
