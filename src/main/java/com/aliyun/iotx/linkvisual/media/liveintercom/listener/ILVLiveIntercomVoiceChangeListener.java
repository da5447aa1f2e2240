package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

/**
 * 对讲声音回调
 */

public interface ILVLiveIntercomVoiceChangeListener {
    /**
     * 采集到声音
     * <p>
     * 此功能可以在这里修改的对音频数据进行修改
     * @param data 本初采集到声音数据
     * @param len 本次声音的数据长度
     * @return  是否修改原始数据 如果这里返回true,那么应用层data指定的的数组会作为本次采集数据发送给远程设备
     */
    boolean onAudioData(byte[] data, int len);
}
