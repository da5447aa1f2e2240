/*
 * Stand-in for the native voiceRecog library that bind_device.VoiceCfgActivity loads. No class
 * in this tree declares a native method of it (the screen's play loop only animates): loading
 * it is all the app does, so it only announces the JNI version it was built for.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)vm; (void)reserved;
    return JNI_VERSION_1_6;
}
