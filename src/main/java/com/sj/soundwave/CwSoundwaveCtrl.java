/*
 * Declares static native calls for a PCM sound-wave routine, where Start returns a long handle
 * that the other calls take.
 */
package com.sj.soundwave;

public class CwSoundwaveCtrl
{
    public native static long Start(byte[] inputPcm,int inputPcmSize);
    public native  static long GetOutPcmSize(long handle);
    public native static byte[] GetPcm(long handle);
    public native static long Stop(long handle);
    public native static long Reset(long handle);
    public static void init(){
        try{
            System.loadLibrary("cwsoundwavejni");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
