/*
 * Stand-in for the native iotcommon library behind com.aliyun.iotx.iot.common.IoTCommon
 * (loaded with lvmedia). It keeps the app key it is initialised with and the log level.
 */
#include <jni.h>
#include <string.h>

static char g_appkey[128];
static int g_log_level;

JNIEXPORT void JNICALL Java_com_aliyun_iotx_iot_common_IoTCommon_native_1init(JNIEnv *env, jobject thiz, jobject context, jstring appkey)
{
    (void)thiz; (void)context;
    g_appkey[0] = 0;
    if (appkey) {
        const char *s = (*env)->GetStringUTFChars(env, appkey, NULL);
        strncpy(g_appkey, s, sizeof g_appkey - 1);
        (*env)->ReleaseStringUTFChars(env, appkey, s);
    }
}

JNIEXPORT void JNICALL Java_com_aliyun_iotx_iot_common_IoTCommon_native_1set_1log_1level(JNIEnv *env, jclass cls, jint level)
{
    (void)env; (void)cls;
    g_log_level = level;
}
