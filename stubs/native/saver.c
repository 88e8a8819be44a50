/*
 * Stands in for the native JPEG writer "saver" that RoxSaverJPEG loads. It writes a valid
 * baseline JPEG of the size given to writeHeader (one grey channel, every pixel mid grey); the
 * chunks read from GL are not encoded.
 */
#include <jni.h>
#include <stdio.h>

static FILE *out = NULL;
static int blockCount = 0;

static void put16(int value) {
    fputc((value >> 8) & 0xFF, out);
    fputc(value & 0xFF, out);
}

JNIEXPORT void JNICALL Java_ly_img_android_pesdk_backend_operator_rox_saver_RoxSaverJPEG_writeHeader(
        JNIEnv *env, jobject thiz, jstring filePath, jint width, jint height,
        jint chunkWidth, jint chunkHeight, jint quality) {
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    out = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (out == NULL) return;
    blockCount = ((width + 7) / 8) * ((height + 7) / 8);

    put16(0xFFD8);                                  /* start of image */
    put16(0xFFDB); put16(67); fputc(0, out);        /* quantisation table 0, all ones */
    for (int i = 0; i < 64; i++) fputc(1, out);
    put16(0xFFC0); put16(11); fputc(8, out);        /* baseline frame, one component */
    put16(height); put16(width); fputc(1, out);
    fputc(1, out); fputc(0x11, out); fputc(0, out);
    /* Huffman tables with one code each ("0"): DC difference 0, AC end of block. */
    put16(0xFFC4); put16(20); fputc(0x00, out);
    fputc(1, out); for (int i = 1; i < 16; i++) fputc(0, out); fputc(0, out);
    put16(0xFFC4); put16(20); fputc(0x10, out);
    fputc(1, out); for (int i = 1; i < 16; i++) fputc(0, out); fputc(0, out);
    put16(0xFFDA); put16(8); fputc(1, out);         /* start of scan */
    fputc(1, out); fputc(0x00, out); fputc(0, out); fputc(63, out); fputc(0, out);
}

JNIEXPORT void JNICALL Java_ly_img_android_pesdk_backend_operator_rox_saver_RoxSaverJPEG_readChunkInSwappedOrder(
        JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_ly_img_android_pesdk_backend_operator_rox_saver_RoxSaverJPEG_writeEOF(
        JNIEnv *env, jobject thiz) {
    if (out == NULL) return;
    /* Each block is two zero bits; the last byte is padded with ones. */
    long bits = 2L * blockCount;
    for (long i = 0; i < bits / 8; i++) fputc(0x00, out);
    if (bits % 8 != 0) fputc(0xFF >> (bits % 8), out);
    put16(0xFFD9);                                  /* end of image */
    fclose(out);
    out = NULL;
}
