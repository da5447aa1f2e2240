/*
 * Stand-in for Fresco's native library native-imagetranscoder (Android-only in the fresco AAR):
 * com.facebook.imagepipeline.nativecode.NativeJpegTranscoder, which resizes (scale numerator
 * over 8) and rotates a JPEG from an InputStream into an OutputStream at a given quality. Done
 * with the platform's BitmapFactory, Matrix and Bitmap.compress.
 */
#include <jni.h>

#define TRANSCODER(name) Java_com_facebook_imagepipeline_nativecode_NativeJpegTranscoder_##name

static void transcode(JNIEnv *env, jobject in, jobject out, int rotation, int scale, int quality)
{
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass matrix = (*env)->FindClass(env, "android/graphics/Matrix");
    jclass format = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    if (!factory || !bitmap || !matrix || !format)
        return;
    jobject src = (*env)->CallStaticObjectMethod(env, factory,
        (*env)->GetStaticMethodID(env, factory, "decodeStream", "(Ljava/io/InputStream;)Landroid/graphics/Bitmap;"), in);
    if ((*env)->ExceptionCheck(env))
        return;
    if (!src) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "not a picture");
        return;
    }
    jint w = (*env)->CallIntMethod(env, src, (*env)->GetMethodID(env, bitmap, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, src, (*env)->GetMethodID(env, bitmap, "getHeight", "()I"));
    jobject m = (*env)->NewObject(env, matrix, (*env)->GetMethodID(env, matrix, "<init>", "()V"));
    float s = scale > 0 ? scale / 8.0f : 1.0f;
    (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, matrix, "postScale", "(FF)Z"), s, s);
    (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, matrix, "postRotate", "(F)Z"), (jfloat)rotation);
    jobject dst = (*env)->CallStaticObjectMethod(env, bitmap,
        (*env)->GetStaticMethodID(env, bitmap, "createBitmap",
            "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;"),
        src, 0, 0, w, h, m, JNI_TRUE);
    if ((*env)->ExceptionCheck(env))
        return;
    jobject jpeg = (*env)->GetStaticObjectField(env, format,
        (*env)->GetStaticFieldID(env, format, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
    (*env)->CallBooleanMethod(env, dst, (*env)->GetMethodID(env, bitmap, "compress",
        "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, quality, out);
}

JNIEXPORT void JNICALL TRANSCODER(nativeTranscodeJpeg)(JNIEnv *env, jclass c, jobject in, jobject out,
                                                       jint rotation, jint scale, jint quality)
{ (void)c; transcode(env, in, out, rotation, scale, quality); }

/* EXIF orientation 6, 3 and 8 are turns of 90, 180 and 270 degrees; mirrored ones are taken as upright. */
JNIEXPORT void JNICALL TRANSCODER(nativeTranscodeJpegWithExifOrientation)(JNIEnv *env, jclass c, jobject in,
                                                                          jobject out, jint exif, jint scale, jint quality)
{ (void)c; transcode(env, in, out, exif == 6 ? 90 : exif == 3 ? 180 : exif == 8 ? 270 : 0, scale, quality); }
