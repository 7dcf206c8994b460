/*
 * Stand-in for sherpa-onnx's native library sherpa-onnx-jni, whose engine and models can't be had
 * here. It answers the native methods of OfflineSpeechDenoiser, DenoisedAudio and
 * OnlinePunctuation with plain work: the denoiser gates and smooths the samples at the input's
 * rate, punctuation gives a capital first letter and a closing period, and save writes a 16-bit
 * PCM mono WAV file.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define MODEL_RATE 16000
#define GATE 0.01f

static jlong new_handle(void) { return (jlong) (intptr_t) calloc(1, 16); }

JNIEXPORT jlong JNICALL Java_com_k2fsa_sherpa_onnx_OfflineSpeechDenoiser_newFromAsset(
        JNIEnv *env, jobject self, jobject assets, jobject config) { return new_handle(); }

JNIEXPORT jlong JNICALL Java_com_k2fsa_sherpa_onnx_OfflineSpeechDenoiser_newFromFile(
        JNIEnv *env, jobject self, jobject config) { return new_handle(); }

JNIEXPORT void JNICALL Java_com_k2fsa_sherpa_onnx_OfflineSpeechDenoiser_delete(
        JNIEnv *env, jobject self, jlong ptr) { free((void *) (intptr_t) ptr); }

JNIEXPORT jint JNICALL Java_com_k2fsa_sherpa_onnx_OfflineSpeechDenoiser_getSampleRate(
        JNIEnv *env, jobject self, jlong ptr) { return MODEL_RATE; }

/* Three-sample moving average, then samples under the gate are silenced. */
JNIEXPORT jobject JNICALL Java_com_k2fsa_sherpa_onnx_OfflineSpeechDenoiser_run(
        JNIEnv *env, jobject self, jlong ptr, jfloatArray samples, jint rate) {
    jsize n = (*env)->GetArrayLength(env, samples);
    jfloat *in = (*env)->GetFloatArrayElements(env, samples, NULL);
    jfloat *out = malloc(sizeof(jfloat) * (n > 0 ? n : 1));
    for (jsize i = 0; i < n; i++) {
        float sum = in[i];
        int count = 1;
        if (i > 0) { sum += in[i - 1]; count++; }
        if (i + 1 < n) { sum += in[i + 1]; count++; }
        float v = sum / count;
        out[i] = (v < GATE && v > -GATE) ? 0.0f : v;
    }
    (*env)->ReleaseFloatArrayElements(env, samples, in, JNI_ABORT);
    jfloatArray result = (*env)->NewFloatArray(env, n);
    (*env)->SetFloatArrayRegion(env, result, 0, n, out);
    free(out);
    jclass cls = (*env)->FindClass(env, "com/k2fsa/sherpa/onnx/DenoisedAudio");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([FI)V");
    return (*env)->NewObject(env, cls, init, result, rate);
}

static void put32(FILE *f, uint32_t v) {
    unsigned char b[4] = {v, v >> 8, v >> 16, v >> 24};
    fwrite(b, 1, 4, f);
}

static void put16(FILE *f, uint16_t v) {
    unsigned char b[2] = {v, v >> 8};
    fwrite(b, 1, 2, f);
}

JNIEXPORT jboolean JNICALL Java_com_k2fsa_sherpa_onnx_DenoisedAudio_saveImpl(
        JNIEnv *env, jobject self, jstring filename, jfloatArray samples, jint rate) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    FILE *f = fopen(name, "wb");
    (*env)->ReleaseStringUTFChars(env, filename, name);
    if (!f) return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, samples);
    jfloat *in = (*env)->GetFloatArrayElements(env, samples, NULL);
    fwrite("RIFF", 1, 4, f); put32(f, 36 + 2 * n); fwrite("WAVE", 1, 4, f);
    fwrite("fmt ", 1, 4, f); put32(f, 16); put16(f, 1); put16(f, 1);
    put32(f, rate); put32(f, 2 * rate); put16(f, 2); put16(f, 16);
    fwrite("data", 1, 4, f); put32(f, 2 * n);
    for (jsize i = 0; i < n; i++) {
        float v = in[i] > 1 ? 1 : in[i] < -1 ? -1 : in[i];
        put16(f, (uint16_t) (int16_t) (v * 32767));
    }
    (*env)->ReleaseFloatArrayElements(env, samples, in, JNI_ABORT);
    return fclose(f) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_k2fsa_sherpa_onnx_OnlinePunctuation_newFromAsset(
        JNIEnv *env, jobject self, jobject assets, jobject config) { return new_handle(); }

JNIEXPORT jlong JNICALL Java_com_k2fsa_sherpa_onnx_OnlinePunctuation_newFromFile(
        JNIEnv *env, jobject self, jobject config) { return new_handle(); }

JNIEXPORT void JNICALL Java_com_k2fsa_sherpa_onnx_OnlinePunctuation_delete(
        JNIEnv *env, jobject self, jlong ptr) { free((void *) (intptr_t) ptr); }

/* A capital first letter, and a period unless the text already ends in . ! or ?. */
JNIEXPORT jstring JNICALL Java_com_k2fsa_sherpa_onnx_OnlinePunctuation_addPunctuation(
        JNIEnv *env, jobject self, jlong ptr, jstring text) {
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t len = strlen(in);
    while (len > 0 && (in[len - 1] == ' ' || in[len - 1] == '\n' || in[len - 1] == '\t')) len--;
    char *out = malloc(len + 2);
    memcpy(out, in, len);
    (*env)->ReleaseStringUTFChars(env, text, in);
    size_t start = 0;
    while (start < len && out[start] == ' ') start++;
    if (start < len && out[start] >= 'a' && out[start] <= 'z') out[start] -= 'a' - 'A';
    if (len > 0 && !strchr(".!?", out[len - 1])) out[len++] = '.';
    out[len] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
