/*
 * Stand-in for the native audio player libPlayerAdvanced (a Superpowered-based player loaded by
 * com.jallelor.syrino.music.playback.MusicSuperPowered). A device stand-in: nothing is decoded
 * and no sound is made. It keeps the opened file, its duration (from the WAV header; other files
 * are taken as 128 kbit/s audio), a position that advances in real time scaled by the tempo
 * while playing, and calls MusicSuperPowered.nativeCallback(int) with
 *   0 once a file is open (paused; the Java side then starts it and sets the tempo),
 *   1 when the file cannot be read (the Java side ignores it),
 *   2 when the position reaches the end (from the player's clock thread).
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libPlayerAdvanced.so PlayerAdvanced.c -lpthread
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define CALLBACK_OPENED 0
#define CALLBACK_LOAD_ERROR 1
#define CALLBACK_END 2
/* Bytes per millisecond of a file that is not a WAV (128 kbit/s). */
#define COMPRESSED_BYTES_PER_MS 16.0

static JavaVM *javaVm;
static jclass playerClass;
static jmethodID callbackMethod;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed;
static pthread_t clockThread;
static int clockRunning;
static int clockStop;

static char *openedPath;
static int opened;
static int playing;
static double durationMs;
static double positionMs;
static double tempo = 1.0;
static double lastUpdateMs;
static int sampleRate;
static int bufferSize;
static int pitchShift;
static int foreground = 1;

static double nowMs(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1000000.0;
}

/* Moves the position on by the time since the last update. Call with the lock held. */
static void advance(void) {
    double now = nowMs();
    if (opened && playing) {
        positionMs += (now - lastUpdateMs) * tempo;
        if (positionMs > durationMs) positionMs = durationMs;
    }
    lastUpdateMs = now;
}

static uint32_t le32(const unsigned char *b) {
    return b[0] | (b[1] << 8) | (b[2] << 16) | ((uint32_t) b[3] << 24);
}

/* Duration in ms of the file's bytes [offset, offset + length), or -1 if it cannot be read. */
static double readDurationMs(const char *path, long offset, long length) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return -1;
    unsigned char header[12];
    double duration = length / COMPRESSED_BYTES_PER_MS;
    if (fseek(f, offset, SEEK_SET) == 0 && fread(header, 1, 12, f) == 12
            && memcmp(header, "RIFF", 4) == 0 && memcmp(header + 8, "WAVE", 4) == 0) {
        uint32_t byteRate = 0;
        unsigned char chunk[8];
        while (fread(chunk, 1, 8, f) == 8) {
            uint32_t size = le32(chunk + 4);
            long skip = (long) size + (size & 1);
            if (memcmp(chunk, "fmt ", 4) == 0) {
                unsigned char fmt[16];
                if (size < 16 || fread(fmt, 1, 16, f) != 16) break;
                byteRate = le32(fmt + 8);
                skip -= 16;
            } else if (memcmp(chunk, "data", 4) == 0) {
                if (byteRate > 0) duration = size * 1000.0 / byteRate;
                break;
            }
            if (fseek(f, skip, SEEK_CUR) != 0) break;
        }
    }
    fclose(f);
    return duration;
}

/* Calls MusicSuperPowered.nativeCallback(code). */
static void callBack(JNIEnv *env, int code) {
    (*env)->CallStaticVoidMethod(env, playerClass, callbackMethod, (jint) code);
}

/* Keeps the Java class for callbacks from the clock thread, which cannot look it up itself. */
static void bindJava(JNIEnv *env, jobject player) {
    if (playerClass == NULL) {
        jclass cls = (*env)->GetObjectClass(env, player);
        playerClass = (*env)->NewGlobalRef(env, cls);
        callbackMethod = (*env)->GetStaticMethodID(env, playerClass, "nativeCallback", "(I)V");
    }
}

/* Waits until the playing file's time is up, then reports its end. */
static void *clockMain(void *unused) {
    JNIEnv *env;
    (*javaVm)->AttachCurrentThreadAsDaemon(javaVm, (void **) &env, NULL);
    pthread_mutex_lock(&lock);
    while (!clockStop) {
        advance();
        if (opened && playing && positionMs >= durationMs) {
            playing = 0;
            pthread_mutex_unlock(&lock);
            callBack(env, CALLBACK_END);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            pthread_mutex_lock(&lock);
        } else if (opened && playing && tempo > 0) {
            double wakeMs = nowMs() + (durationMs - positionMs) / tempo + 1;
            struct timespec deadline;
            deadline.tv_sec = (time_t) (wakeMs / 1000);
            deadline.tv_nsec = (long) ((wakeMs - deadline.tv_sec * 1000.0) * 1000000);
            pthread_cond_timedwait(&changed, &lock, &deadline);
        } else {
            pthread_cond_wait(&changed, &lock);
        }
    }
    pthread_mutex_unlock(&lock);
    (*javaVm)->DetachCurrentThread(javaVm);
    return NULL;
}

/* Call with the lock held. */
static void startClock(void) {
    if (!clockRunning) {
        clockStop = 0;
        lastUpdateMs = nowMs();
        pthread_create(&clockThread, NULL, clockMain, NULL);
        clockRunning = 1;
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    javaVm = vm;
    pthread_condattr_t attr;
    pthread_condattr_init(&attr);
    pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
    pthread_cond_init(&changed, &attr);
    pthread_condattr_destroy(&attr);
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_StartAudio(
        JNIEnv *env, jobject player, jint rate, jint buffer) {
    bindJava(env, player);
    pthread_mutex_lock(&lock);
    sampleRate = rate;
    bufferSize = buffer;
    startClock();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_OpenFile(
        JNIEnv *env, jobject player, jstring path, jint offset, jint length) {
    bindJava(env, player);
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    double duration = readDurationMs(chars, offset, length);
    pthread_mutex_lock(&lock);
    free(openedPath);
    openedPath = duration < 0 ? NULL : strdup(chars);
    opened = duration >= 0;
    playing = 0;
    durationMs = duration < 0 ? 0 : duration;
    positionMs = 0;
    startClock();
    lastUpdateMs = nowMs();
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    callBack(env, duration < 0 ? CALLBACK_LOAD_ERROR : CALLBACK_OPENED);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_Cleanup(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    int wasRunning = clockRunning;
    clockStop = 1;
    clockRunning = 0;
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
    if (wasRunning) pthread_join(clockThread, NULL);
    pthread_mutex_lock(&lock);
    free(openedPath);
    openedPath = NULL;
    opened = 0;
    playing = 0;
    durationMs = 0;
    positionMs = 0;
    tempo = 1.0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_SetPitchShift(
        JNIEnv *env, jobject player, jint percent) {
    pthread_mutex_lock(&lock);
    pitchShift = percent;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_SetTempo(
        JNIEnv *env, jobject player, jdouble newTempo, jboolean garbagePrevention) {
    pthread_mutex_lock(&lock);
    advance();
    tempo = newTempo;
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_onForeground(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    foreground = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_onBackground(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    foreground = 0;
    pthread_mutex_unlock(&lock);
}

static void setPlaying(int value) {
    pthread_mutex_lock(&lock);
    advance();
    playing = value;
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_Play(
        JNIEnv *env, jobject player, jboolean startedPlaying) {
    setPlaying(1);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_Pause(
        JNIEnv *env, jobject player, jfloat percent) {
    setPlaying(0);
}

JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_TogglePlayback(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    advance();
    playing = !playing;
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
}

static double currentPositionMs(void) {
    pthread_mutex_lock(&lock);
    advance();
    double position = positionMs;
    pthread_mutex_unlock(&lock);
    return position;
}

JNIEXPORT jdouble JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetDisplayPositionMs(
        JNIEnv *env, jobject player) {
    return currentPositionMs();
}

JNIEXPORT jfloat JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetPositionPercent(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    advance();
    double percent = durationMs > 0 ? positionMs / durationMs : 0;
    pthread_mutex_unlock(&lock);
    return (jfloat) percent;
}

/* percent is a fraction of the duration, 0..1. */
JNIEXPORT void JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_SetPositionPercent(
        JNIEnv *env, jobject player, jdouble percent) {
    pthread_mutex_lock(&lock);
    advance();
    positionMs = percent * durationMs;
    pthread_cond_signal(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jdouble JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetPositionMs(
        JNIEnv *env, jobject player) {
    return currentPositionMs();
}

JNIEXPORT jlong JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetDurationMs(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    double duration = durationMs;
    pthread_mutex_unlock(&lock);
    return (jlong) duration;
}

JNIEXPORT jint JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetPositionSeconds(
        JNIEnv *env, jobject player) {
    return (jint) (currentPositionMs() / 1000);
}

JNIEXPORT jlong JNICALL Java_com_jallelor_syrino_music_playback_MusicSuperPowered_GetDurationSeconds(
        JNIEnv *env, jobject player) {
    pthread_mutex_lock(&lock);
    double duration = durationMs;
    pthread_mutex_unlock(&lock);
    return (jlong) (duration / 1000);
}
