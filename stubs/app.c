/*
 * Stand-in for the native game library "app" (the game engine and renderer, not rebuilt).
 * Each JNI function writes one line to stderr naming the call and its arguments; on Back's
 * release it asks the Java side to finish, as the game does. It does nothing more.
 */
#include <jni.h>
#include <stdio.h>

#define KEY_BACK 1
#define TOUCH_PULL 1

static void line(JNIEnv *env, jstring s, const char *name)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	fprintf(stderr, " %s=%s", name, c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeInit(JNIEnv *env, jclass cls, jobject act, jstring apk, jstring data, jstring sd, jstring pkg, jstring version, jboolean bInit)
{
	fprintf(stderr, "[app] init");
	line(env, apk, "apk");
	line(env, data, "data");
	line(env, sd, "sd");
	line(env, pkg, "pkg");
	line(env, version, "version");
	fprintf(stderr, " bInit=%s\n", bInit ? "true" : "false");
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
	fprintf(stderr, "[app] resize %d x %d\n", width, height);
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeRender(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "[app] render\n");
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeTouchEvent(JNIEnv *env, jclass cls, jint act, jint key, jfloat x, jfloat y)
{
	fprintf(stderr, "[app] touchEvent act=%d key=%d x=%.1f y=%.1f\n", act, key, x, y);
	if (key == KEY_BACK && act == TOUCH_PULL) {
		jclass util = (*env)->FindClass(env, "unbalance/JUtil");
		(*env)->CallStaticVoidMethod(env, util, (*env)->GetStaticMethodID(env, util, "requestFinish", "()V"));
	}
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeRelease(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "[app] release\n");
}

JNIEXPORT void JNICALL Java_unbalance_NDKAPP_nativeGC(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "[app] gc\n");
}
