/*
 * Stand-in for the native game library libgamecherry.so: the game engine itself is not rebuilt.
 * It exports the nine native methods that MainActivity declares; each one reports its call and
 * its arguments on System.out, so that a run shows it, and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *name, jstring first, jstring second)
{
	const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : NULL;
	const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
	char line[2048];
	snprintf(line, sizeof line, "libgamecherry stand-in: %s(%s%s%s)", name,
			a ? a : "", b ? ", " : "", b ? b : "");
	if (a) (*env)->ReleaseStringUTFChars(env, first, a);
	if (b) (*env)->ReleaseStringUTFChars(env, second, b);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define LIFECYCLE(name) \
	JNIEXPORT void JNICALL Java_com_melnovio_gamecherry_MainActivity_##name(JNIEnv *env, jclass cls) \
	{ report(env, #name, NULL, NULL); }

LIFECYCLE(nativeOnCreate)
LIFECYCLE(nativeOnStart)
LIFECYCLE(nativeOnResume)
LIFECYCLE(nativeOnPause)
LIFECYCLE(nativeOnStop)
LIFECYCLE(nativeOnDestroy)

JNIEXPORT void JNICALL Java_com_melnovio_gamecherry_MainActivity_nativeOnHttpSuccess(JNIEnv *env, jclass cls, jstring path)
{ report(env, "nativeOnHttpSuccess", path, NULL); }

JNIEXPORT void JNICALL Java_com_melnovio_gamecherry_MainActivity_nativeOnHttpProgress(JNIEnv *env, jclass cls, jstring progress)
{ report(env, "nativeOnHttpProgress", progress, NULL); }

JNIEXPORT void JNICALL Java_com_melnovio_gamecherry_MainActivity_nativeOnHttpError(JNIEnv *env, jclass cls, jstring url, jstring error)
{ report(env, "nativeOnHttpError", url, error); }
