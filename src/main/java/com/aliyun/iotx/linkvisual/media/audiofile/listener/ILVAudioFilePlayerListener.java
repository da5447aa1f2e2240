/*
 * Single callback signalling that audio file playback has completed.
 */
package com.aliyun.iotx.linkvisual.media.audiofile.listener;

public interface ILVAudioFilePlayerListener {

    void onCompletion();
}
