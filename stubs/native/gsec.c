/*
 * Stand-in for libgsec, the native signer behind GSecret, which is not in the tree. Only signlib,
 * the one native method that is called, is here: it answers the 64-bit FNV-1a hash of its input
 * as 16 hex digits. It holds no secret, so its signatures are not the real server's; the
 * replacement server checks them with the same plain hash.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_com_cyroza_mobile_frame_gsecret_GSecret_signlib(JNIEnv *env, jobject self, jstring input)
{
    unsigned long long hash = 0xcbf29ce484222325ULL;
    char out[17];
    const char *s;

    if (input == NULL)
        return NULL;
    s = (*env)->GetStringUTFChars(env, input, NULL);
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) {
        hash ^= *p;
        hash *= 0x100000001b3ULL;
    }
    (*env)->ReleaseStringUTFChars(env, input, s);
    snprintf(out, sizeof out, "%016llx", hash);
    return (*env)->NewStringUTF(env, out);
}
