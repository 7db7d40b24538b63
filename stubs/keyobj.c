/*
 * Stand-in for the key device's native library, not the vendor's: it defines KeyObj's native
 * method and answers every call with status 3, as a machine with no key attached does. It reads
 * and writes none of the arrays. The build compiles it to target/libkeyobj64.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_Key_KeyObj_UniKey(JNIEnv *env, jobject self, jshort mode,
        jshortArray Serial, jintArray soc, jintArray sub, jshortArray Exp, jshortArray Mod,
        jshortArray API_Progress, jshortArray ProductType, jbyteArray KDF)
{
    return 3;
}
