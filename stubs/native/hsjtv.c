/* Stand-in for the native library hsjtv behind com.tornerix.android.tv.auth.NativeAuth.
 *
 * The real library's base URL, keys and signature scheme are not in this repository; this one
 * takes them from JVM system properties, the setting that the auth and broker server stand-ins
 * read too:
 *   hsjtv.base_url            the built-in auth base URL
 *   hsjtv.key_version         hsjtv.secret          request signing and payload key of the auth server
 *   hsjtv.broker_key_version  hsjtv.broker_secret   request signing of the broker
 * A signature is the lowercase hex HMAC-SHA256 with the secret over the fields joined by '\n':
 * requests (method, path, timestamp, nonce, body SHA-256 hex), responses as the callers pass them
 * (timestamp, nonce, body SHA-256 hex). The payload key is SHA-256("crypto\n" + secret).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t h[8];
    uint64_t length;
    unsigned char block[64];
    size_t used;
} sha256;

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256 *s, const unsigned char *p) {
    uint32_t w[64], a, b, c, d, e, f, g, h;
    for (int i = 0; i < 16; i++) w[i] = (uint32_t) p[4 * i] << 24 | (uint32_t) p[4 * i + 1] << 16 | (uint32_t) p[4 * i + 2] << 8 | p[4 * i + 3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = s->h[0]; b = s->h[1]; c = s->h[2]; d = s->h[3]; e = s->h[4]; f = s->h[5]; g = s->h[6]; h = s->h[7];
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        uint32_t t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
        h = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
    }
    s->h[0] += a; s->h[1] += b; s->h[2] += c; s->h[3] += d; s->h[4] += e; s->h[5] += f; s->h[6] += g; s->h[7] += h;
}

static void sha256_init(sha256 *s) {
    static const uint32_t init[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    memcpy(s->h, init, sizeof init);
    s->length = 0;
    s->used = 0;
}

static void sha256_update(sha256 *s, const unsigned char *p, size_t n) {
    s->length += n;
    while (n > 0) {
        size_t take = 64 - s->used < n ? 64 - s->used : n;
        memcpy(s->block + s->used, p, take);
        s->used += take; p += take; n -= take;
        if (s->used == 64) { sha256_block(s, s->block); s->used = 0; }
    }
}

static void sha256_final(sha256 *s, unsigned char out[32]) {
    uint64_t bits = s->length * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    sha256_update(s, &pad, 1);
    while (s->used != 56) sha256_update(s, &zero, 1);
    for (int i = 0; i < 8; i++) len[i] = (unsigned char) (bits >> (56 - 8 * i));
    sha256_update(s, len, 8);
    for (int i = 0; i < 8; i++) {
        out[4 * i] = s->h[i] >> 24; out[4 * i + 1] = s->h[i] >> 16; out[4 * i + 2] = s->h[i] >> 8; out[4 * i + 3] = s->h[i];
    }
}

static void hmac_sha256(const char *key, const char *msg, unsigned char out[32]) {
    unsigned char k[64] = {0}, pad[64], inner[32];
    size_t key_len = strlen(key);
    sha256 s;
    if (key_len > 64) { sha256_init(&s); sha256_update(&s, (const unsigned char *) key, key_len); sha256_final(&s, k); }
    else memcpy(k, key, key_len);
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x36;
    sha256_init(&s); sha256_update(&s, pad, 64); sha256_update(&s, (const unsigned char *) msg, strlen(msg)); sha256_final(&s, inner);
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x5c;
    sha256_init(&s); sha256_update(&s, pad, 64); sha256_update(&s, inner, 32); sha256_final(&s, out);
}

/* The value of a JVM system property, or "" when unset; the caller frees it. */
static char *property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    char *copy = strdup(chars);
    if (value) (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

/* Joins the Java strings with '\n' (a null counts as ""); the caller frees it. */
static char *join(JNIEnv *env, jstring *parts, int count) {
    size_t size = 1;
    const char *chars[5];
    for (int i = 0; i < count; i++) {
        chars[i] = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "";
        size += strlen(chars[i]) + 1;
    }
    char *out = calloc(size, 1);
    for (int i = 0; i < count; i++) {
        if (i > 0) strcat(out, "\n");
        strcat(out, chars[i]);
        if (parts[i]) (*env)->ReleaseStringUTFChars(env, parts[i], chars[i]);
    }
    return out;
}

static jstring sign(JNIEnv *env, const char *secret_name, jstring *parts, int count) {
    char *secret = property(env, secret_name), *message = join(env, parts, count), hex[65];
    unsigned char mac[32];
    hmac_sha256(secret, message, mac);
    for (int i = 0; i < 32; i++) {
        hex[2 * i] = "0123456789abcdef"[mac[i] >> 4];
        hex[2 * i + 1] = "0123456789abcdef"[mac[i] & 15];
    }
    hex[64] = 0;
    free(secret);
    free(message);
    return (*env)->NewStringUTF(env, hex);
}

static jboolean verify(JNIEnv *env, const char *secret_name, jstring hash, jstring timestamp, jstring nonce, jstring signature) {
    jstring parts[3] = {timestamp, nonce, hash};
    jstring expected = sign(env, secret_name, parts, 3);
    const char *want = (*env)->GetStringUTFChars(env, expected, NULL);
    const char *got = signature ? (*env)->GetStringUTFChars(env, signature, NULL) : "";
    unsigned char diff = strlen(got) != 64;
    for (int i = 0; i < 64 && got[i]; i++) diff |= want[i] ^ got[i];
    (*env)->ReleaseStringUTFChars(env, expected, want);
    if (signature) (*env)->ReleaseStringUTFChars(env, signature, got);
    return diff == 0;
}

static jstring string_property(JNIEnv *env, const char *name) {
    char *value = property(env, name);
    jstring result = (*env)->NewStringUTF(env, value);
    free(value);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_defaultBaseUrl(JNIEnv *env, jclass type) {
    return string_property(env, "hsjtv.base_url");
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_keyVersion(JNIEnv *env, jclass type) {
    return string_property(env, "hsjtv.key_version");
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_brokerKeyVersion(JNIEnv *env, jclass type) {
    return string_property(env, "hsjtv.broker_key_version");
}

JNIEXPORT jbyteArray JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_cryptoKey(JNIEnv *env, jclass type) {
    char *secret = property(env, "hsjtv.secret");
    unsigned char key[32];
    sha256 s;
    sha256_init(&s);
    sha256_update(&s, (const unsigned char *) "crypto\n", 7);
    sha256_update(&s, (const unsigned char *) secret, strlen(secret));
    sha256_final(&s, key);
    free(secret);
    jbyteArray result = (*env)->NewByteArray(env, 32);
    (*env)->SetByteArrayRegion(env, result, 0, 32, (const jbyte *) key);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_signRequest(JNIEnv *env, jclass type,
        jstring method, jstring path, jstring timestamp, jstring nonce, jstring body) {
    jstring parts[5] = {method, path, timestamp, nonce, body};
    return sign(env, "hsjtv.secret", parts, 5);
}

JNIEXPORT jboolean JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_verifyResponse(JNIEnv *env, jclass type,
        jstring hash, jstring timestamp, jstring nonce, jstring signature) {
    return verify(env, "hsjtv.secret", hash, timestamp, nonce, signature);
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_signBrokerRequest(JNIEnv *env, jclass type,
        jstring method, jstring path, jstring timestamp, jstring nonce, jstring body) {
    jstring parts[5] = {method, path, timestamp, nonce, body};
    return sign(env, "hsjtv.broker_secret", parts, 5);
}

JNIEXPORT jboolean JNICALL Java_com_tornerix_android_tv_auth_NativeAuth_verifyBrokerResponse(JNIEnv *env, jclass type,
        jstring hash, jstring issuedAt, jstring nonce, jstring signature) {
    return verify(env, "hsjtv.broker_secret", hash, issuedAt, nonce, signature);
}
