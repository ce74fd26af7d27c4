/*
 * Stand-in for libnative-activity, the game's native engine, which the project does not have.
 * It holds exactly the JNI functions that the Java code declares; each one does nothing, so the
 * Java side of the game runs without the engine.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerPause(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerResume(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerRender(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DMViewerResize(JNIEnv *env, jclass cls, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerDone(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerTouch(JNIEnv *env, jclass cls, jint id, jint action, jint x, jint y) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DViewerRenderer_T2DViewerSetPath(JNIEnv *env, jclass cls, jstring file, jstring path, jobject assets) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_Triniti2DAccelermeter_onSensorChanged(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jlong timestamp) {}
JNIEXPORT void JNICALL Java_com_sysaria_android_T2DActivity_NativeInitApk(JNIEnv *env, jclass cls, jstring sourceDir) {}
