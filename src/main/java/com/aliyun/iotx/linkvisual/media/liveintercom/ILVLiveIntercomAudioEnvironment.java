/*
 * Declares two boolean-result calls: a synchronous prepare and a recovery.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom;

public interface ILVLiveIntercomAudioEnvironment
{
    /**
     * 启动
     */
    boolean prepareSync();

    /**
     * 停止
     */
    boolean recovery();
}
