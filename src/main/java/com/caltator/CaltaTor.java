/*
 * Wraps a native playback library in a lazily created singleton. getInstance builds the object and
 * runs initObj once. The Create…PlayChn methods open channels, AddCodecData feeds data into a
 * channel, and DestroyPlayChn and destroy tear things down. The channel wrapper methods serialize
 * on the shared mLock so their native calls do not overlap. YUV, PCM and encoded-audio results
 * arrive through the private …CBJNI methods, which pass them to the one registered DataCBListener.
 */
package com.caltator;

import android.util.Log;

public class CaltaTor {

    private final static String TAG = "CaltaTor";
    private DataCBListener listener;
    /**
     * Shared monitor for singleton creation and destruction and for the synchronized channel
     * wrappers; the public static natives below do not take it.
     */
    final static Object mLock;
    private static CaltaTor controller;
    static {
        System.loadLibrary("sjplaycontrollerjni");
        System.loadLibrary("sjplaycontrollerjni");
    }

    static {
        mLock = new Object();
    }
    /**
     * 构造函数
     */
    private CaltaTor() {
        listener = null;
    }

    /**
     * The unlocked null test skips locking once the instance exists, and the second test inside
     * the lock keeps two racing threads from both constructing one, so initObj runs only for the
     * instance actually created.
     */
    public static CaltaTor getInstance(){
        if (controller == null) {
            synchronized (mLock) {
                if (controller == null) {
                    controller = new CaltaTor();
                    controller.initObj();
                }
            }
        }

        return controller;
    }

    /**
     * Listener and singleton are cleared along with the native release, so a later getInstance
     * builds a fresh object and reruns initObj.
     */
    public void destroy() {
        synchronized (mLock) {
            listener = null;
            controller = null;

            releaseLocal();
        }
    }

    public void SetDataCbListener(DataCBListener cblistener) {
        listener = cblistener;
    }
    public static final int SJ_CODEC_H264 		= 0;
    public static final int SJ_CODEC_H265 		= 1;
    public static final int SJ_CODEC_G711U      = 10;
    public static final int SJ_CODEC_G711A     = 11;
    public static final int SJ_CODEC_AACLC     = 12;
    public static final int SJ_CODEC_MP3     = 13;


    //创建视频播放通道   返回值：<0失败
    public int CreateVideoPlayChn(int enCodec, int FrameRate,int w,int h){
        synchronized (mLock) {
            // Only H.264 (0) and H.265 (1) are accepted here.
            if(enCodec != SJ_CODEC_H264 && enCodec != SJ_CODEC_H265){
                Log.e(TAG,"Invalid codec type.");
                return -1;
            }
            // Out-of-range rates fall back to 25, e.g. 120 or -1 becomes 25, while 0 and 100 pass
            // through unchanged.
            if (FrameRate < 0 || FrameRate > 100) {
                FrameRate = 25;
            }
            return createPlayChn(enCodec, FrameRate, w, h);
        }
    }

    //创建音频播放通道   返回值：<0失败
    public int CreateAudioPlayChn(int audiocodec, int SampleRate, int bitsPerSample, int channel){
        synchronized (mLock) {

            // Arguments go positionally into createPlayChn with the codec in its first slot;
            // unlike the video path there is no codec or rate check.
            return createPlayChn(audiocodec, SampleRate, bitsPerSample, channel);
        }
    }

    //添加小码流其它参数视频向代表视频大码流,音频向代表(每秒帧数,宽(仅在创建通道设置0时才是宽参数),高(仅在创建通道设置0时才是高参数))
    public int AddCodecData(int nChn, int nDataType, byte[] cData, int nDataLen, long nHandle){
        synchronized (mLock) {
            return addCodecData(nChn, nDataType, cData, nDataLen, nHandle);
        }

    }

    //删除通道
    public int DestroyPlayChn(int nChn){
        synchronized (mLock) {
            // The native result is discarded, so this returns 0 regardless of outcome.
            destroyPlayChn(nChn);
            return 0;
        }
    }



    //回调    返回值：= 0对数据帧不做丢弃，目前统一返回
    private int YuvDataCBJNI(long nHandle, int nChn,long lstamp,int framestamp,int w,int h,int yLen){
        // Read once into a local so a concurrent SetDataCbListener or destroy nulling the field
        // cannot slip in between the null check and the call.
        DataCBListener cblistener = listener;
        if(cblistener != null) {
            // The long handle is narrowed to int to fit the listener signature.
            cblistener.OnYuvDataCB((int)nHandle,nChn,lstamp,framestamp,w,h,yLen);
        }
        // Fixed at 0, which per the comment above means the frame is not dropped.
        return 0;
    }

    //音频回调数据
    private int PcmDataCBJNI(long nHandle, int nChn, byte[] audiodata,int ssize, int channel, int sampleLength, int rate){
        DataCBListener cblistener = listener;
        if(cblistener != null) {
            cblistener.OnPcmDataCB((int)nHandle,nChn,audiodata,ssize,channel,sampleLength,rate);
        }
        return 0;
    }

    //音频编码数据回调
    private int AudioEncDataCBJNI(long nHandle, byte[] cData, int nDataLen){
        DataCBListener cblistener = listener;
        if(cblistener != null) {
            cblistener.OnAudioEncDataCB((int)nHandle,cData,nDataLen);
        }
        return 0;
    }




    public static native int createAudioEncChn(int nChn, int audiocodec, int SampleRate, int bitsPerSample, int channel);

    private static native int destroyPlayChn(int nChn);


    public static native int addPcmData(int nHandle,byte[] pcmdata,int pcmsize, int pcmHeader);



    public static native int destroyAudioEncChn(int nChn);

    //播放器oncreate
    private native int initObj();

    //播放器ondestory()
    private static native int releaseLocal();

    private static native int createPlayChn(int nChn, int arg1, int arg2, int arg3);
    private static native int addCodecData(int nChn, int nDataType, byte[] cData, int nDataLen, long nHandle);

    public interface DataCBListener {
        //原始码回调
        void OnYuvDataCB(int nHandle, int nChn,long lstamp,int framestamp,int w,int h,int yLen);
        //基础音频回调，一般为pcm
        void OnPcmDataCB(int nHandle, int nChn,byte[]pcmdata,int length,int videochannel,int samplerate ,int  bitspersample);
        //音频编码数据回调
        void OnAudioEncDataCB(int nDataType, byte[] cData, int nDataLen);

    }
}
