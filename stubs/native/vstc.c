/* Stand-in for the native VSTC peer worker behind com.tornerix.android.tv.vstc.NativeVstc (built into
 * the hsjtv stand-in library, which NativeVstc loads).
 *
 * The real worker joins the channel's peers with the startup material the broker handed out and
 * serves the channel as HLS on loopback. This one checks the material it is given, then serves a
 * small live playlist of three segments (MPEG-TS null packets) on 127.0.0.1 at
 * /vstc/<startup_sha256>/<native_id>/index.m3u8 and .../hls-seg-<n>.ts, and counts what it served.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define WORKERS 16
#define SEGMENT_PACKETS 64

typedef struct {
    int used;
    int fd;
    int port;
    int stopping;
    char id[65];
    char native_id[16];
    long served;
    long bytes;
    pthread_t thread;
} worker;

static worker workers[WORKERS];
static pthread_mutex_t table = PTHREAD_MUTEX_INITIALIZER;

/* Copies the string value of "key":"..." from json into out (at most size-1 chars); 0 when absent. */
static int field(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":\"", key);
    const char *start = strstr(json, pattern);
    if (!start) return 0;
    start += strlen(pattern);
    const char *end = strchr(start, '"');
    if (!end || (size_t) (end - start) >= size) return 0;
    memcpy(out, start, end - start);
    out[end - start] = 0;
    return end > start;
}

static void reply(int client, const char *status, const char *type, const char *body, size_t length) {
    char head[256];
    int n = snprintf(head, sizeof head, "HTTP/1.1 %s\r\nContent-Type: %s\r\nContent-Length: %zu\r\nConnection: close\r\n\r\n", status, type, length);
    send(client, head, n, MSG_NOSIGNAL);
    if (length) send(client, body, length, MSG_NOSIGNAL);
}

static char segment_data[188 * SEGMENT_PACKETS];
static pthread_once_t segment_once = PTHREAD_ONCE_INIT;

/* The one segment every hls-seg request gets, filled once: MPEG-TS null packets. */
static void fill_segment(void) {
    for (int i = 0; i < SEGMENT_PACKETS; i++) {
        char *packet = segment_data + 188 * i;
        memset(packet, 0xff, 188);
        packet[0] = 0x47;
        packet[1] = 0x1f;
        packet[2] = (char) 0xff;
        packet[3] = 0x10;
    }
}

static void serve(worker *w, int client) {
    char request[2048], method[8], path[1024], prefix[128];
    ssize_t n = recv(client, request, sizeof request - 1, 0);
    if (n <= 0) return;
    request[n] = 0;
    if (sscanf(request, "%7s %1023s", method, path) != 2) return;
    snprintf(prefix, sizeof prefix, "/vstc/%s/%s/", w->id, w->native_id);
    const char *name = strncmp(path, prefix, strlen(prefix)) == 0 ? path + strlen(prefix) : "";
    int segment;
    char tail[8];
    if (strcmp(name, "index.m3u8") == 0) {
        char playlist[512];
        int length = snprintf(playlist, sizeof playlist,
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                "#EXTINF:2.0,\nhls-seg-0.ts\n#EXTINF:2.0,\nhls-seg-1.ts\n#EXTINF:2.0,\nhls-seg-2.ts\n");
        reply(client, "200 OK", "application/vnd.apple.mpegurl", playlist, length);
        w->served++;
        w->bytes += length;
    } else if (sscanf(name, "hls-seg-%d%7s", &segment, tail) == 2 && strcmp(tail, ".ts") == 0 && segment >= 0 && segment < 3) {
        pthread_once(&segment_once, fill_segment);
        reply(client, "200 OK", "video/mp2t", segment_data, sizeof segment_data);
        w->served++;
        w->bytes += sizeof segment_data;
    } else {
        reply(client, "404 Not Found", "text/plain", "", 0);
    }
}

static void *loop(void *arg) {
    worker *w = arg;
    while (!w->stopping) {
        int client = accept(w->fd, NULL, NULL);
        if (client < 0) break;
        serve(w, client);
        close(client);
    }
    return NULL;
}

static worker *find(jlong handle) {
    return handle > 0 && handle <= WORKERS && workers[handle - 1].used ? &workers[handle - 1] : NULL;
}

JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeVersion(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "vstc-standin-1");
}

/* Takes the startup material (the JSON the broker's channel start gave) and starts serving; 0 when
 * the material is incomplete or no worker slot is free. */
JNIEXPORT jlong JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeStart(JNIEnv *env, jclass type, jstring startup) {
    const char *json = (*env)->GetStringUTFChars(env, startup, NULL);
    char id[65], native_id[16];
    int ok = field(json, "startup_sha256", id, sizeof id) && strlen(id) == 64
            && field(json, "native_id", native_id, sizeof native_id)
            && strstr(json, "\"startup_b64\":\"") && strstr(json, "\"brk_b64\":\"")
            && strstr(json, "\"native_lease\":\"vstc-lease-v1");
    (*env)->ReleaseStringUTFChars(env, startup, json);
    if (!ok) return 0;
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    struct sockaddr_in address;
    memset(&address, 0, sizeof address);
    address.sin_family = AF_INET;
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    socklen_t size = sizeof address;
    if (fd < 0 || bind(fd, (struct sockaddr *) &address, sizeof address) != 0 || listen(fd, 16) != 0
            || getsockname(fd, (struct sockaddr *) &address, &size) != 0) {
        if (fd >= 0) close(fd);
        return 0;
    }
    pthread_mutex_lock(&table);
    jlong handle = 0;
    for (int i = 0; i < WORKERS && !handle; i++) {
        if (workers[i].used) continue;
        worker *w = &workers[i];
        memset(w, 0, sizeof *w);
        w->used = 1;
        w->fd = fd;
        w->port = ntohs(address.sin_port);
        strcpy(w->id, id);
        strcpy(w->native_id, native_id);
        pthread_create(&w->thread, NULL, loop, w);
        handle = i + 1;
    }
    pthread_mutex_unlock(&table);
    if (!handle) close(fd);
    return handle;
}

/* The loopback playlist URL of a running worker, or "". */
JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeUrl(JNIEnv *env, jclass type, jlong handle) {
    char url[160] = "";
    pthread_mutex_lock(&table);
    worker *w = find(handle);
    if (w) snprintf(url, sizeof url, "http://127.0.0.1:%d/vstc/%s/%s/index.m3u8", w->port, w->id, w->native_id);
    pthread_mutex_unlock(&table);
    return (*env)->NewStringUTF(env, url);
}

/* The worker's statistics as the broker's peer calls take them. */
JNIEXPORT jstring JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeStatistics(JNIEnv *env, jclass type, jlong handle) {
    char json[256] = "{}";
    pthread_mutex_lock(&table);
    worker *w = find(handle);
    if (w) snprintf(json, sizeof json, "{\"active_peers\":1,\"ready_peers\":1,\"upload_total\":0,\"download_total\":%ld,\"blocks_completed\":%ld,\"listener_port\":%d,\"playback_ready\":%s}",
            w->bytes, w->served, w->port, w->served > 0 ? "true" : "false");
    pthread_mutex_unlock(&table);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jboolean JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeCommitSwitch(JNIEnv *env, jclass type, jlong handle) {
    pthread_mutex_lock(&table);
    jboolean running = find(handle) != NULL;
    pthread_mutex_unlock(&table);
    return running;
}

JNIEXPORT void JNICALL Java_com_tornerix_android_tv_vstc_NativeVstc_nativeStop(JNIEnv *env, jclass type, jlong handle) {
    pthread_mutex_lock(&table);
    worker *w = find(handle);
    if (w) {
        w->stopping = 1;
        shutdown(w->fd, SHUT_RDWR);
        close(w->fd);
    }
    pthread_mutex_unlock(&table);
    if (!w) return;
    pthread_join(w->thread, NULL);
    pthread_mutex_lock(&table);
    w->used = 0;
    pthread_mutex_unlock(&table);
}
