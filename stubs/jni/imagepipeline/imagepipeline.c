/*
 * Stand-in for Fresco's native library imagepipeline (libimagepipeline.so, which the fresco AAR
 * ships for Android only): the native memory chunks of com.facebook.imagepipeline.memory.
 * NativeMemoryChunk, in which Fresco keeps the bytes of images it fetches (the device list's
 * camera thumbnails). Plain malloc'd memory: allocate, free, copy in and out, read a byte.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

JNIEXPORT jlong JNICALL CHUNK(nativeAllocate)(JNIEnv *env, jclass c, jint size)
{ (void)env; (void)c; return (jlong)(intptr_t)malloc(size > 0 ? (size_t)size : 1); }

JNIEXPORT void JNICALL CHUNK(nativeFree)(JNIEnv *env, jclass c, jlong addr)
{ (void)env; (void)c; free((void *)(intptr_t)addr); }

JNIEXPORT void JNICALL CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass c, jlong addr, jbyteArray to, jint offset, jint count)
{ (void)c; (*env)->SetByteArrayRegion(env, to, offset, count, (const jbyte *)(intptr_t)addr); }

JNIEXPORT void JNICALL CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass c, jlong addr, jbyteArray from, jint offset, jint count)
{ (void)c; (*env)->GetByteArrayRegion(env, from, offset, count, (jbyte *)(intptr_t)addr); }

JNIEXPORT void JNICALL CHUNK(nativeMemcpy)(JNIEnv *env, jclass c, jlong dst, jlong src, jint count)
{ (void)env; (void)c; memmove((void *)(intptr_t)dst, (const void *)(intptr_t)src, (size_t)count); }

JNIEXPORT jbyte JNICALL CHUNK(nativeReadByte)(JNIEnv *env, jclass c, jlong addr)
{ (void)env; (void)c; return *(const jbyte *)(intptr_t)addr; }
