/*
 * Stand-in for the missing native key library (libkeys.so) behind com.valletia.RVMS.Keys.
 * It holds no keys or addresses of any real service: each function reads a Java system property
 * that points at this machine (rvms.url, rvms.header, rvms.versionUrl; see README.md).
 * Only the four natives the app's Keys.read* methods need are here.
 */
#include <jni.h>

/* System.getProperty(name, def); NULL with a pending exception on failure. */
static jstring property(JNIEnv *env, const char *name, const char *def) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    jstring fallback = def == NULL ? NULL : (*env)->NewStringUTF(env, def);
    if (key == NULL || (*env)->ExceptionCheck(env)) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, fallback);
}

JNIEXPORT jstring JNICALL Java_com_valletia_RVMS_Keys_getUrl(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return property(env, "rvms.url", "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL Java_com_valletia_RVMS_Keys_getHeader(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return property(env, "rvms.header", "cnZtczpydm1z");
}

JNIEXPORT jstring JNICALL Java_com_valletia_RVMS_Keys_getHeaderVersionCheck(JNIEnv *env, jclass clazz) {
    return Java_com_valletia_RVMS_Keys_getHeader(env, clazz);
}

/* rvms.versionUrl, or else the base URL + "app_version/". */
JNIEXPORT jstring JNICALL Java_com_valletia_RVMS_Keys_getUrlVersionUpdate(JNIEnv *env, jclass clazz) {
    jstring url = property(env, "rvms.versionUrl", NULL);
    if (url != NULL || (*env)->ExceptionCheck(env)) return url;
    url = Java_com_valletia_RVMS_Keys_getUrl(env, clazz);
    if (url == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jclass string = (*env)->GetObjectClass(env, url);
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring suffix = (*env)->NewStringUTF(env, "app_version/");
    if (concat == NULL || suffix == NULL) return NULL;
    return (jstring) (*env)->CallObjectMethod(env, url, concat, suffix);
}
