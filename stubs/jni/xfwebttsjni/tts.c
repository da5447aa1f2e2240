/*
 * Stand-in for the native xfwebttsjni library behind
 * com.quarotec.txt2voicesynthesizer.OnlineText2Voice (online text-to-speech).
 *
 * transform writes, to the path given, speech-length audio for the text: about a quarter of a
 * second per character at normal speed (speed 50; faster speeds shorten it), as MP3 (coding 1)
 * or raw 16-bit PCM (coding 0), at 8 kHz (0) or 16 kHz (1). The audio is silent: no speech
 * engine is at hand. It returns 0 once the file is written, -1 when it could not be (the app's
 * callers take a result other than 0 as a failure).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TTS_RAW 0
#define TTS_LAME 1

JNIEXPORT jlong JNICALL Java_com_quarotec_txt2voicesynthesizer_OnlineText2Voice_transform(
    JNIEnv *env, jclass cls, jstring appid, jstring secret, jstring key, jstring txt, jstring out,
    jstring speaker, jint coding, jint rate_index, jint speed, jint volume)
{
    (void)cls; (void)appid; (void)secret; (void)key; (void)speaker; (void)volume;
    if (!txt || !out)
        return -1;
    jsize chars = (*env)->GetStringLength(env, txt);
    if (chars <= 0)
        return -1;
    int rate = rate_index == 1 ? 16000 : 8000;
    if (speed <= 0)
        speed = 50;
    long ms = (long)chars * 250 * 50 / (speed + 50) * 2;
    long samples = (long)rate * ms / 1000;

    const char *path = (*env)->GetStringUTFChars(env, out, NULL);
    FILE *f = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, out, path);
    if (!f)
        return -1;
    long written = 0;
    if (coding == TTS_LAME) {
        /* MPEG-2 (16 kHz, 32 kbit/s) or MPEG-2.5 (8 kHz, 16 kbit/s) layer III, mono: 144-byte
           frames of 576 samples; all-zero side information and main data is silence */
        unsigned char frame[144];
        memset(frame, 0, sizeof frame);
        frame[0] = 0xff;
        frame[1] = rate == 16000 ? 0xf3 : 0xe3;
        frame[2] = rate == 16000 ? 0x48 : 0x28;
        frame[3] = 0xc0;
        for (long s = 0; s < samples; s += 576)
            written += (long)fwrite(frame, 1, sizeof frame, f);
    } else {
        short zero[256];
        memset(zero, 0, sizeof zero);
        for (long s = 0; s < samples; s += 256) {
            long n = samples - s < 256 ? samples - s : 256;
            written += (long)fwrite(zero, sizeof(short), n, f) * (long)sizeof(short);
        }
    }
    fclose(f);
    return written > 0 ? 0 : -1;
}
