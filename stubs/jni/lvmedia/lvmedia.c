/*
 * Stand-in for the native lvmedia library (LinkVisual media) behind the in-tree
 * com.aliyun.iotx.linkvisual.media classes: LVMedia, player.LVLivePlayer, player.LVVodPlayer,
 * liveintercom.LVLiveIntercom, audio.in.LVAudioRecorder, audiofile.LVAudioFilePlayer,
 * audiofile.LVAudioFileRecorder and utils.oss.LVOSSUploader.
 *
 * A player goes through its states through the ILVPlayerListener the Java class hands over:
 * buffering, a 640x360 video size, ready (playing) with a first rendered frame, and idle when
 * stopped; a VOD player moves its position while playing, buffers again (buffering, ready) after
 * a seek, and ends (state ended, then onCompletion) when it reaches the duration of its source. Talk starts (recorder start, talk
 * ready) and stops (recorder end); while it runs the phone's microphone (LVAudioRecorder) talks to the camera,
 * which keeps what it heard (CloudPlatform.hear); audio files are written and played back; uploads report
 * progress and completion. The work runs on threads attached with AttachCurrentThread, as the
 * real library's callbacks do.
 *
 * The picture: each frame shows the camera's view of a plain scene (sky, sun, houses, ground),
 * turned by the camera's PTZ position (CloudPlatform.ptzOf, which the app's PTZActionControl
 * calls move), with the camera's clock burnt in (now for live, the recorded time for playback).
 * Frames go to the window set with set_window, a Surface made from a ZoomableTextureView's
 * texture, through ZoomableTextureView.postFrame; snapshots hold the frame shown.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

static JavaVM *g_vm;
static jclass g_state_class;    /* LVPlayerState */
static jclass g_error_class;    /* LVPlayerError */
static jclass g_info_class;     /* LVPlayInfo */
static jclass g_file_error_class;   /* LVAudioFileErrorCode */
static jclass g_view_class;     /* ZoomableTextureView, which shows the frames posted to its surface */
static jclass g_platform_class; /* CloudPlatform, which keeps each camera's PTZ position */
static jclass g_recorder_class; /* LVAudioRecorder, the phone's microphone that talk sends from */

static jclass global_class(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, name);
    if (!c) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jclass g = (*env)->NewGlobalRef(env, c);
    (*env)->DeleteLocalRef(env, c);
    return g;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)reserved;
    JNIEnv *env;
    g_vm = vm;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    g_state_class = global_class(env, "com/aliyun/iotx/linkvisual/media/player/bean/LVPlayerState");
    g_error_class = global_class(env, "com/aliyun/iotx/linkvisual/media/player/bean/LVPlayerError");
    g_info_class = global_class(env, "com/aliyun/iotx/linkvisual/media/player/bean/LVPlayInfo");
    g_file_error_class = global_class(env, "com/aliyun/iotx/linkvisual/media/audiofile/bean/LVAudioFileErrorCode");
    g_view_class = global_class(env, "com/aliyun/iotx/linkvisual/media/video/views/ZoomableTextureView");
    g_platform_class = global_class(env, "com/aliyun/iot/aep/sdk/apiclient/CloudPlatform");
    g_recorder_class = global_class(env, "com/aliyun/iotx/linkvisual/media/audio/in/LVAudioRecorder");
    return JNI_VERSION_1_6;
}

static JNIEnv *attach(void)
{
    JNIEnv *env = NULL;
    if ((*g_vm)->GetEnv(g_vm, (void **)&env, JNI_VERSION_1_6) == JNI_OK)
        return env;
    (*g_vm)->AttachCurrentThread(g_vm, (void **)&env, NULL);
    return env;
}

static void detach(void)
{
    (*g_vm)->DetachCurrentThread(g_vm);
}

/* Calls a void method of obj by name and signature; JNI exceptions from Java are cleared. */
static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    if (!obj)
        return;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (!m) {
        (*env)->ExceptionClear(env);
        return;
    }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, obj, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static jobject swap_ref(JNIEnv *env, jobject old, jobject now)
{
    if (old)
        (*env)->DeleteGlobalRef(env, old);
    return now ? (*env)->NewGlobalRef(env, now) : NULL;
}

static char *dup_string(JNIEnv *env, jstring s)
{
    if (!s)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Writes the picture px (w x h ARGB, or grey when NULL) as a 24-bit BMP (what BitmapFactory reads back). */
static int write_picture(const char *path, int w, int h, const jint *px)
{
    FILE *f = fopen(path, "wb");
    if (!f)
        return -1;
    int row = (w * 3 + 3) & ~3;
    unsigned int size = 54 + row * h;
    unsigned char head[54] = {'B', 'M'};
    memcpy(head + 2, &size, 4);
    head[10] = 54;
    head[14] = 40;
    memcpy(head + 18, &w, 4);
    memcpy(head + 22, &h, 4);
    head[26] = 1;
    head[28] = 24;
    fwrite(head, 1, sizeof head, f);
    unsigned char *line = malloc(row);
    memset(line, 0x80, row);
    for (int y = h - 1; y >= 0; y--) {
        for (int x = 0; px && x < w; x++) {
            unsigned int c = (unsigned int)px[y * w + x];
            line[x * 3] = c & 0xff;
            line[x * 3 + 1] = (c >> 8) & 0xff;
            line[x * 3 + 2] = (c >> 16) & 0xff;
        }
        fwrite(line, 1, row, f);
    }
    free(line);
    fclose(f);
    return 0;
}

/* ---------------------------------------------------------------- players */

enum { STATE_IDLE = 0, STATE_BUFFERING = 1, STATE_READY = 2, STATE_ENDED = 3 };

#define VIDEO_W 640
#define VIDEO_H 360
/* the picture decoded for the window: a quarter of the video's size */
#define FRAME_W 320
#define FRAME_H 180

struct player {
    pthread_mutex_t lock;
    jobject listener;           /* ILVPlayerListener */
    jobject completion;         /* ILVVodPlayerCompletionListener */
    jobject stream_listener;    /* ILVPlayerStreamListener */
    jobject stream_buffer;      /* direct ByteBuffer for the stream listener */
    int vod;
    int has_source;
    volatile int state;
    volatile int running;
    volatile int stop;
    volatile int paused;
    volatile int seeked;        /* a seek waits for the thread to buffer at the new position */
    int play_when_ready;
    pthread_t thread;
    int has_thread;
    long long duration_ms;
    volatile long long position_ms;
    float speed;
    int mute, audio_focus, in_call;
    int rotation, scaling, decoder, stopped_drawing;
    FILE *record;
    long long record_start;
    jobject window;             /* the Surface frames are drawn on, or NULL */
    char iot[64];               /* the camera played */
    long long clock_s;          /* the camera's clock at position 0 of a recording; 0 for live */
    jint frame[FRAME_W * FRAME_H];  /* the picture last decoded */
    int has_frame;
};

/* ---------------------------------------------------------------- the picture */

static void fill(jint *px, int x0, int y0, int w, int h, unsigned int c)
{
    for (int y = y0 < 0 ? 0 : y0; y < y0 + h && y < FRAME_H; y++)
        for (int x = x0 < 0 ? 0 : x0; x < x0 + w && x < FRAME_W; x++)
            px[y * FRAME_W + x] = (jint)c;
}

/* One character of a seven-segment clock (digits, ':' and '-'), s pixels a stroke, at x, y. */
static void glyph(jint *px, char ch, int x, int y, int s, unsigned int c)
{
    static const unsigned char seg[10] = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    int w = 4 * s, h = 7 * s;
    if (ch == ':') {
        fill(px, x + s, y + 2 * s, s, s, c);
        fill(px, x + s, y + 5 * s, s, s, c);
        return;
    }
    int m = ch == '-' ? 0x40 : (ch >= '0' && ch <= '9') ? seg[ch - '0'] : 0;
    if (m & 0x01) fill(px, x, y, w, s, c);
    if (m & 0x02) fill(px, x + w - s, y, s, h / 2 + 1, c);
    if (m & 0x04) fill(px, x + w - s, y + h / 2, s, h / 2 + 1, c);
    if (m & 0x08) fill(px, x, y + h - s, w, s, c);
    if (m & 0x10) fill(px, x, y + h / 2, s, h / 2 + 1, c);
    if (m & 0x20) fill(px, x, y, s, h / 2 + 1, c);
    if (m & 0x40) fill(px, x, y + h / 2 - s / 2, w, s, c);
}

static void text(jint *px, const char *t, int x, int y, int s, unsigned int c)
{
    for (; *t; x += (*t == ':' ? 3 : 5) * s, t++)
        glyph(px, *t, x, y, s, c);
}

/* The camera's view at the given PTZ position (pan, tilt steps), with its clock clock_s. */
static void render(jint *px, int pan, int tilt, long long clock_s)
{
    int dx = pan * 16, dy = tilt * 8;
    int horizon = FRAME_H * 2 / 3 + dy;
    for (int y = 0; y < FRAME_H; y++) {
        unsigned int c = y < horizon ? 0xff000000u | (unsigned)(0x60 + y * 0x60 / FRAME_H) << 16
                                            | (unsigned)(0xa0 + y * 0x40 / FRAME_H) << 8 | 0xf0u
                                    : ((y - horizon) / 6 % 2) ? 0xff3c8c3cu : 0xff2f7a2fu;
        for (int x = 0; x < FRAME_W; x++)
            px[y * FRAME_W + x] = (jint)c;
    }
    /* the sun, and a row of houses along the horizon, 80 pixels apart in the world */
    int sx = 240 - dx, sy = 36 + dy;
    for (int y = sy - 14; y <= sy + 14; y++)
        for (int x = sx - 14; x <= sx + 14; x++)
            if ((x - sx) * (x - sx) + (y - sy) * (y - sy) <= 196 && x >= 0 && x < FRAME_W && y >= 0 && y < FRAME_H)
                px[y * FRAME_W + x] = (jint)0xffffd21eu;
    int first = ((dx % 80) + 80) % 80;
    for (int x = -first; x < FRAME_W; x += 80) {
        int n = (x + dx) / 80;
        unsigned int wall = (n & 1) ? 0xffb5651du : 0xffd9c8a0u;
        fill(px, x + 10, horizon - 34, 44, 34, wall);
        for (int r = 0; r < 14; r++)
            fill(px, x + 10 + r * 22 / 14, horizon - 34 - r, 44 - r * 44 / 14, 1, 0xffa02a2au);
        fill(px, x + 26, horizon - 18, 12, 18, 0xff5a3a1au);
    }
    /* the clock, as the camera burns it into its picture */
    time_t t = (time_t)(clock_s ? clock_s : time(NULL));
    struct tm tm;
    localtime_r(&t, &tm);
    char line[32];
    snprintf(line, sizeof line, "%04d-%02d-%02d", tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday);
    fill(px, 4, 4, 112, 44, 0xa0000000u);
    text(px, line, 8, 8, 2, 0xffffffffu);
    snprintf(line, sizeof line, "%02d:%02d:%02d", tm.tm_hour, tm.tm_min, tm.tm_sec);
    text(px, line, 8, 28, 2, 0xffffffffu);
}

/* Decodes the frame at the player's position and draws it on its window. */
static void show_frame(JNIEnv *env, struct player *p)
{
    int pan = 0, tilt = 0;
    if (g_platform_class && p->iot[0]) {
        jmethodID m = (*env)->GetStaticMethodID(env, g_platform_class, "ptzOf", "(Ljava/lang/String;)[I");
        jstring id = (*env)->NewStringUTF(env, p->iot);
        jintArray pos = m ? (*env)->CallStaticObjectMethod(env, g_platform_class, m, id) : NULL;
        if ((*env)->ExceptionCheck(env))
            (*env)->ExceptionClear(env);
        if (pos) {
            jint v[2];
            (*env)->GetIntArrayRegion(env, pos, 0, 2, v);
            pan = v[0];
            tilt = v[1];
            (*env)->DeleteLocalRef(env, pos);
        }
        (*env)->DeleteLocalRef(env, id);
    }
    pthread_mutex_lock(&p->lock);
    render(p->frame, pan, tilt, p->clock_s ? p->clock_s + p->position_ms / 1000 : 0);
    p->has_frame = 1;
    jobject window = p->window ? (*env)->NewLocalRef(env, p->window) : NULL;
    pthread_mutex_unlock(&p->lock);
    if (!window || !g_view_class)
        return;
    jmethodID post = (*env)->GetStaticMethodID(env, g_view_class, "postFrame", "(Landroid/view/Surface;[III)V");
    jintArray arr = (*env)->NewIntArray(env, FRAME_W * FRAME_H);
    (*env)->SetIntArrayRegion(env, arr, 0, FRAME_W * FRAME_H, p->frame);
    if (post)
        (*env)->CallStaticVoidMethod(env, g_view_class, post, window, arr, FRAME_W, FRAME_H);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, window);
}

/* Clears the window (a stopped player draws nothing). */
static void clear_window(JNIEnv *env, jobject window)
{
    if (!window || !g_view_class)
        return;
    jmethodID post = (*env)->GetStaticMethodID(env, g_view_class, "postFrame", "(Landroid/view/Surface;[III)V");
    if (post)
        (*env)->CallStaticVoidMethod(env, g_view_class, post, window, NULL, 0, 0);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
}

static int set_window(JNIEnv *env, struct player *p, jobject surface, int rot)
{
    if (!p)
        return -1;
    pthread_mutex_lock(&p->lock);
    p->rotation = rot;
    p->window = swap_ref(env, p->window, surface);
    pthread_mutex_unlock(&p->lock);
    return 0;
}

static int unset_window(JNIEnv *env, struct player *p)
{
    if (!p)
        return -1;
    pthread_mutex_lock(&p->lock);
    jobject old = p->window;
    p->window = NULL;
    pthread_mutex_unlock(&p->lock);
    clear_window(env, old);
    if (old)
        (*env)->DeleteGlobalRef(env, old);
    return 0;
}

static void report_state(JNIEnv *env, struct player *p, int state)
{
    p->state = state;
    if (!p->listener || !g_state_class)
        return;
    jmethodID parse = (*env)->GetStaticMethodID(env, g_state_class, "parseInt",
        "(I)Lcom/aliyun/iotx/linkvisual/media/player/bean/LVPlayerState;");
    jobject st = (*env)->CallStaticObjectMethod(env, g_state_class, parse, state);
    call_void(env, p->listener, "onPlayerStateChange",
              "(Lcom/aliyun/iotx/linkvisual/media/player/bean/LVPlayerState;)V", st);
    (*env)->DeleteLocalRef(env, st);
}

static void report_error(JNIEnv *env, struct player *p, int code, int sub, const char *msg)
{
    if (!p->listener || !g_error_class)
        return;
    jmethodID ctor = (*env)->GetMethodID(env, g_error_class, "<init>", "(IILjava/lang/String;)V");
    jstring m = (*env)->NewStringUTF(env, msg);
    jobject e = (*env)->NewObject(env, g_error_class, ctor, code, sub, m);
    call_void(env, p->listener, "onError", "(Lcom/aliyun/iotx/linkvisual/media/player/bean/LVPlayerError;)V", e);
    (*env)->DeleteLocalRef(env, e);
    (*env)->DeleteLocalRef(env, m);
}

static void *player_run(void *arg)
{
    struct player *p = arg;
    JNIEnv *env = attach();
    static const unsigned char key[] = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, 0xce, 0x38, 0x80,
                                        0, 0, 0, 1, 0x65, 0x88, 0x84, 0, 0x33, 0xff};
    report_state(env, p, STATE_BUFFERING);
    usleep(30000);
    call_void(env, p->listener, "onVideoSizeChanged", "(II)V", VIDEO_W, VIDEO_H);
    report_state(env, p, STATE_READY);
    show_frame(env, p);
    call_void(env, p->listener, "onRenderedFirstFrame", "(I)V", 30);

    long long last = now_ms();
    int frame = 0;
    while (!p->stop) {
        usleep(40000);
        long long t = now_ms();
        if (p->seeked) {
            p->seeked = 0;
            report_state(env, p, STATE_BUFFERING);
            report_state(env, p, STATE_READY);
            show_frame(env, p);
        }
        if (p->paused) {
            last = t;
            continue;
        }
        if (p->vod) {
            p->position_ms += (long long)((t - last) * (p->speed > 0 ? p->speed : 1.0f));
            if (p->position_ms >= p->duration_ms) {
                p->position_ms = p->duration_ms;
                report_state(env, p, STATE_ENDED);
                call_void(env, p->completion, "onCompletion", "()V");
                break;
            }
        }
        last = t;
        pthread_mutex_lock(&p->lock);
        if (p->record)
            fwrite(key, 1, sizeof key, p->record);
        if (p->stream_listener && p->stream_buffer) {
            unsigned char *buf = (*env)->GetDirectBufferAddress(env, p->stream_buffer);
            if (buf) {
                memcpy(buf, key, sizeof key);
                call_void(env, p->stream_listener, "onVideoStream", "(JIZLjava/nio/ByteBuffer;IJ)V",
                          (jlong)0, 0, (jboolean)(frame % 25 == 0), p->stream_buffer, (jint)sizeof key,
                          (jlong)(frame * 40));
            }
        }
        pthread_mutex_unlock(&p->lock);
        frame++;
        if (frame % 5 == 0)
            show_frame(env, p);
    }
    p->running = 0;
    detach();
    return NULL;
}

static struct player *player_new(int vod)
{
    struct player *p = calloc(1, sizeof *p);
    pthread_mutex_init(&p->lock, NULL);
    p->vod = vod;
    p->play_when_ready = 1;
    p->speed = 1.0f;
    return p;
}

static void player_join(struct player *p)
{
    if (p->has_thread) {
        p->stop = 1;
        if (!pthread_equal(p->thread, pthread_self()))
            pthread_join(p->thread, NULL);
        p->has_thread = 0;
    }
}

static int player_start(JNIEnv *env, struct player *p)
{
    if (!p)
        return -1;
    if (!p->has_source) {
        report_error(env, p, 6, 1008, "no data source");
        return -1;
    }
    player_join(p);
    p->stop = 0;
    p->paused = !p->play_when_ready;
    p->running = 1;
    if (p->vod && p->position_ms >= p->duration_ms)
        p->position_ms = 0;
    pthread_create(&p->thread, NULL, player_run, p);
    p->has_thread = 1;
    return 0;
}

static int player_stop(JNIEnv *env, struct player *p)
{
    if (!p)
        return -1;
    int was = p->has_thread;
    player_join(p);
    if (was) {
        report_state(env, p, STATE_IDLE);
        p->has_frame = 0;
        clear_window(env, p->window);
    }
    return 0;
}

static int player_release(JNIEnv *env, struct player *p)
{
    if (!p)
        return -1;
    player_join(p);
    if (p->record)
        fclose(p->record);
    p->listener = swap_ref(env, p->listener, NULL);
    p->completion = swap_ref(env, p->completion, NULL);
    p->stream_listener = swap_ref(env, p->stream_listener, NULL);
    p->stream_buffer = swap_ref(env, p->stream_buffer, NULL);
    p->window = swap_ref(env, p->window, NULL);
    pthread_mutex_destroy(&p->lock);
    free(p);
    return 0;
}

static int set_source(struct player *p, long long duration_ms, long long seek_ms)
{
    if (!p)
        return -1;
    p->iot[0] = 0;
    p->clock_s = 0;
    p->has_source = 1;
    p->duration_ms = duration_ms;
    p->position_ms = seek_ms;
    return 0;
}

static int start_recording(JNIEnv *env, struct player *p, jstring file)
{
    if (!p || !file || p->state != STATE_READY)
        return -1;
    char *path = dup_string(env, file);
    pthread_mutex_lock(&p->lock);
    if (p->record)
        fclose(p->record);
    p->record = fopen(path, "wb");
    p->record_start = now_ms();
    int ok = p->record != NULL;
    pthread_mutex_unlock(&p->lock);
    free(path);
    return ok ? 0 : -1;
}

static int stop_recording(struct player *p)
{
    if (!p || !p->record)
        return -1;
    pthread_mutex_lock(&p->lock);
    fclose(p->record);
    p->record = NULL;
    pthread_mutex_unlock(&p->lock);
    return 0;
}

static jlong recording_ms(struct player *p)
{
    return p && p->record ? now_ms() - p->record_start : 0;
}

static int lock_frame(JNIEnv *env, struct player *p, jobject buffer)
{
    if (!p || p->state == STATE_IDLE || !buffer)
        return -1;
    unsigned char *buf = (*env)->GetDirectBufferAddress(env, buffer);
    jlong cap = (*env)->GetDirectBufferCapacity(env, buffer);
    long need = VIDEO_W * VIDEO_H * 3 / 2;
    if (!buf || cap < need)
        return -1;
    memset(buf, 0x80, VIDEO_W * VIDEO_H);
    memset(buf + VIDEO_W * VIDEO_H, 0x80, need - VIDEO_W * VIDEO_H);
    /* the picture shown, as I420 (Y, then the U and V planes) at the video's size */
    pthread_mutex_lock(&p->lock);
    for (int y = 0; p->has_frame && y < VIDEO_H; y++) {
        for (int x = 0; x < VIDEO_W; x++) {
            unsigned int c = (unsigned int)p->frame[(y * FRAME_H / VIDEO_H) * FRAME_W + x * FRAME_W / VIDEO_W];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            buf[y * VIDEO_W + x] = (unsigned char)(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if (!(x & 1) && !(y & 1)) {
                unsigned char *u = buf + VIDEO_W * VIDEO_H + (y / 2) * (VIDEO_W / 2) + x / 2;
                u[0] = (unsigned char)(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                u[VIDEO_W * VIDEO_H / 4] = (unsigned char)(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
            }
        }
    }
    pthread_mutex_unlock(&p->lock);
    return 0;
}

static jobject play_info(JNIEnv *env, struct player *p)
{
    if (!p || !g_info_class)
        return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, g_info_class, "<init>", "(II)V");
    int playing = p->state == STATE_READY;
    return (*env)->NewObject(env, g_info_class, ctor, playing ? 512 : 0, playing ? 25 : 0);
}

static jstring statistics(JNIEnv *env, struct player *p)
{
    char s[128];
    snprintf(s, sizeof s, "state:%d\twidth:%d\theight:%d\tframeRate:25", p ? p->state : 0, VIDEO_W, VIDEO_H);
    return (*env)->NewStringUTF(env, s);
}

/* The camera iot is played; clock_s its clock at position 0 (seconds, 0 for live). */
static int set_camera(JNIEnv *env, struct player *p, jstring iot, long long clock_s)
{
    const char *c = (*env)->GetStringUTFChars(env, iot, NULL);
    snprintf(p->iot, sizeof p->iot, "%s", c);
    (*env)->ReleaseStringUTFChars(env, iot, c);
    p->clock_s = clock_s;
    return 0;
}

/* When the cloud record file of camera iot began (seconds), as the platform keeps it; 0 if unknown. */
static long long cloud_file_time(JNIEnv *env, jstring iot, jstring file)
{
    if (!g_platform_class)
        return 0;
    jmethodID m = (*env)->GetStaticMethodID(env, g_platform_class, "cloudRecordBegin", "(Ljava/lang/String;Ljava/lang/String;)J");
    jlong ms = m ? (*env)->CallStaticLongMethod(env, g_platform_class, m, iot, file) : 0;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        ms = 0;
    }
    return ms / 1000;
}

#define P(h) ((struct player *)(intptr_t)(h))

/* ---- LVLivePlayer */
#define LIVE(name) Java_com_aliyun_iotx_linkvisual_media_player_LVLivePlayer_##name

JNIEXPORT jlong JNICALL LIVE(native_1new_1live_1player)(JNIEnv *env, jclass c)
{ (void)env; (void)c; return (jlong)(intptr_t)player_new(0); }
JNIEXPORT jint JNICALL LIVE(native_1start)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_start(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1stop)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_stop(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1release)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_release(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1reset)(JNIEnv *env, jclass c, jlong h)
{ (void)c; if (!h) return -1; player_stop(env, P(h)); P(h)->has_source = 0; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1live_1data_1source_1url)(JNIEnv *env, jclass c, jlong h, jstring url)
{ (void)env; (void)c; return url ? set_source(P(h), 0, 0) : -2; }
JNIEXPORT jint JNICALL LIVE(native_1set_1live_1data_1source_1url_1encrypted)(JNIEnv *env, jclass c, jlong h, jstring url, jboolean enc, jstring iv, jstring key)
{ (void)env; (void)c; (void)enc; (void)iv; (void)key; return url ? set_source(P(h), 0, 0) : -2; }
JNIEXPORT jint JNICALL LIVE(native_1set_1live_1data_1source_1url_1encrypted_1p2p)(JNIEnv *env, jclass c, jlong h, jstring url, jboolean enc, jstring iv, jstring key, jstring stun)
{ (void)env; (void)c; (void)enc; (void)iv; (void)key; (void)stun; return url ? set_source(P(h), 0, 0) : -2; }
JNIEXPORT jint JNICALL LIVE(native_1set_1live_1data_1source_1iotid_1streamtype)(JNIEnv *env, jclass c, jlong h, jstring iot, jint type)
{ (void)c; (void)type; return iot ? (set_source(P(h), 0, 0) || set_camera(env, P(h), iot, 0)) : -2; }
JNIEXPORT jint JNICALL LIVE(native_1set_1live_1data_1source_1iotid_1streamtype_1cacheduration)(JNIEnv *env, jclass c, jlong h, jstring iot, jint type, jint cache)
{ (void)c; (void)type; (void)cache; return iot ? (set_source(P(h), 0, 0) || set_camera(env, P(h), iot, 0)) : -2; }
JNIEXPORT jint JNICALL LIVE(native_1set_1window)(JNIEnv *env, jclass c, jlong h, jobject surface, jint rot)
{ (void)c; return set_window(env, P(h), surface, rot); }
JNIEXPORT jint JNICALL LIVE(native_1unset_1window)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return unset_window(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1set_1player_1callback)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; P(h)->listener = swap_ref(env, P(h)->listener, l); return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1player_1stream_1callback)(JNIEnv *env, jclass c, jlong h, jboolean on, jobject l, jobject buf)
{
    (void)c;
    if (!h) return -1;
    pthread_mutex_lock(&P(h)->lock);
    P(h)->stream_listener = swap_ref(env, P(h)->stream_listener, on ? l : NULL);
    P(h)->stream_buffer = swap_ref(env, P(h)->stream_buffer, on ? buf : NULL);
    pthread_mutex_unlock(&P(h)->lock);
    return 0;
}
JNIEXPORT jint JNICALL LIVE(native_1get_1player_1state)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->state : STATE_IDLE; }
JNIEXPORT jint JNICALL LIVE(native_1get_1stream_1connect_1type)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; (void)h; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1get_1decoder_1type)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; (void)h; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1get_1video_1width)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->state != STATE_IDLE ? VIDEO_W : 0; }
JNIEXPORT jint JNICALL LIVE(native_1get_1video_1height)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->state != STATE_IDLE ? VIDEO_H : 0; }
JNIEXPORT jint JNICALL LIVE(native_1get_1window_1rotation_1mode)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->rotation : 0; }
JNIEXPORT jboolean JNICALL LIVE(native_1is_1audio_1focus)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->audio_focus; }
JNIEXPORT jint JNICALL LIVE(native_1audio_1focus)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h) return -1; P(h)->audio_focus = 1; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1mute)(JNIEnv *env, jclass c, jlong h, jboolean m)
{ (void)env; (void)c; if (!h) return -1; P(h)->mute = m; return 0; }
JNIEXPORT jboolean JNICALL LIVE(native_1is_1mute)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->mute; }
JNIEXPORT jstring JNICALL LIVE(native_1get_1statistics_1info)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return statistics(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1send_1extend_1command)(JNIEnv *env, jclass c, jlong h, jstring cmd)
{ (void)env; (void)c; return h && cmd ? 0 : -1; }
JNIEXPORT jint JNICALL LIVE(native_1set_1audio_1stream_1in_1call)(JNIEnv *env, jclass c, jlong h, jboolean v)
{ (void)env; (void)c; if (!h) return -1; P(h)->in_call = v; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1video_1scaling_1mode)(JNIEnv *env, jclass c, jlong h, jint m)
{ (void)env; (void)c; if (!h) return -1; P(h)->scaling = m; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1buffered_1frame_1count)(JNIEnv *env, jclass c, jlong h, jint n)
{ (void)env; (void)c; return h && n >= 0 ? 0 : -1; }
JNIEXPORT jint JNICALL LIVE(native_1set_1decoder_1strategy)(JNIEnv *env, jclass c, jlong h, jint s)
{ (void)env; (void)c; if (!h) return -1; P(h)->decoder = s; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1reconnect_1count)(JNIEnv *env, jclass c, jlong h, jint n)
{ (void)env; (void)c; return h && n >= 0 ? 0 : -1; }
JNIEXPORT jint JNICALL LIVE(native_1snapshot_1to_1file)(JNIEnv *env, jclass c, jlong h, jstring file, jint rot)
{
    (void)c; (void)rot;
    if (!h || !file || P(h)->state != STATE_READY) return -1;
    char *path = dup_string(env, file);
    pthread_mutex_lock(&P(h)->lock);
    int r = write_picture(path, FRAME_W, FRAME_H, P(h)->has_frame ? P(h)->frame : NULL);
    pthread_mutex_unlock(&P(h)->lock);
    free(path);
    return r;
}
JNIEXPORT jint JNICALL LIVE(native_1start_1recording_1content)(JNIEnv *env, jclass c, jlong h, jstring file)
{ (void)c; return start_recording(env, P(h), file); }
JNIEXPORT jint JNICALL LIVE(native_1stop_1recording_1content)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return stop_recording(P(h)); }
JNIEXPORT jlong JNICALL LIVE(native_1get_1current_1recording_1content_1duration_1in_1ms)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return recording_ms(P(h)); }
JNIEXPORT jobject JNICALL LIVE(native_1get_1current_1play_1info)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return play_info(env, P(h)); }
JNIEXPORT jint JNICALL LIVE(native_1set_1player_1stopped_1drawing_1mode)(JNIEnv *env, jclass c, jlong h, jint m)
{ (void)env; (void)c; if (!h) return -1; P(h)->stopped_drawing = m; return 0; }
JNIEXPORT jint JNICALL LIVE(native_1set_1use_1external_1render)(JNIEnv *env, jclass c, jlong h, jboolean use, jboolean yuv, jobject l)
{ (void)env; (void)c; (void)use; (void)yuv; (void)l; return h ? 0 : -1; }
JNIEXPORT jint JNICALL LIVE(native_1lock_1and_1get_1yuv420p_1frame)(JNIEnv *env, jclass c, jlong h, jobject buf, jobject frame, jint rot)
{ (void)c; (void)frame; (void)rot; return lock_frame(env, P(h), buf); }
JNIEXPORT jint JNICALL LIVE(native_1unlock_1yuv420p_1frame)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? 0 : -1; }
JNIEXPORT jint JNICALL LIVE(native_1set_1max_1jitter_1buffer_1size_1in_1ms)(JNIEnv *env, jclass c, jlong h, jint ms)
{ (void)env; (void)c; return h && ms >= 0 ? 0 : -1; }

/* ---- LVVodPlayer */
#define VOD(name) Java_com_aliyun_iotx_linkvisual_media_player_LVVodPlayer_##name

/* a cloud or card recording file, or a URL, plays for a minute */
#define FILE_DURATION_MS 60000

JNIEXPORT jlong JNICALL VOD(native_1new_1vod_1player)(JNIEnv *env, jclass c)
{ (void)env; (void)c; return (jlong)(intptr_t)player_new(1); }
JNIEXPORT jint JNICALL VOD(native_1get_1vod_1player_1type)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; (void)h; return 0; }
JNIEXPORT jlong JNICALL VOD(native_1get_1current_1position_1ms)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->position_ms : 0; }
JNIEXPORT jlong JNICALL VOD(native_1get_1duration_1ms)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->duration_ms : 0; }
JNIEXPORT jint JNICALL VOD(native_1start)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_start(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1pause)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h || !P(h)->running) return -1; P(h)->paused = 1; return 0; }
JNIEXPORT jint JNICALL VOD(native_1resume)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h || !P(h)->running) return -1; P(h)->paused = 0; return 0; }
JNIEXPORT jint JNICALL VOD(native_1stop)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_stop(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1seek_1to)(JNIEnv *env, jclass c, jlong h, jlong ms)
{
    (void)env; (void)c;
    if (!h || ms < 0 || ms > P(h)->duration_ms) return -2;
    P(h)->position_ms = ms;
    P(h)->seeked = P(h)->running;
    return 0;
}
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1url_1encrypted)(JNIEnv *env, jclass c, jlong h, jstring url, jboolean e, jstring iv, jstring key)
{ (void)env; (void)c; (void)e; (void)iv; (void)key; return url ? set_source(P(h), FILE_DURATION_MS, 0) : -2; }
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1url_1encrypted_1p2p)(JNIEnv *env, jclass c, jlong h, jstring url, jboolean e, jstring iv, jstring key, jstring stun)
{ (void)env; (void)c; (void)e; (void)iv; (void)key; (void)stun; return url ? set_source(P(h), FILE_DURATION_MS, 0) : -2; }
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1by_1local_1record_1time)(JNIEnv *env, jclass c, jlong h, jstring iot, jint start, jint end, jlong seek, jint mode)
{
    (void)c; (void)mode;
    if (!iot || end <= start) return -2;
    return set_source(P(h), (long long)(end - start) * 1000, seek) || set_camera(env, P(h), iot, start);
}
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1by_1cloud_1record_1file_1name_1seekposition)(JNIEnv *env, jclass c, jlong h, jstring iot, jstring file, jlong seek)
{ (void)c; return iot && file ? (set_source(P(h), FILE_DURATION_MS, seek) || set_camera(env, P(h), iot, cloud_file_time(env, iot, file))) : -2; }
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1by_1local_1record_1file_1name_1seekposition)(JNIEnv *env, jclass c, jlong h, jstring iot, jstring file, jlong seek)
{ (void)env; (void)c; return iot && file ? set_source(P(h), FILE_DURATION_MS, seek) : -2; }
JNIEXPORT jint JNICALL VOD(native_1set_1data_1source_1url)(JNIEnv *env, jclass c, jlong h, jstring url)
{ (void)env; (void)c; return url ? set_source(P(h), FILE_DURATION_MS, 0) : -2; }
JNIEXPORT jint JNICALL VOD(native_1set_1player_1callback)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; P(h)->listener = swap_ref(env, P(h)->listener, l); return 0; }
JNIEXPORT jint JNICALL VOD(native_1set_1player_1completion_1callback)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; P(h)->completion = swap_ref(env, P(h)->completion, l); return 0; }
JNIEXPORT jint JNICALL VOD(native_1set_1window)(JNIEnv *env, jclass c, jlong h, jobject s, jint rot)
{ (void)c; return set_window(env, P(h), s, rot); }
JNIEXPORT jint JNICALL VOD(native_1unset_1window)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return unset_window(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1get_1window_1rotation_1mode)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->rotation : 0; }
JNIEXPORT jint JNICALL VOD(native_1set_1playback_1speed)(JNIEnv *env, jclass c, jlong h, jfloat s)
{ (void)env; (void)c; if (!h || s <= 0) return -2; P(h)->speed = s; return 0; }
JNIEXPORT jlong JNICALL VOD(native_1get_1current_1recording_1content_1duration_1in_1ms)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return recording_ms(P(h)); }
JNIEXPORT jint JNICALL VOD(native_1set_1player_1stream_1callback)(JNIEnv *env, jclass c, jlong h, jboolean on, jobject l, jobject buf)
{ return LIVE(native_1set_1player_1stream_1callback)(env, c, h, on, l, buf); }
JNIEXPORT jint JNICALL VOD(native_1get_1stream_1connect_1type)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; (void)h; return 0; }
JNIEXPORT jint JNICALL VOD(native_1set_1use_1external_1render)(JNIEnv *env, jclass c, jlong h, jboolean use, jboolean info, jobject l)
{ (void)env; (void)c; (void)use; (void)info; (void)l; return h ? 0 : -1; }
JNIEXPORT jint JNICALL VOD(native_1set_1decoder_1strategy)(JNIEnv *env, jclass c, jlong h, jint s)
{ (void)env; (void)c; if (!h) return -1; P(h)->decoder = s; return 0; }
JNIEXPORT jint JNICALL VOD(native_1get_1decoder_1type)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; (void)h; return 0; }
JNIEXPORT jstring JNICALL VOD(native_1get_1statistics_1info)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return statistics(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1set_1player_1stopped_1drawing_1mode)(JNIEnv *env, jclass c, jlong h, jint m)
{ (void)env; (void)c; if (!h) return -1; P(h)->stopped_drawing = m; return 0; }
JNIEXPORT jint JNICALL VOD(native_1set_1video_1scaling_1mode)(JNIEnv *env, jclass c, jlong h, jint m)
{ (void)env; (void)c; if (!h) return -1; P(h)->scaling = m; return 0; }
JNIEXPORT jint JNICALL VOD(native_1get_1player_1state)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? P(h)->state : STATE_IDLE; }
JNIEXPORT jint JNICALL VOD(native_1release)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return player_release(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1reset)(JNIEnv *env, jclass c, jlong h)
{ (void)c; if (!h) return -1; player_stop(env, P(h)); P(h)->has_source = 0; P(h)->position_ms = 0; return 0; }
JNIEXPORT jint JNICALL VOD(native_1audio_1focus)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h) return -1; P(h)->audio_focus = 1; return 0; }
JNIEXPORT jboolean JNICALL VOD(native_1is_1audio_1focus)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->audio_focus; }
JNIEXPORT jint JNICALL VOD(native_1set_1audio_1stream_1in_1call)(JNIEnv *env, jclass c, jlong h, jboolean v)
{ (void)env; (void)c; if (!h) return -1; P(h)->in_call = v; return 0; }
JNIEXPORT jint JNICALL VOD(native_1mute)(JNIEnv *env, jclass c, jlong h, jboolean m)
{ (void)env; (void)c; if (!h) return -1; P(h)->mute = m; return 0; }
JNIEXPORT jboolean JNICALL VOD(native_1is_1mute)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->mute; }
JNIEXPORT jint JNICALL VOD(native_1start_1recording_1content)(JNIEnv *env, jclass c, jlong h, jstring file)
{ (void)c; return start_recording(env, P(h), file); }
JNIEXPORT jint JNICALL VOD(native_1stop_1recording_1content)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return stop_recording(P(h)); }
JNIEXPORT jobject JNICALL VOD(native_1get_1current_1play_1info)(JNIEnv *env, jclass c, jlong h)
{ (void)c; return play_info(env, P(h)); }
JNIEXPORT jint JNICALL VOD(native_1play_1frame_1by_1frame)(JNIEnv *env, jclass c, jlong h)
{
    (void)env; (void)c;
    if (!h || !P(h)->running) return -1;
    P(h)->paused = 1;
    if (P(h)->position_ms + 40 <= P(h)->duration_ms)
        P(h)->position_ms += 40;
    return 0;
}
JNIEXPORT jint JNICALL VOD(native_1set_1play_1when_1ready)(JNIEnv *env, jclass c, jlong h, jboolean v)
{
    (void)env; (void)c;
    if (!h) return -1;
    P(h)->play_when_ready = v;
    if (P(h)->running) P(h)->paused = !v;
    return 0;
}
JNIEXPORT jint JNICALL VOD(native_1get_1video_1width)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->state != STATE_IDLE ? VIDEO_W : 0; }
JNIEXPORT jint JNICALL VOD(native_1get_1video_1height)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && P(h)->state != STATE_IDLE ? VIDEO_H : 0; }
JNIEXPORT jint JNICALL VOD(native_1lock_1and_1get_1yuv420p_1frame)(JNIEnv *env, jclass c, jlong h, jobject buf, jobject frame, jint rot)
{ (void)c; (void)frame; (void)rot; return lock_frame(env, P(h), buf); }
JNIEXPORT jint JNICALL VOD(native_1unlock_1yuv420p_1frame)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h ? 0 : -1; }
JNIEXPORT jint JNICALL VOD(native_1snapshot_1to_1file)(JNIEnv *env, jclass c, jlong h, jstring file, jint rot)
{ return LIVE(native_1snapshot_1to_1file)(env, c, h, file, rot); }

/* ---------------------------------------------------------------- LVMedia */
#define MEDIA(name) Java_com_aliyun_iotx_linkvisual_media_LVMedia_##name

static jobject g_log_callback;
static int g_log_level;

JNIEXPORT jint JNICALL MEDIA(native_1set_1log_1callback)(JNIEnv *env, jclass c, jobject cb)
{ (void)c; g_log_callback = swap_ref(env, g_log_callback, cb); return 0; }
JNIEXPORT void JNICALL MEDIA(native_1set_1log_1level)(JNIEnv *env, jclass c, jint level)
{ (void)env; (void)c; g_log_level = level; }
JNIEXPORT jint JNICALL MEDIA(native_1set_1dump_1dir)(JNIEnv *env, jclass c, jstring dir)
{ (void)env; (void)c; return dir ? 0 : -1; }
JNIEXPORT void JNICALL MEDIA(native_1set_1network_1type)(JNIEnv *env, jclass c, jstring type)
{ (void)env; (void)c; (void)type; }
JNIEXPORT jint JNICALL MEDIA(native_1pre_1connect_1by_1iotid)(JNIEnv *env, jclass c, jstring iot, jint type)
{ (void)env; (void)c; (void)type; return iot ? 0 : -2; }

/* ---------------------------------------------------------------- LVLiveIntercom */
#define TALK(name) Java_com_aliyun_iotx_linkvisual_media_liveintercom_LVLiveIntercom_##name

struct intercom {
    jobject listener;
    jobject voice_listener;
    int sample_rate, channels, bits, type;
    int mute, listen, gain, mode, voice;
    volatile int stop;
    pthread_t thread;
    int has_thread;
    jobject recorder;   /* the LVAudioRecorder that reads the microphone for this intercom */
    char iot[64];       /* the camera talked to */
};

#define I(h) ((struct intercom *)(intptr_t)(h))

/*
 * The microphone: an LVAudioRecorder made with this intercom's handle reads AudioRecord and hands
 * each chunk back through native_on_recorder_raw_pcm. It hands on only a buffer with a backing
 * array, as Android's direct ByteBuffers have; the JVM's have none, so the recorder gets an
 * array-backed buffer of the size it chose.
 */
static void recorder_call(JNIEnv *env, struct intercom *t, int start)
{
    if (!g_recorder_class)
        return;
    if (!t->recorder) {
        jobject r = (*env)->NewObject(env, g_recorder_class,
            (*env)->GetMethodID(env, g_recorder_class, "<init>", "(J)V"), (jlong)(intptr_t)t);
        t->recorder = swap_ref(env, NULL, r);
        (*env)->DeleteLocalRef(env, r);
    }
    if (!start) {
        call_void(env, t->recorder, "stop", "()V");
        return;
    }
    call_void(env, t->recorder, "start", "(III)V", t->sample_rate, t->channels, t->bits);
    jclass bb = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jint size = (*env)->GetIntField(env, t->recorder, (*env)->GetFieldID(env, g_recorder_class, "bufferSize", "I"));
    jobject heap = (*env)->CallStaticObjectMethod(env, bb,
        (*env)->GetStaticMethodID(env, bb, "allocate", "(I)Ljava/nio/ByteBuffer;"), size);
    (*env)->SetObjectField(env, t->recorder,
        (*env)->GetFieldID(env, g_recorder_class, "audioBuffer", "Ljava/nio/ByteBuffer;"), heap);
}

/* Talk: the PCM goes through the app's voice changer (which may rewrite the copy it gets and
 * answers whether to send it), then to the camera, which keeps what it heard (CloudPlatform.hear). */
static void talk_send(JNIEnv *env, struct intercom *t, jbyteArray data, jint off, jint len)
{
    jbyte *pcm = malloc(len);
    (*env)->GetByteArrayRegion(env, data, off, len, pcm);
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, pcm);
    if (t->voice_listener) {
        jbyteArray copy = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, copy, 0, len, pcm);
        jclass cls = (*env)->GetObjectClass(env, t->voice_listener);
        jmethodID m = (*env)->GetMethodID(env, cls, "onAudioData", "([BI)Z");
        if (m && (*env)->CallBooleanMethod(env, t->voice_listener, m, copy, len))
            out = copy;
        (*env)->ExceptionClear(env);
    }
    jmethodID hear = (*env)->GetStaticMethodID(env, g_platform_class, "hear", "(Ljava/lang/String;[B)V");
    jstring id = (*env)->NewStringUTF(env, t->iot);
    if (hear)
        (*env)->CallStaticVoidMethod(env, g_platform_class, hear, id, out);
    (*env)->ExceptionClear(env);
    free(pcm);
}

static void *intercom_run(void *arg)
{
    struct intercom *t = arg;
    JNIEnv *env = attach();
    usleep(20000);
    call_void(env, t->listener, "onRecorderStart", "()V");
    call_void(env, t->listener, "onTalkReady", "()V");
    int n = 0;
    while (!t->stop) {
        usleep(100000);
        if (!t->stop && !t->mute)
            call_void(env, t->listener, "onRecorderVolume", "(I)V", (n++ * 7) % 60);
    }
    call_void(env, t->listener, "onRecorderEnd", "()V");
    detach();
    return NULL;
}

static int intercom_stop(struct intercom *t)
{
    if (!t)
        return -1;
    if (!t->has_thread)
        return 0;
    t->stop = 1;
    pthread_join(t->thread, NULL);
    t->has_thread = 0;
    recorder_call(attach(), t, 0);
    return 0;
}

static int intercom_start(struct intercom *t)
{
    if (!t)
        return -1;
    if (t->has_thread)
        return -1;
    t->stop = 0;
    pthread_create(&t->thread, NULL, intercom_run, t);
    t->has_thread = 1;
    recorder_call(attach(), t, 1);
    return 0;
}

JNIEXPORT jlong JNICALL TALK(native_1intercom_1create)(JNIEnv *env, jclass c, jint rate, jint ch, jint bits, jint type)
{
    (void)env; (void)c;
    struct intercom *t = calloc(1, sizeof *t);
    t->sample_rate = rate;
    t->channels = ch;
    t->bits = bits;
    t->type = type;
    t->listen = 1;
    return (jlong)(intptr_t)t;
}
JNIEXPORT jint JNICALL TALK(native_1intercom_1set_1use_1external_1voice_1change_1type)(JNIEnv *env, jclass c, jlong h, jboolean use, jobject l)
{ (void)c; if (!h) return -1; I(h)->voice_listener = swap_ref(env, I(h)->voice_listener, use ? l : NULL); return 0; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1release)(JNIEnv *env, jclass c, jlong h)
{
    (void)c;
    if (!h) return -1;
    intercom_stop(I(h));
    if (I(h)->recorder) {   /* its thread runs its last chunk and stop, then ends, before the handle goes */
        jobject thread = (*env)->GetObjectField(env, I(h)->recorder,
            (*env)->GetFieldID(env, g_recorder_class, "handlerThread", "Landroid/os/HandlerThread;"));
        jclass ht = (*env)->GetObjectClass(env, thread);
        (*env)->CallBooleanMethod(env, thread, (*env)->GetMethodID(env, ht, "quitSafely", "()Z"));
        call_void(env, thread, "join", "()V");
        (*env)->ExceptionClear(env);
        I(h)->recorder = swap_ref(env, I(h)->recorder, NULL);
    }
    I(h)->listener = swap_ref(env, I(h)->listener, NULL);
    I(h)->voice_listener = swap_ref(env, I(h)->voice_listener, NULL);
    free(I(h));
    return 0;
}
JNIEXPORT jint JNICALL TALK(native_1intercom_1set_1callback)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; I(h)->listener = swap_ref(env, I(h)->listener, l); return 0; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1start_1with_1iotid)(JNIEnv *env, jclass c, jlong h, jstring iot)
{
    (void)c;
    if (!h || !iot) return -2;
    const char *s = (*env)->GetStringUTFChars(env, iot, NULL);
    snprintf(I(h)->iot, sizeof I(h)->iot, "%s", s);
    (*env)->ReleaseStringUTFChars(env, iot, s);
    return intercom_start(I(h));
}
JNIEXPORT jint JNICALL TALK(native_1intercom_1start_1with_1url)(JNIEnv *env, jclass c, jlong h, jstring url, jstring iv, jstring key)
{ (void)env; (void)c; (void)iv; (void)key; return url ? intercom_start(I(h)) : -2; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1stop)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return intercom_stop(I(h)); }
JNIEXPORT jint JNICALL TALK(native_1intercom_1listen)(JNIEnv *env, jclass c, jlong h, jboolean v)
{ (void)env; (void)c; if (!h) return -1; I(h)->listen = v; return 0; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1mute)(JNIEnv *env, jclass c, jlong h, jboolean v)
{ (void)env; (void)c; if (!h) return -1; I(h)->mute = v; return 0; }
JNIEXPORT jboolean JNICALL TALK(native_1intercom_1is_1mute)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; return h && I(h)->mute; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1set_1gain_1level)(JNIEnv *env, jclass c, jlong h, jint g)
{ (void)env; (void)c; if (!h) return -1; I(h)->gain = g; return 0; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1set_1intercom_1mode)(JNIEnv *env, jclass c, jlong h, jint m)
{ (void)env; (void)c; if (!h) return -1; I(h)->mode = m; return 0; }
JNIEXPORT jint JNICALL TALK(native_1intercom_1set_1voice_1change_1type)(JNIEnv *env, jclass c, jlong h, jint v)
{ (void)env; (void)c; if (!h) return -1; I(h)->voice = v; return 0; }

/* ---------------------------------------------------------------- LVAudioRecorder (Java records, we take the PCM) */
#define REC(name) Java_com_aliyun_iotx_linkvisual_media_audio_in_LVAudioRecorder_##name

JNIEXPORT jint JNICALL REC(native_1on_1recorder_1raw_1pcm)(JNIEnv *env, jclass c, jlong p, jbyteArray data, jint len, jint off)
{
    (void)c;
    if (!p || !data || len < 0 || off < 0 || off + len > (*env)->GetArrayLength(env, data)) return -1;
    if (I(p)->has_thread && len > 0)
        talk_send(env, I(p), data, off, len);
    return 0;
}
JNIEXPORT jint JNICALL REC(native_1on_1recorder_1error)(JNIEnv *env, jclass c, jlong p, jint code, jstring desc)
{ (void)env; (void)c; (void)p; (void)code; (void)desc; return 0; }
JNIEXPORT jint JNICALL REC(native_1on_1recorder_1start)(JNIEnv *env, jclass c, jlong p)
{ (void)env; (void)c; (void)p; return 0; }
JNIEXPORT jint JNICALL REC(native_1on_1recorder_1stop)(JNIEnv *env, jclass c, jlong p)
{ (void)env; (void)c; (void)p; return 0; }

/* ---------------------------------------------------------------- audio files */
#define AFP(name) Java_com_aliyun_iotx_linkvisual_media_audiofile_LVAudioFilePlayer_##name
#define AFR(name) Java_com_aliyun_iotx_linkvisual_media_audiofile_LVAudioFileRecorder_##name

struct audio_file {
    jobject listener;
    volatile int stop;
    pthread_t thread;
    int has_thread;
    char *path;
    int type;           /* 0 WAV, 1 AMR */
    int rate, channels, bits;
    long long play_ms;
};

#define A(h) ((struct audio_file *)(intptr_t)(h))

static void audio_join(struct audio_file *a)
{
    if (a && a->has_thread) {
        a->stop = 1;
        pthread_join(a->thread, NULL);
        a->has_thread = 0;
    }
}

static void *file_play_run(void *arg)
{
    struct audio_file *a = arg;
    JNIEnv *env = attach();
    long long end = now_ms() + a->play_ms;
    while (!a->stop && now_ms() < end)
        usleep(20000);
    if (!a->stop)
        call_void(env, a->listener, "onCompletion", "()V");
    detach();
    return NULL;
}

JNIEXPORT jlong JNICALL AFP(native_1new_1audio_1file_1player)(JNIEnv *env, jclass c)
{ (void)env; (void)c; return (jlong)(intptr_t)calloc(1, sizeof(struct audio_file)); }
JNIEXPORT jint JNICALL AFP(native_1set_1player_1listener)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; A(h)->listener = swap_ref(env, A(h)->listener, l); return 0; }
/* Plays the file for as long as its audio lasts (WAV: its data at its rate; AMR: 20 ms a frame). */
JNIEXPORT jint JNICALL AFP(native_1start_1play)(JNIEnv *env, jclass c, jlong h, jint type, jstring file)
{
    (void)c;
    if (!h || !file) return -2;
    struct audio_file *a = A(h);
    audio_join(a);
    char *path = dup_string(env, file);
    FILE *f = fopen(path, "rb");
    free(path);
    if (!f) return -1;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fclose(f);
    if (type == 0)
        a->play_ms = size > 44 ? (size - 44) * 1000 / 16000 : 0;
    else
        a->play_ms = size > 6 ? (size - 6) * 20 : 0;
    a->stop = 0;
    pthread_create(&a->thread, NULL, file_play_run, a);
    a->has_thread = 1;
    return 0;
}
JNIEXPORT jint JNICALL AFP(native_1stop_1play)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h) return -1; audio_join(A(h)); return 0; }
JNIEXPORT jint JNICALL AFP(native_1release)(JNIEnv *env, jclass c, jlong h)
{
    (void)c;
    if (!h) return -1;
    audio_join(A(h));
    A(h)->listener = swap_ref(env, A(h)->listener, NULL);
    free(A(h));
    return 0;
}

static void wav_header(FILE *f, int rate, int channels, int bits, unsigned int data)
{
    unsigned int riff = 36 + data, fmt = 16, byte_rate = rate * channels * bits / 8;
    unsigned short pcm = 1, ch = channels, align = channels * bits / 8, b = bits;
    fseek(f, 0, SEEK_SET);
    fwrite("RIFF", 1, 4, f); fwrite(&riff, 4, 1, f); fwrite("WAVEfmt ", 1, 8, f);
    fwrite(&fmt, 4, 1, f); fwrite(&pcm, 2, 1, f); fwrite(&ch, 2, 1, f); fwrite(&rate, 4, 1, f);
    fwrite(&byte_rate, 4, 1, f); fwrite(&align, 2, 1, f); fwrite(&b, 2, 1, f);
    fwrite("data", 1, 4, f); fwrite(&data, 4, 1, f);
}

/* Records silence (the microphone of this machine is not used) until stopped. */
static void *file_record_run(void *arg)
{
    struct audio_file *a = arg;
    JNIEnv *env = attach();
    FILE *f = fopen(a->path, "wb");
    if (!f) {
        if (g_file_error_class) {
            jmethodID parse = (*env)->GetStaticMethodID(env, g_file_error_class, "parseInt",
                "(I)Lcom/aliyun/iotx/linkvisual/media/audiofile/bean/LVAudioFileErrorCode;");
            jobject code = (*env)->CallStaticObjectMethod(env, g_file_error_class, parse, -1);
            jstring msg = (*env)->NewStringUTF(env, "create file failed");
            call_void(env, a->listener, "onError",
                      "(Lcom/aliyun/iotx/linkvisual/media/audiofile/bean/LVAudioFileErrorCode;Ljava/lang/String;)V",
                      code, msg);
        }
        detach();
        return NULL;
    }
    unsigned int data = 0;
    if (a->type == 0)
        wav_header(f, a->rate, a->channels, a->bits, 0);
    else
        fwrite("#!AMR\n", 1, 6, f);
    call_void(env, a->listener, "onRecordStart", "()V");
    int chunk = a->rate * a->channels * a->bits / 8 / 10;   /* 100 ms */
    char *zero = calloc(1, chunk > 0 ? chunk : 1);
    int n = 0;
    while (!a->stop) {
        usleep(100000);
        if (a->type == 0) {
            fwrite(zero, 1, chunk, f);
            data += chunk;
        } else {
            for (int i = 0; i < 5; i++)
                fputc(0x7c, f);     /* AMR no-data frames, 20 ms each */
        }
        call_void(env, a->listener, "onRecordVolume", "(I)V", (n++ * 9) % 50);
    }
    if (a->type == 0)
        wav_header(f, a->rate, a->channels, a->bits, data);
    fclose(f);
    free(zero);
    call_void(env, a->listener, "onRecordEnd", "()V");
    detach();
    return NULL;
}

JNIEXPORT jlong JNICALL AFR(native_1new_1audio_1file_1recorder)(JNIEnv *env, jclass c)
{ (void)env; (void)c; return (jlong)(intptr_t)calloc(1, sizeof(struct audio_file)); }
JNIEXPORT jint JNICALL AFR(native_1set_1recorder_1listener)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; A(h)->listener = swap_ref(env, A(h)->listener, l); return 0; }
JNIEXPORT jint JNICALL AFR(native_1start_1recorder)(JNIEnv *env, jclass c, jlong h, jint rate, jint ch, jint bits, jint type, jstring file)
{
    (void)c;
    if (!h || !file || rate <= 0 || ch <= 0 || bits <= 0) return -2;
    struct audio_file *a = A(h);
    if (a->has_thread) return -1;
    free(a->path);
    a->path = dup_string(env, file);
    a->rate = rate;
    a->channels = ch;
    a->bits = bits;
    a->type = type;
    a->stop = 0;
    pthread_create(&a->thread, NULL, file_record_run, a);
    a->has_thread = 1;
    return 0;
}
JNIEXPORT jint JNICALL AFR(native_1stop_1recorder)(JNIEnv *env, jclass c, jlong h)
{ (void)env; (void)c; if (!h || !A(h)->has_thread) return -1; audio_join(A(h)); return 0; }
JNIEXPORT jint JNICALL AFR(native_1release)(JNIEnv *env, jclass c, jlong h)
{
    (void)c;
    if (!h) return -1;
    audio_join(A(h));
    A(h)->listener = swap_ref(env, A(h)->listener, NULL);
    free(A(h)->path);
    free(A(h));
    return 0;
}

/* ---------------------------------------------------------------- LVOSSUploader */
#define OSS(name) Java_com_aliyun_iotx_linkvisual_media_utils_oss_LVOSSUploader_##name

struct uploader {
    jobject listener;
    pthread_t thread;
    int has_thread;
    char *path, *bucket, *object;
};

#define U(h) ((struct uploader *)(intptr_t)(h))

/* Reads the file through and reports it stored under bucket/objectName. */
static void *upload_run(void *arg)
{
    struct uploader *u = arg;
    JNIEnv *env = attach();
    jstring bucket = (*env)->NewStringUTF(env, u->bucket);
    jstring object = (*env)->NewStringUTF(env, u->object);
    FILE *f = fopen(u->path, "rb");
    if (!f) {
        jstring msg = (*env)->NewStringUTF(env, "file not found");
        call_void(env, u->listener, "onError", "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V",
                  bucket, object, -1, msg);
    } else {
        fseek(f, 0, SEEK_END);
        long total = ftell(f);
        fseek(f, 0, SEEK_SET);
        char buf[8192];
        long done = 0;
        size_t n;
        while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
            done += (long)n;
            call_void(env, u->listener, "onProgress", "(JJ)V", (jlong)done, (jlong)total);
        }
        fclose(f);
        if (total == 0)
            call_void(env, u->listener, "onProgress", "(JJ)V", (jlong)0, (jlong)0);
        call_void(env, u->listener, "onCompletion", "(Ljava/lang/String;Ljava/lang/String;)V", bucket, object);
    }
    detach();
    return NULL;
}

JNIEXPORT jlong JNICALL OSS(native_1new_1oss_1uploader)(JNIEnv *env, jclass c)
{ (void)env; (void)c; return (jlong)(intptr_t)calloc(1, sizeof(struct uploader)); }
JNIEXPORT jint JNICALL OSS(native_1set_1oss_1uploader_1listener)(JNIEnv *env, jclass c, jlong h, jobject l)
{ (void)c; if (!h) return -1; U(h)->listener = swap_ref(env, U(h)->listener, l); return 0; }
JNIEXPORT jint JNICALL OSS(native_1upload)(JNIEnv *env, jclass c, jlong h, jstring file, jstring endpoint, jstring bucket, jstring object)
{
    (void)c; (void)endpoint;
    if (!h || !file || !bucket || !object) return -2;
    struct uploader *u = U(h);
    if (u->has_thread) {
        pthread_join(u->thread, NULL);
        u->has_thread = 0;
    }
    free(u->path); free(u->bucket); free(u->object);
    u->path = dup_string(env, file);
    u->bucket = dup_string(env, bucket);
    u->object = dup_string(env, object);
    pthread_create(&u->thread, NULL, upload_run, u);
    u->has_thread = 1;
    return 0;
}
JNIEXPORT jint JNICALL OSS(native_1release)(JNIEnv *env, jclass c, jlong h)
{
    (void)c;
    if (!h) return -1;
    struct uploader *u = U(h);
    if (u->has_thread)
        pthread_join(u->thread, NULL);
    u->listener = swap_ref(env, u->listener, NULL);
    free(u->path); free(u->bucket); free(u->object);
    free(u);
    return 0;
}
