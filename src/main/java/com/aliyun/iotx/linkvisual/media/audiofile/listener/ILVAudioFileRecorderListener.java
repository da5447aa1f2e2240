/*
 * Callbacks for audio file recording: a start event, an end event, a volume reading given as a
 * percent, and an error that carries an LVAudioFileErrorCode and a text message.
 */
package com.aliyun.iotx.linkvisual.media.audiofile.listener;

import com.aliyun.iotx.linkvisual.media.audiofile.bean.LVAudioFileErrorCode;

public interface ILVAudioFileRecorderListener {

    void onRecordStart();

    void onRecordEnd();

    void onRecordVolume(int percent);

    void onError(LVAudioFileErrorCode errorCode, String content);
}
