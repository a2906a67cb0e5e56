/*
 * Stand-in for the game engine's native library (libhorque), which is not part of this
 * project. It implements the NativeBindings natives that the Java side calls; each one
 * prints a line with its name and arguments through System.out, so that a run shows what
 * the engine was told. HTTPPostData takes the data and returns true.
 */
#include <jni.h>
#include <stdio.h>

static jstring concat(JNIEnv *env, jstring a, jstring b)
{
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallObjectMethod(env, a, m, b);
}

static jstring str(JNIEnv *env, jobject o)
{
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, c, m, o);
}

/* prints "engine: <name> <detail>" */
static void say(JNIEnv *env, const char *name, jstring detail)
{
    char head[128];
    snprintf(head, sizeof head, "engine: %s%s", name, detail ? " " : "");
    jstring line = (*env)->NewStringUTF(env, head);
    if (detail)
        line = concat(env, line, detail);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
        (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
        "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, line);
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_privera_android_horque_NativeBindings_##name

NATIVE(void, OnCreate)(JNIEnv *env, jclass c, jobject activity) { say(env, "OnCreate", str(env, activity)); }
NATIVE(void, SetAssetManager)(JNIEnv *env, jclass c, jobject am) { say(env, "SetAssetManager", str(env, am)); }
NATIVE(void, OnStart)(JNIEnv *env, jclass c) { say(env, "OnStart", NULL); }
NATIVE(void, OnStop)(JNIEnv *env, jclass c) { say(env, "OnStop", NULL); }
NATIVE(void, OnPause)(JNIEnv *env, jclass c) { say(env, "OnPause", NULL); }
NATIVE(void, OnResume)(JNIEnv *env, jclass c) { say(env, "OnResume", NULL); }
NATIVE(void, OnRestart)(JNIEnv *env, jclass c) { say(env, "OnRestart", NULL); }
NATIVE(void, OnDestroy)(JNIEnv *env, jclass c) { say(env, "OnDestroy", NULL); }

NATIVE(void, OnSurfaceChanged)(JNIEnv *env, jclass c, jobject surface, jint width, jint height)
{
    char buf[32];
    snprintf(buf, sizeof buf, "%dx%d", width, height);
    say(env, "OnSurfaceChanged", (*env)->NewStringUTF(env, buf));
}

NATIVE(void, SendNativeMessage)(JNIEnv *env, jclass c, jstring what, jobjectArray args)
{
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID toString = (*env)->GetStaticMethodID(env, arrays, "toString",
        "([Ljava/lang/Object;)Ljava/lang/String;");
    jstring list = (jstring)(*env)->CallStaticObjectMethod(env, arrays, toString, args);
    say(env, "SendNativeMessage", concat(env, concat(env, what, (*env)->NewStringUTF(env, " ")), list));
}

NATIVE(void, PostNativeResult)(JNIEnv *env, jclass c, jobject result) { say(env, "PostNativeResult", str(env, result)); }

NATIVE(jboolean, HTTPPostData)(JNIEnv *env, jclass c, jint id, jbyteArray data, jint len)
{
    jclass s = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, s, "<init>", "([BII)V");
    jstring body = (jstring)(*env)->NewObject(env, s, init, data, 0, len);
    char head[32];
    snprintf(head, sizeof head, "%d ", id);
    say(env, "HTTPPostData", concat(env, (*env)->NewStringUTF(env, head), body));
    return JNI_TRUE;
}

NATIVE(void, HTTPPostComplete)(JNIEnv *env, jclass c, jint id, jboolean succeeded, jint code)
{
    char buf[64];
    snprintf(buf, sizeof buf, "%d %s %d", id, succeeded ? "true" : "false", code);
    say(env, "HTTPPostComplete", (*env)->NewStringUTF(env, buf));
}
