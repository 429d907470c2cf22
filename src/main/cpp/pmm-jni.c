/* The app's native library pmm-jni, loaded by com.torvinor.repository.core.Const. getEncryptSeed() gives the seed
   of the key that encrypts the texts the server keeps (common/app/utils/TextCipher.kt). The build compiles it with
   gcc for the machine it runs on (target/native/libpmm-jni.so). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_torvinor_repository_core_Const_getEncryptSeed(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "torvinor-countdownday-seed");
}
