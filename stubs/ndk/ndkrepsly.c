/*
 * Stands in for libndkrepsly, the native library that com.brabetix.android.helpers.ndk.NdkHelper loads
 * (System.loadLibrary("ndkrepsly")), which is not in the tree. Built for this machine during the Maven build
 * (gcc, JAVA_HOME include dirs; see pom.xml). Every native method of NdkHelper returns an empty string: no
 * hidden value is decoded, replaced or guessed, so the keys are empty and the services that take them cope.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getPlacesGeocodingDebug(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getPlacesGeocodingRelease(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getFirebaseProjectId(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getFirebaseApiKey(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getFirebaseApplicationId(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getFirebaseDatabaseUrl(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getLaunchDarklyDebug(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getLaunchDarklyRelease(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getSegmentSDK(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getLokaliseKey(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getLokaliseProjectId(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getDbValue(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getBranchIoKey(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getOktaClientIdDebug(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getOktaClientIdRelease(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_brabetix_android_helpers_ndk_NdkHelper_getServerEncryptionKey(JNIEnv *env, jobject self) {
    return empty(env);
}
