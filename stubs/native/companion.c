/* Stand-in for the box link's native codec "companion": HMAC-SHA256 request hash and answer signature over JNI. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/*
 * Scheme (the box stand-in, stubs/servers/stubs/box/BoxServer.java, checks and makes the same):
 *   key     = UTF-8(companionkey) || UTF-8(companionid)
 *   request: body = UTF-8(data);
 *            hash = decimal(sequencenumber) "-" hex(HMAC-SHA256(key, UTF-8(ip) "\n" decimal(sequencenumber) "\n" body))
 *   answer:  X-Mediaroom-Companion-Signature = hex(HMAC-SHA256(key, body))
 */

typedef struct {
    uint32_t h[8];
    uint64_t length;
    uint8_t block[64];
    size_t used;
} sha256_ctx;

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROTR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *c, const uint8_t *p) {
    uint32_t w[64], a, b, d, e, f, g, h, cc, t1, t2;
    int i;
    for (i = 0; i < 16; i++)
        w[i] = (uint32_t) p[4 * i] << 24 | (uint32_t) p[4 * i + 1] << 16 | (uint32_t) p[4 * i + 2] << 8 | p[4 * i + 3];
    for (i = 16; i < 64; i++) {
        uint32_t s0 = ROTR(w[i - 15], 7) ^ ROTR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROTR(w[i - 2], 17) ^ ROTR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = c->h[0]; b = c->h[1]; cc = c->h[2]; d = c->h[3];
    e = c->h[4]; f = c->h[5]; g = c->h[6]; h = c->h[7];
    for (i = 0; i < 64; i++) {
        t1 = h + (ROTR(e, 6) ^ ROTR(e, 11) ^ ROTR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        t2 = (ROTR(a, 2) ^ ROTR(a, 13) ^ ROTR(a, 22)) + ((a & b) ^ (a & cc) ^ (b & cc));
        h = g; g = f; f = e; e = d + t1;
        d = cc; cc = b; b = a; a = t1 + t2;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d;
    c->h[4] += e; c->h[5] += f; c->h[6] += g; c->h[7] += h;
}

static void sha256_init(sha256_ctx *c) {
    static const uint32_t init[8] = {
        0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19
    };
    memcpy(c->h, init, sizeof init);
    c->length = 0;
    c->used = 0;
}

static void sha256_update(sha256_ctx *c, const uint8_t *p, size_t n) {
    c->length += n;
    while (n > 0) {
        size_t take = 64 - c->used < n ? 64 - c->used : n;
        memcpy(c->block + c->used, p, take);
        c->used += take;
        p += take;
        n -= take;
        if (c->used == 64) {
            sha256_block(c, c->block);
            c->used = 0;
        }
    }
}

static void sha256_final(sha256_ctx *c, uint8_t out[32]) {
    uint64_t bits = c->length * 8;
    uint8_t pad = 0x80, zero = 0, len[8];
    int i;
    sha256_update(c, &pad, 1);
    while (c->used != 56)
        sha256_update(c, &zero, 1);
    for (i = 0; i < 8; i++)
        len[i] = (uint8_t) (bits >> (56 - 8 * i));
    sha256_update(c, len, 8);
    for (i = 0; i < 8; i++) {
        out[4 * i] = (uint8_t) (c->h[i] >> 24);
        out[4 * i + 1] = (uint8_t) (c->h[i] >> 16);
        out[4 * i + 2] = (uint8_t) (c->h[i] >> 8);
        out[4 * i + 3] = (uint8_t) c->h[i];
    }
}

/* HMAC-SHA256 over the concatenation of up to three parts (RFC 2104). */
static void hmac_sha256(const uint8_t *key, size_t keylen, const uint8_t *parts[], const size_t lens[], int count,
                        uint8_t out[32]) {
    uint8_t k[64], pad[64], inner[32];
    sha256_ctx c;
    int i;
    memset(k, 0, sizeof k);
    if (keylen > 64) {
        sha256_init(&c);
        sha256_update(&c, key, keylen);
        sha256_final(&c, k);
    } else {
        memcpy(k, key, keylen);
    }
    for (i = 0; i < 64; i++)
        pad[i] = k[i] ^ 0x36;
    sha256_init(&c);
    sha256_update(&c, pad, 64);
    for (i = 0; i < count; i++)
        sha256_update(&c, parts[i], lens[i]);
    sha256_final(&c, inner);
    for (i = 0; i < 64; i++)
        pad[i] = k[i] ^ 0x5c;
    sha256_init(&c);
    sha256_update(&c, pad, 64);
    sha256_update(&c, inner, 32);
    sha256_final(&c, out);
}

static void to_hex(const uint8_t mac[32], char out[65]) {
    static const char digits[] = "0123456789abcdef";
    int i;
    for (i = 0; i < 32; i++) {
        out[2 * i] = digits[mac[i] >> 4];
        out[2 * i + 1] = digits[mac[i] & 15];
    }
    out[64] = 0;
}

/* The string's bytes in standard UTF-8 (String.getBytes("UTF-8")), NULL with a pending exception. */
static jbyteArray utf8(JNIEnv *env, jstring s) {
    jclass cls;
    jmethodID getBytes;
    jstring charset;
    if (s == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "companion: null argument");
        return NULL;
    }
    cls = (*env)->GetObjectClass(env, s);
    getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    charset = (*env)->NewStringUTF(env, "UTF-8");
    if (getBytes == NULL || charset == NULL)
        return NULL;
    return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, charset);
}

/* key || id as one malloc'ed buffer, NULL with a pending exception. */
static uint8_t *join_key(JNIEnv *env, jstring companionkey, jstring companionid, size_t *len) {
    jbyteArray key = utf8(env, companionkey), id;
    jsize keylen, idlen;
    uint8_t *out;
    if (key == NULL)
        return NULL;
    id = utf8(env, companionid);
    if (id == NULL)
        return NULL;
    keylen = (*env)->GetArrayLength(env, key);
    idlen = (*env)->GetArrayLength(env, id);
    out = malloc((size_t) keylen + (size_t) idlen + 1);
    if (out == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "companion");
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, key, 0, keylen, (jbyte *) out);
    (*env)->GetByteArrayRegion(env, id, 0, idlen, (jbyte *) out + keylen);
    *len = (size_t) keylen + (size_t) idlen;
    return out;
}

JNIEXPORT jobject JNICALL
Java_pt_belmeria_mediaroom_companion_CompanionManager_encodeRequest(JNIEnv *env, jobject thiz, jstring ip,
                                                                   jstring companionkey, jstring companionid,
                                                                   jstring data, jint sequencenumber) {
    jbyteArray ipBytes, body;
    jclass requestClass;
    jmethodID init, setData, setHash;
    jobject request;
    jbyte *ipPtr, *bodyPtr;
    uint8_t *key, mac[32];
    size_t keylen;
    char seq[16], hash[16 + 1 + 65];
    const uint8_t *parts[5];
    size_t lens[5];
    (void) thiz;

    ipBytes = utf8(env, ip);
    if (ipBytes == NULL)
        return NULL;
    body = utf8(env, data);
    if (body == NULL)
        return NULL;
    key = join_key(env, companionkey, companionid, &keylen);
    if (key == NULL)
        return NULL;

    snprintf(seq, sizeof seq, "%d", (int) sequencenumber);
    ipPtr = (*env)->GetByteArrayElements(env, ipBytes, NULL);
    bodyPtr = (*env)->GetByteArrayElements(env, body, NULL);
    parts[0] = (const uint8_t *) ipPtr;   lens[0] = (size_t) (*env)->GetArrayLength(env, ipBytes);
    parts[1] = (const uint8_t *) "\n";    lens[1] = 1;
    parts[2] = (const uint8_t *) seq;     lens[2] = strlen(seq);
    parts[3] = (const uint8_t *) "\n";    lens[3] = 1;
    parts[4] = (const uint8_t *) bodyPtr; lens[4] = (size_t) (*env)->GetArrayLength(env, body);
    hmac_sha256(key, keylen, parts, lens, 5, mac);
    (*env)->ReleaseByteArrayElements(env, ipBytes, ipPtr, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, body, bodyPtr, JNI_ABORT);
    free(key);

    snprintf(hash, sizeof hash, "%s-", seq);
    to_hex(mac, hash + strlen(hash));

    requestClass = (*env)->FindClass(env, "pt/belmeria/mediaroom/companion/CompanionRequest");
    if (requestClass == NULL)
        return NULL;
    init = (*env)->GetMethodID(env, requestClass, "<init>", "()V");
    setData = (*env)->GetMethodID(env, requestClass, "setData", "([B)V");
    setHash = (*env)->GetMethodID(env, requestClass, "setHash", "(Ljava/lang/String;)V");
    if (init == NULL || setData == NULL || setHash == NULL)
        return NULL;
    request = (*env)->NewObject(env, requestClass, init);
    if (request == NULL)
        return NULL;
    (*env)->CallVoidMethod(env, request, setData, body);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    (*env)->CallVoidMethod(env, request, setHash, (*env)->NewStringUTF(env, hash));
    if ((*env)->ExceptionCheck(env))
        return NULL;
    return request;
}

JNIEXPORT jbyteArray JNICALL
Java_pt_belmeria_mediaroom_companion_CompanionManager_decodeRequest(JNIEnv *env, jobject thiz, jstring companionkey,
                                                                   jstring companionid, jbyteArray data,
                                                                   jstring header) {
    uint8_t *key, mac[32];
    size_t keylen, i, start, end;
    jsize bodylen;
    jbyte *bodyPtr;
    jbyteArray out;
    const char *given;
    char expected[65];
    const uint8_t *parts[1];
    size_t lens[1];
    unsigned diff;
    (void) thiz;

    if (data == NULL || header == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "companion: null argument");
        return NULL;
    }
    key = join_key(env, companionkey, companionid, &keylen);
    if (key == NULL)
        return NULL;
    bodylen = (*env)->GetArrayLength(env, data);
    bodyPtr = (*env)->GetByteArrayElements(env, data, NULL);
    parts[0] = (const uint8_t *) bodyPtr;
    lens[0] = (size_t) bodylen;
    hmac_sha256(key, keylen, parts, lens, 1, mac);
    free(key);
    to_hex(mac, expected);

    given = (*env)->GetStringUTFChars(env, header, NULL);
    if (given == NULL) {
        (*env)->ReleaseByteArrayElements(env, data, bodyPtr, JNI_ABORT);
        return NULL;
    }
    start = 0;
    end = strlen(given);
    while (start < end && (given[start] == ' ' || given[start] == '\t'))
        start++;
    while (end > start && (given[end - 1] == ' ' || given[end - 1] == '\t'))
        end--;
    diff = end - start == 64 ? 0 : 1;
    for (i = 0; diff == 0 && i < 64; i++) {
        char ch = given[start + i];
        if (ch >= 'A' && ch <= 'F')
            ch = (char) (ch - 'A' + 'a');
        diff |= (unsigned) (ch ^ expected[i]);
    }
    (*env)->ReleaseStringUTFChars(env, header, given);
    if (diff != 0) {
        (*env)->ReleaseByteArrayElements(env, data, bodyPtr, JNI_ABORT);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/SecurityException"),
                         "companion: answer signature does not match its body");
        return NULL;
    }

    out = (*env)->NewByteArray(env, bodylen);
    if (out != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, bodylen, bodyPtr);
    (*env)->ReleaseByteArrayElements(env, data, bodyPtr, JNI_ABORT);
    return out;
}
