/*
 * Stand-in for the native cwsoundwavejni library behind com.sj.soundwave.CwSoundwaveCtrl: the
 * sound-wave encoder that carries the Wi-Fi details to a camera that listens.
 *
 * Start encodes the bytes given as 16 kHz mono 16-bit PCM: a 100 ms start tone, then each byte
 * as two 50 ms tones (one per nibble, 16 frequencies from 1.5 kHz in 200 Hz steps), then a
 * 100 ms end tone. GetPcm hands it out in pieces of GetOutPcmSize bytes (the buffer size the
 * caller's player is set up with) and returns null at the end; Reset starts it over.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define RATE 16000
#define PIECE 3200              /* 100 ms of samples, in bytes */
#define TONE_SAMPLES (RATE / 20)
#define MARK_SAMPLES (RATE / 10)
#define START_HZ 1200
#define END_HZ 4800

struct wave {
    short *pcm;
    long samples;
    long pos;
};

/* cos(x) for 0 <= x <= pi by its series, so the library needs no libm */
static double cosine(double x)
{
    double term = 1, sum = 1;
    for (int n = 1; n < 12; n++) {
        term *= -x * x / ((2 * n - 1) * (2 * n));
        sum += term;
    }
    return sum;
}

static double sine(double x)
{
    return cosine(3.14159265358979 / 2 - x);
}

/* count samples of a sine at hz, by the recurrence y[n] = 2 cos(w) y[n-1] - y[n-2] */
static void tone(short *out, long count, int hz)
{
    const double amplitude = 12000;
    double w = 2 * 3.14159265358979 * hz / RATE;
    double k = 2 * cosine(w);
    double y1 = -amplitude * sine(w), y2 = -amplitude * sine(2 * w);
    for (long i = 0; i < count; i++) {
        double y = k * y1 - y2;
        out[i] = (short)y;
        y2 = y1;
        y1 = y;
    }
}

JNIEXPORT jlong JNICALL Java_com_sj_soundwave_CwSoundwaveCtrl_Start(JNIEnv *env, jclass cls, jbyteArray input, jint size)
{
    (void)cls;
    if (!input || size <= 0)
        return 0;
    jsize n = (*env)->GetArrayLength(env, input);
    if (size > n)
        size = n;
    struct wave *wv = calloc(1, sizeof *wv);
    wv->samples = 2 * MARK_SAMPLES + (long)size * 2 * TONE_SAMPLES;
    wv->pcm = calloc(wv->samples, sizeof(short));
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    short *p = wv->pcm;
    tone(p, MARK_SAMPLES, START_HZ);
    p += MARK_SAMPLES;
    for (int i = 0; i < size; i++) {
        unsigned char b = (unsigned char)in[i];
        tone(p, TONE_SAMPLES, 1500 + 200 * (b >> 4));
        p += TONE_SAMPLES;
        tone(p, TONE_SAMPLES, 1500 + 200 * (b & 0x0f));
        p += TONE_SAMPLES;
    }
    tone(p, MARK_SAMPLES, END_HZ);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    return (jlong)(intptr_t)wv;
}

JNIEXPORT jlong JNICALL Java_com_sj_soundwave_CwSoundwaveCtrl_GetOutPcmSize(JNIEnv *env, jclass cls, jlong h)
{
    (void)env; (void)cls;
    return h ? PIECE : 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_sj_soundwave_CwSoundwaveCtrl_GetPcm(JNIEnv *env, jclass cls, jlong h)
{
    (void)cls;
    struct wave *wv = (struct wave *)(intptr_t)h;
    if (!wv || wv->pos >= wv->samples)
        return NULL;
    short piece[PIECE / 2];
    memset(piece, 0, sizeof piece);
    long count = wv->samples - wv->pos;
    if (count > PIECE / 2)
        count = PIECE / 2;
    memcpy(piece, wv->pcm + wv->pos, count * sizeof(short));
    wv->pos += count;
    jbyteArray out = (*env)->NewByteArray(env, PIECE);
    (*env)->SetByteArrayRegion(env, out, 0, PIECE, (jbyte *)piece);
    return out;
}

JNIEXPORT jlong JNICALL Java_com_sj_soundwave_CwSoundwaveCtrl_Reset(JNIEnv *env, jclass cls, jlong h)
{
    (void)env; (void)cls;
    struct wave *wv = (struct wave *)(intptr_t)h;
    if (!wv)
        return -1;
    wv->pos = 0;
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_sj_soundwave_CwSoundwaveCtrl_Stop(JNIEnv *env, jclass cls, jlong h)
{
    (void)env; (void)cls;
    struct wave *wv = (struct wave *)(intptr_t)h;
    if (!wv)
        return -1;
    free(wv->pcm);
    free(wv);
    return 0;
}
