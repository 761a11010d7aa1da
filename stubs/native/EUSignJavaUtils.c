/*
 * Stand-in for the native part of EndUserLibraryUtils (libEUSignJavaUtils), which in the real
 * product is the key-token device library and cannot be had here. SetCurrentDirectory really
 * changes the process's current directory; SetUSBDevice reports that there is no device.
 */
#include <jni.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL
Java_com_tordera_certificateAuthority_endUser_libraries_signJava_EndUserLibraryUtils_SetCurrentDirectory(
        JNIEnv *env, jobject self, jstring currentDirectory)
{
    const char *path;
    int result;

    if (currentDirectory == NULL)
        return JNI_FALSE;
    path = (*env)->GetStringUTFChars(env, currentDirectory, NULL);
    if (path == NULL)
        return JNI_FALSE;
    result = chdir(path);
    (*env)->ReleaseStringUTFChars(env, currentDirectory, path);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_tordera_certificateAuthority_endUser_libraries_signJava_EndUserLibraryUtils_SetUSBDevice(
        JNIEnv *env, jobject self, jint usb, jbyteArray devKeyID)
{
    return JNI_FALSE;
}
