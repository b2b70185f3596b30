/* Stand-in for the native game (the C++ game's libxiayi2.so): every native method of
 * org.cocos2dx.liujin.xiayi2 and org.zenvenix.sdk prints its name and arguments. */
#include <jni.h>
#include <stdio.h>

static void str(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf(" \"%s\"", c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

#define DONE() printf("\n"); fflush(stdout)

JNIEXPORT void JNICALL Java_org_cocos2dx_liujin_xiayi2_initExternalReportPath(JNIEnv *env, jclass c,
        jstring a, jstring b, jstring d, jstring e) {
    printf("[native] initExternalReportPath");
    str(env, a); str(env, b); str(env, d); str(env, e);
    DONE();
}

JNIEXPORT void JNICALL Java_org_cocos2dx_liujin_xiayi2_nativeKeyBoardHide(JNIEnv *env, jclass c, jint i) {
    printf("[native] nativeKeyBoardHide %d", i); DONE();
}

JNIEXPORT void JNICALL Java_org_cocos2dx_liujin_xiayi2_exitgame(JNIEnv *env, jclass c) {
    printf("[native] exitgame"); DONE();
}

JNIEXPORT void JNICALL Java_org_cocos2dx_liujin_xiayi2_nativeSafeInsetLeft(JNIEnv *env, jclass c, jint i) {
    printf("[native] nativeSafeInsetLeft %d", i); DONE();
}

JNIEXPORT void JNICALL Java_org_cocos2dx_liujin_xiayi2_nativeSetSdkLogin(JNIEnv *env, jclass c, jboolean z) {
    printf("[native] nativeSetSdkLogin %s", z ? "true" : "false"); DONE();
}

JNIEXPORT void JNICALL Java_org_zenvenix_sdk_nativeSetSDKExit(JNIEnv *env, jclass c, jint i) {
    printf("[native] nativeSetSDKExit %d", i); DONE();
}

JNIEXPORT void JNICALL Java_org_zenvenix_sdk_nativesetsdknum(JNIEnv *env, jclass c, jint i) {
    printf("[native] nativesetsdknum %d", i); DONE();
}

JNIEXPORT void JNICALL Java_org_zenvenix_sdk_nativegoBackLogin(JNIEnv *env, jclass c) {
    printf("[native] nativegoBackLogin"); DONE();
}

JNIEXPORT void JNICALL Java_org_zenvenix_sdk_nativeSDKLogining(JNIEnv *env, jclass c, jstring id, jstring token) {
    printf("[native] nativeSDKLogining"); str(env, id); str(env, token); DONE();
}
