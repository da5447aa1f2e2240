/*
 * Stand-in for the native sjplaycontrollerjni library behind com.caltator.CaltaTor: the play
 * channels that decode the LAN stream and the audio encoder for talk.
 *
 * A video channel answers each frame it is given with a decoded-picture report
 * (YuvDataCBJNI: channel, frame type, time stamp, width, height, picture size, frame rate).
 * An audio channel decodes G.711 A-law/u-law to 16-bit PCM (AAC and MP3 give silence of one
 * frame) and hands it to PcmDataCBJNI. An encoder channel turns 16-bit PCM into G.711 and hands
 * it to AudioEncDataCBJNI.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define CODEC_H264 0
#define CODEC_H265 1
#define CODEC_G711U 10
#define CODEC_G711A 11
#define CODEC_AACLC 12
#define CODEC_MP3 13

#define MAX_CHANNELS 32

struct channel {
    int used;
    int codec;
    int a1, a2, a3;     /* video: frame rate, width, height; audio: sample rate, bits, channels */
    int frames;
};

static struct channel g_play[MAX_CHANNELS];
static struct channel g_enc[MAX_CHANNELS];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_obj;
static jmethodID g_yuv_cb, g_pcm_cb, g_enc_cb;

static short alaw_to_linear(unsigned char a)
{
    a ^= 0x55;
    int t = (a & 0x0f) << 4;
    int seg = (a & 0x70) >> 4;
    if (seg == 0)
        t += 8;
    else if (seg == 1)
        t += 0x108;
    else
        t = (t + 0x108) << (seg - 1);
    return (short)((a & 0x80) ? t : -t);
}

static short ulaw_to_linear(unsigned char u)
{
    u = ~u;
    int t = ((u & 0x0f) << 3) + 0x84;
    t <<= (u & 0x70) >> 4;
    return (short)((u & 0x80) ? (0x84 - t) : (t - 0x84));
}

static int segment(int value, const int *ends)
{
    for (int i = 0; i < 8; i++)
        if (value <= ends[i])
            return i;
    return 8;
}

static unsigned char linear_to_alaw(short pcm)
{
    static const int ends[8] = {0x1f, 0x3f, 0x7f, 0xff, 0x1ff, 0x3ff, 0x7ff, 0xfff};
    int v = pcm >> 3;
    int mask;
    if (v >= 0) {
        mask = 0xd5;
    } else {
        mask = 0x55;
        v = -v - 1;
    }
    int seg = segment(v, ends);
    if (seg >= 8)
        return (unsigned char)(0x7f ^ mask);
    unsigned char a = (unsigned char)(seg << 4);
    a |= (seg < 2) ? (v >> 1) & 0x0f : (v >> seg) & 0x0f;
    return a ^ mask;
}

static unsigned char linear_to_ulaw(short pcm)
{
    static const int ends[8] = {0x3f, 0x7f, 0xff, 0x1ff, 0x3ff, 0x7ff, 0xfff, 0x1fff};
    int v = pcm >> 2;
    int mask;
    if (v < 0) {
        v = -v;
        mask = 0x7f;
    } else {
        mask = 0xff;
    }
    if (v > 8159)
        v = 8159;
    v += 0x21;
    int seg = segment(v, ends);
    if (seg >= 8)
        return (unsigned char)(0x7f ^ mask);
    unsigned char u = (unsigned char)((seg << 4) | ((v >> (seg + 1)) & 0x0f));
    return u ^ mask;
}

static int new_channel(struct channel *table, int codec, int a1, int a2, int a3)
{
    pthread_mutex_lock(&g_lock);
    int id = -1;
    for (int i = 0; i < MAX_CHANNELS; i++)
        if (!table[i].used) {
            table[i].used = 1;
            table[i].codec = codec;
            table[i].a1 = a1;
            table[i].a2 = a2;
            table[i].a3 = a3;
            table[i].frames = 0;
            id = i;
            break;
        }
    pthread_mutex_unlock(&g_lock);
    return id;
}

static int free_channel(struct channel *table, int id)
{
    if (id < 0 || id >= MAX_CHANNELS || !table[id].used)
        return -1;
    table[id].used = 0;
    return 0;
}

#define FN(name) Java_com_caltator_CaltaTor_##name

JNIEXPORT jint JNICALL FN(initObj)(JNIEnv *env, jobject thiz)
{
    if (g_obj)
        (*env)->DeleteGlobalRef(env, g_obj);
    g_obj = (*env)->NewGlobalRef(env, thiz);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    g_yuv_cb = (*env)->GetMethodID(env, cls, "YuvDataCBJNI", "(JIJIIII)I");
    g_pcm_cb = (*env)->GetMethodID(env, cls, "PcmDataCBJNI", "(JI[BIIII)I");
    g_enc_cb = (*env)->GetMethodID(env, cls, "AudioEncDataCBJNI", "(J[BI)I");
    return 0;
}

JNIEXPORT jint JNICALL FN(releaseLocal)(JNIEnv *env, jclass cls)
{
    (void)cls;
    pthread_mutex_lock(&g_lock);
    memset(g_play, 0, sizeof g_play);
    memset(g_enc, 0, sizeof g_enc);
    pthread_mutex_unlock(&g_lock);
    if (g_obj)
        (*env)->DeleteGlobalRef(env, g_obj);
    g_obj = NULL;
    return 0;
}

JNIEXPORT jint JNICALL FN(createPlayChn)(JNIEnv *env, jclass cls, jint codec, jint a1, jint a2, jint a3)
{
    (void)env; (void)cls;
    switch (codec) {
    case CODEC_H264: case CODEC_H265: case CODEC_G711U: case CODEC_G711A: case CODEC_AACLC: case CODEC_MP3:
        return new_channel(g_play, codec, a1, a2, a3);
    default:
        return -1;
    }
}

JNIEXPORT jint JNICALL FN(destroyPlayChn)(JNIEnv *env, jclass cls, jint chn)
{
    (void)env; (void)cls;
    return free_channel(g_play, chn);
}

JNIEXPORT jint JNICALL FN(addCodecData)(JNIEnv *env, jclass cls, jint chn, jint type, jbyteArray data, jint len, jlong stamp)
{
    (void)cls;
    if (chn < 0 || chn >= MAX_CHANNELS || !g_play[chn].used || !data || len <= 0 || !g_obj)
        return -1;
    struct channel *c = &g_play[chn];
    c->frames++;
    if (c->codec == CODEC_H264 || c->codec == CODEC_H265) {
        int w = c->a2 > 0 ? c->a2 : 640, h = c->a3 > 0 ? c->a3 : 360;
        (*env)->CallIntMethod(env, g_obj, g_yuv_cb, (jlong)chn, type, stamp, w, h, w * h * 3 / 2, c->a1);
    } else {
        jsize n = (*env)->GetArrayLength(env, data);
        if (len > n)
            len = n;
        int samples = (c->codec == CODEC_G711A || c->codec == CODEC_G711U) ? len : 1024;
        short *pcm = calloc(samples, sizeof(short));
        if (c->codec == CODEC_G711A || c->codec == CODEC_G711U) {
            jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
            for (int i = 0; i < len; i++)
                pcm[i] = c->codec == CODEC_G711A ? alaw_to_linear((unsigned char)in[i]) : ulaw_to_linear((unsigned char)in[i]);
            (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
        }
        jbyteArray out = (*env)->NewByteArray(env, samples * 2);
        (*env)->SetByteArrayRegion(env, out, 0, samples * 2, (jbyte *)pcm);
        (*env)->CallIntMethod(env, g_obj, g_pcm_cb, (jlong)chn, 16, out, samples * 2, c->a1,
                              c->a3 > 0 ? c->a3 : 1, c->frames);
        (*env)->DeleteLocalRef(env, out);
        free(pcm);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(createAudioEncChn)(JNIEnv *env, jclass cls, jint chn, jint codec, jint rate, jint bits, jint channels)
{
    (void)env; (void)cls; (void)chn;
    if (codec != CODEC_G711A && codec != CODEC_G711U)
        return -1;
    return new_channel(g_enc, codec, rate, bits, channels);
}

JNIEXPORT jint JNICALL FN(destroyAudioEncChn)(JNIEnv *env, jclass cls, jint chn)
{
    (void)env; (void)cls;
    return free_channel(g_enc, chn);
}

/* pcm: 16-bit samples in native order; header is not used by G.711 */
JNIEXPORT jint JNICALL FN(addPcmData)(JNIEnv *env, jclass cls, jint handle, jbyteArray pcm, jint size, jint header)
{
    (void)cls; (void)header;
    if (handle < 0 || handle >= MAX_CHANNELS || !g_enc[handle].used || !pcm || size <= 0 || !g_obj)
        return -1;
    jsize n = (*env)->GetArrayLength(env, pcm);
    if (size > n)
        size = n;
    int samples = size / 2;
    jbyte *in = (*env)->GetByteArrayElements(env, pcm, NULL);
    unsigned char *enc = malloc(samples > 0 ? samples : 1);
    for (int i = 0; i < samples; i++) {
        short s;
        memcpy(&s, in + 2 * i, 2);
        enc[i] = g_enc[handle].codec == CODEC_G711A ? linear_to_alaw(s) : linear_to_ulaw(s);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    jbyteArray out = (*env)->NewByteArray(env, samples);
    (*env)->SetByteArrayRegion(env, out, 0, samples, (jbyte *)enc);
    (*env)->CallIntMethod(env, g_obj, g_enc_cb, (jlong)handle, out, samples);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, out);
    free(enc);
    return 0;
}
