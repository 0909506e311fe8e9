package app.channel;

import app.auth.SessionState;
import app.broker2.AuthToken;
import app.broker2.BrokerProtocol;
import app.broker2.ExpiredSessionException;
import app.broker2.SessionManager;
import app.broker2.SessionMetadata;
import app.broker2.SessionRecord;
import app.task.ChannelGroup;
import app.util.Cleanup;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import app.settings.AppSettings;
import app.event.CacheFlusher;

/**
 * HSJC 频道目录快照。
 *
 * 负责把频道快照转换为只含播放入口的 URI，并在播放时按 native_id 获取启动授权。
 */
public abstract class ChannelSnapshot {
    /**
     * Null before any load and after revokeAuthorization; both writers set it inside the class
     * lock, and sequenceOf compares it by identity.
     */
    public static volatile Site catalog;
    /**
     * resolveStream compares this by identity before and after its broker calls, so replacing it
     * mid-request makes that request fail.
     */
    public static volatile SessionRecord session;

    /**
     * Cleared on every snapshot load and revoke, and like each entry that resolveStream removes,
     * every cleared entry goes to Cleanup.release.
     */
    public static final ConcurrentHashMap<String, Object> pending = new ConcurrentHashMap<>();
    /**
     * Bumped by every load and revoke; resolveStream rejects a grant if the value moved in a way
     * that does not match a snapshot replacement.
     */
    public static final AtomicLong sessionSeq = new AtomicLong();

    /**
     * Holds the sessionSeq value of the last load made with update true, which lets staleSequence
     * tell a replacement from a first load.
     */
    public static final AtomicLong replaceSeq = new AtomicLong();
    public static volatile String snapshotId = "";// 当前 snapshot 身份，缺失即 fail-close

    /** 把 HSJC 目录追加到站点列表末尾，并选出当前站点。 */
    public static void mergeCurrentChannel(ChannelGroup state) {
        // Read the volatile once so every check and the append below use the same catalog even if
        // a load or revoke runs meanwhile.
        Site old = catalog;
        if (old == null || old.getGroups().isEmpty() || !state.loaded) return;
        List<Site> list = state.getSites(), merged = new ArrayList<>();
        Site current = state.getCurrent(), active = null;
        // Drops null sites and any earlier HSJC or VSTC site, so repeated merges never leave two
        // catalogs in the list.
        if (list != null) for (Site st : list) if (st != null && !isHsjcSource(st.getName())) merged.add(st);
        boolean selectCatalog = isHsjcSource(current == null ? null : current.getName());
        if (!selectCatalog && current != null) for (Site st : merged) if (st.equals(current)) { active = st; break; }
        // When the current site was not HSJC and is still listed it stays selected, else the first
        // remaining site is; otherwise the catalog is selected. Example: sites [A, old HSJC, B]
        // with current B give [A, B, catalog] with B active.
        if (!selectCatalog && !merged.isEmpty()) { if (active == null) active = merged.get(0); } else active = old;
        merged.add(old);
        // merged is a separate list from state.getSites(), so clearing that list next loses no
        // entries.
        List<Site> result = Collections.unmodifiableList(new ArrayList<>(merged));
        // Mutates the list returned by getSites in place, so that list must be modifiable.
        state.getSites().clear();
        state.getSites().addAll(result);
        state.setCurrent(active, false);
        CacheFlusher.flush();
    }

    /** 清除 HSJC 授权与目录。 */
    public static void revokeAuthorization() {
        long generation;
        // Bumping the counter and clearing fields under the same lock resolveStream uses makes any
        // request in flight fail its final sequence check.
        synchronized (ChannelSnapshot.class) {
            generation = sessionSeq.incrementAndGet();
            catalog = null;
            snapshotId = "";
            pending.values().forEach(Cleanup::release);
            pending.clear();
            session = null;
        }
        Analytics.INSTANCE.track("authorization_revoked");
        // Mode 0 reset for the new generation; it runs inline on the main looper and is handed to
        // App.post from any other thread.
        ChannelResetTask reset = new ChannelResetTask(0, generation);
        if (Looper.myLooper() == Looper.getMainLooper()) reset.run();
        else App.post(reset);
    }

    /** 加载频道快照并替换 HSJC 目录；只写入播放入口。 */
    public static void loadSnapshot(String content, boolean update) {
        // Accepts either the snapshot object itself or a wrapper whose snapshot field holds it.
        JsonObject root = parseJsonObject(content, "频道快照无效");
        if (root.has("snapshot") && root.get("snapshot").isJsonObject()) {
            root = root.getAsJsonObject("snapshot");
        }

        // A missing or unreadable schema_version stays 0, so only an explicit version 1 passes.
        int schema = 0;
        try {
            if (root.has("schema_version")) {
                schema = root.get("schema_version").getAsInt();
            }
        } catch (Throwable ignored) {
        }
        if (schema != 1) {
            throw new IllegalArgumentException("不支持的频道快照版本");
        }
        // getStringField returns empty for a missing field, so a missing source is rejected here
        // too.
        if (!"vstc".equalsIgnoreCase(getStringField(root, "source"))) {
            throw new IllegalArgumentException("频道快照来源不是 HSJC");
        }

        String snapId = getStringField(root, "snapshot_id");
        if (snapId.isEmpty()) {
            throw new IllegalArgumentException("频道快照缺少 snapshot_id");
        }

        // toEpochMillis accepts seconds or milliseconds; a missing or bad expires_at becomes 0 and
        // counts as expired.
        long expiresAtMillis = toEpochMillis(root.get("expires_at"));
        if (expiresAtMillis <= System.currentTimeMillis()) {
            throw new IllegalArgumentException("频道快照已过期");
        }

        JsonArray channels = root.has("channels") && root.get("channels").isJsonArray()
                ? root.getAsJsonArray("channels")
                : new JsonArray();
        if (channels.size() == 0) {
            throw new IllegalArgumentException("频道快照为空");
        }

        JsonObject siteJson = new JsonObject();
        siteJson.addProperty("key", "HSJC");
        siteJson.addProperty("name", "HSJC");
        siteJson.addProperty("type", 1);

        JsonArray cachedGroups = new JsonArray();

        java.util.Map<String, JsonArray> groupNameToChannels = new LinkedHashMap<>();
        // Per native_id occurrence count; it supplies the suffix used when an entry_id repeats.
        java.util.Map<String, Integer> nativeIdOccurrenceCounts = new LinkedHashMap<>();
        java.util.Map<String, Boolean> usedEntryIds = new LinkedHashMap<>();
        // Counts only kept channels, so default numbers stay consecutive when entries are skipped.
        int index = 0;

        for (JsonElement channelElement : channels) {
            if (!channelElement.isJsonObject()) {
                continue;
            }

            JsonObject channelObj = channelElement.getAsJsonObject();

            String nativeId = getStringField(channelObj, "native_id");
            if (!isValidNativeId(nativeId)) {
                continue;
            }

            String nameStr = getStringField(channelObj, "name");
            String displayName = nameStr.isEmpty() ? nativeId : nameStr;

            String tvgNameStr = getStringField(channelObj, "tvg_name");
            String mediaMatchName = tvgNameStr.isEmpty() ? displayName : tvgNameStr;

            String nativeDisplayNumber = getStringField(channelObj, "number");
            // Without a number the entry gets its zero-padded position, e.g. the third kept
            // channel becomes 003.
            String displayNumber = nativeDisplayNumber.isEmpty() ? String.format(Locale.getDefault(), "%03d", index + 1) : nativeDisplayNumber;

            String logoStr = getStringField(channelObj, "logo");
            String epgStr = getStringField(channelObj, "epg");

            String groupName = getStringField(channelObj, "group");
            String displayGroup = groupName.isEmpty() ? "HSJC" : groupName;
            if ("VSTC".equalsIgnoreCase(displayGroup)) {
                displayGroup = "HSJC";
            }

            String tvbusUrlStr = getStringField(channelObj, "tvbus_url");
            if (!tvbusUrlStr.startsWith("tvbus://")) {
                continue;
            }

            String uaStr = getStringField(channelObj, "ua");

            JsonObject entryObj = new JsonObject();
            int occurrenceCount = nativeIdOccurrenceCounts.containsKey(nativeId)
                    ? nativeIdOccurrenceCounts.get(nativeId) + 1
                    : 1;
            nativeIdOccurrenceCounts.put(nativeId, occurrenceCount);
            String entryId = getStringField(channelObj, "entry_id");
            if (entryId.isEmpty()) entryId = nativeId;
            // 重复的 entry_id 追加序号直到唯一
            if (usedEntryIds.put(entryId, Boolean.TRUE) != null) {
                // Example: two channels with native_id 42 and no entry_id get 42 and 42:2; if 42:2
                // were already taken, the loop goes on to 42:2:2.
                do entryId = entryId + ":" + occurrenceCount;
                while (usedEntryIds.put(entryId, Boolean.TRUE) != null);
            }
            entryObj.addProperty("entryId", entryId);
            entryObj.addProperty("name", displayName);
            entryObj.addProperty("tvgName", mediaMatchName);

            entryObj.addProperty("number", displayNumber);

            if (!logoStr.isEmpty()) {
                entryObj.addProperty("logo", logoStr);
            }
            if (!epgStr.isEmpty()) {
                entryObj.addProperty("epg", epgStr);
            }
            if (!uaStr.isEmpty()) {
                entryObj.addProperty("ua", uaStr);
            }

            entryObj.addProperty("format", "application/x-mpegURL");

            JsonArray urlsArray = new JsonArray();
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("vstc")
                    .authority("channel")
                    .appendPath(nativeId)
                    .appendQueryParameter("native_id", nativeId);

            if (!tvbusUrlStr.isEmpty()) {
                uriBuilder.appendQueryParameter("source", tvbusUrlStr);
            }

            urlsArray.add(uriBuilder.build().toString());
            entryObj.add("urls", urlsArray);

            groupNameToChannels.computeIfAbsent(displayGroup, (ignored) -> new JsonArray()).add(entryObj);

            index++;
        }

        if (groupNameToChannels.isEmpty()) {
            throw new IllegalArgumentException("频道快照没有有效频道");
        }

        for (java.util.Map.Entry<String, JsonArray> groupEntry : groupNameToChannels.entrySet()) {
            JsonObject groupObj = new JsonObject();
            groupObj.addProperty("name", groupEntry.getKey());
            groupObj.add("channel", groupEntry.getValue());
            cachedGroups.add(groupObj);
        }

        siteJson.add("groups", cachedGroups);

        // Everything above builds local objects only, so any exception so far leaves the previous
        // catalog untouched.
        Site snapshotSite = Site.objectFrom(siteJson);
        if (update) Analytics.INSTANCE.track("catalog_replaced");
        long generation;
        // Release of pending entries, the sequence bump and publishing snapshotId and catalog form
        // one step that resolveStream's locked checks observe atomically.
        synchronized (ChannelSnapshot.class) {
            pending.values().forEach(Cleanup::release);
            pending.clear();
            generation = sessionSeq.incrementAndGet();
            if (update) replaceSeq.set(generation);
            snapshotId = snapId;
            catalog = snapshotSite;
        }
        // Mode 1 reset tagged with this load's generation, run inline on the main looper or posted
        // otherwise.
        ChannelResetTask reset = new ChannelResetTask(1, generation);
        if (Looper.myLooper() == Looper.getMainLooper()) reset.run();
        else App.post(reset);
    }

    /**
     * True only for a non-empty string whose scheme is vstc in any letter case.
     */
    public static boolean isVstcUri(String url) {
        return !TextUtils.isEmpty(url) && "vstc".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    public static boolean isHsjcSource(String name) {
        return "HSJC".equalsIgnoreCase(name) || "VSTC".equalsIgnoreCase(name);
    }

    public static String nativeIdFromUri(String url) {
        Uri uri = Uri.parse(url);
        if (!"vstc".equalsIgnoreCase(uri.getScheme())) return "";
        String id = uri.getQueryParameter("native_id");
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(uri.getHost()) && !"channel".equals(uri.getHost())) {
            id = uri.getHost();
        }
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return isValidNativeId(id) ? id : "";
    }

    /**
     * Null, malformed or non-object JSON all end in IllegalArgumentException carrying the given
     * message; parser errors never escape.
     */
    public static JsonObject parseJsonObject(String content, String message) {
        try {
            JsonElement element = App.instance.gson.fromJson(content, JsonElement.class);
            if (element != null && element.isJsonObject()) return element.getAsJsonObject();
        } catch (Throwable ignored) {
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns validated startup grant JSON for nativeId, or an empty string when there is no
     * session or the broker returns no startup text. State is captured under the lock and checked
     * twice more after the broker calls; any unexpected switch raises SecurityException.
     */
    public static String resolveStream(String nativeId, SessionMetadata metadata, String statistics) throws IOException, InterruptedException, JSONException {
        final long startSeq;
        String startup;
        String data;
        SessionRecord active;
        synchronized (ChannelSnapshot.class) {
            startSeq = sessionSeq.get();
            data = snapshotId;
            active = session;
            Cleanup.release(pending.remove(nativeId));
            if (!TextUtils.isEmpty("")) return "";
        }

        // Without a session no broker call is made and the result is empty.
        if (active == null) return "";
        final long generation = active.generation;
        final SessionState deviceSession = active.session;
        try {
            // checkSession precedes each broker step so work stops once this generation or device
            // session is no longer current.
            SessionManager.checkSession(generation, deviceSession);
            AuthToken token = SessionManager.mode;
            long now = System.currentTimeMillis() / 1000L;
            // The cached token is reused unless missing, expired (expiresAt in seconds) or bound
            // to another snapshot id.
            if (token == null || token.expiresAt <= now || !token.snapshotId.equals(data)) {
                SessionManager.checkSession(generation, deviceSession);
                token = BrokerProtocol.bootstrap(deviceSession);
                SessionManager.checkSession(generation, deviceSession);
                SessionManager.install(token, data, generation, deviceSession);
            }

            try {
                SessionManager.checkSession(generation, deviceSession);
                SessionManager.awaitPreviousStop(generation, deviceSession, metadata);
                startup = BrokerProtocol.startChannel(token, nativeId, metadata, statistics, deviceSession);
                SessionManager.handleSecurityFailure(startup, generation, deviceSession);
            } catch (ExpiredSessionException e) {
                SessionManager.checkSession(generation, deviceSession);
                token = BrokerProtocol.bootstrap(deviceSession);
                SessionManager.checkSession(generation, deviceSession);
                SessionManager.install(token, data, generation, deviceSession);
                SessionManager.checkSession(generation, deviceSession);
                SessionManager.awaitPreviousStop(generation, deviceSession, metadata);
                startup = BrokerProtocol.startChannel(token, nativeId, metadata, statistics, deviceSession);
                SessionManager.handleSecurityFailure(startup, generation, deviceSession);
            }
        } catch (SecurityException | LinkageError e) {
            if (SessionManager.generationCounter.get() == generation) {
                ReentrantLock lock = SessionManager.stateLock;
                if (!lock.tryLock()) {
                    SessionManager.singleExecutor.execute(new ChannelResetTask(2, generation));
                } else {
                    try {
                        SessionManager.invalidateIfCurrent(generation);
                    } finally {
                        lock.unlock();
                    }
                }
            }
            if (e instanceof SecurityException) throw (SecurityException) e;
            throw new SecurityException("HSJC NativeAuth 不可用", e);
        }

        long currentSeq;
        String curData;
        synchronized (ChannelSnapshot.class) {
            currentSeq = sessionSeq.get();
            curData = snapshotId;
            SessionRecord curSession = session;
            boolean hasSnapshot = curData != null && !curData.isEmpty();
            // 快照未变，或之后已被新的快照替换，才继续
            boolean sameSnapshot = hasSnapshot && currentSeq == startSeq && curData.equals(data);
            // Example: captured sequence 5 with snapshot A; sequence 6 with snapshot B passes,
            // while 6 with A or 5 with B throws.
            boolean replacedSnapshot = hasSnapshot && currentSeq > startSeq && !curData.equals(data);
            if (curSession != active || !sameSnapshot && !replacedSnapshot) {
                throw new SecurityException("HSJC 频道会话已切换");
            }
        }

        // An empty startup skips validation and ends in an empty result.
        if (!TextUtils.isEmpty(startup)) {
            if (!isValidNativeId(nativeId)) {
                throw new IllegalArgumentException("频道 ID 无效");
            }
            JsonObject startup2 = parseJsonObject(startup, "频道启动授权无效");
            int schema = 0;
            try {
                if (startup2.has("schema_version")) {
                    schema = startup2.get("schema_version").getAsInt();
                }
            } catch (Throwable ignored) {
            }
            if (schema != 1 && schema != 2) {
                throw new IllegalArgumentException("不支持的频道启动授权版本");
            }
            if (!getStringField(startup2, "tvbus_url").startsWith("tvbus://")) {
                throw new IllegalArgumentException("频道启动授权缺少 tvbus_url");
            }
            if (!nativeId.equals(getStringField(startup2, "native_id"))) {
                throw new IllegalArgumentException("频道启动授权绑定错误");
            }
            // The grant must match the snapshot current now, which after a replacement differs
            // from the one captured at the start.
            if (!curData.equals(getStringField(startup2, "snapshot_id"))) {
                throw new IllegalArgumentException("频道启动授权快照绑定错误");
            }
            long expires = toEpochMillis(startup2.get("expires_at"));
            long now = System.currentTimeMillis();
            // Expiry is judged by AppSettings.validateExpiry with 900000 and 300000 ms, that is 15
            // and 5 minutes, as its limits.
            if (!AppSettings.validateExpiry(expires, now, 900000L, 300000L)) {
                throw new IllegalArgumentException("频道启动授权已过期");
            }
            // Schema 2 needs brk_b64 plus the exact peer_blob_format value; schema 1 needs
            // snapshot_b64 instead.
            boolean ok = schema == 2
                    ? !getStringField(startup2, "brk_b64").isEmpty()
                    && "brk-zlib-des-v1".equals(getStringField(startup2, "peer_blob_format"))
                    : !getStringField(startup2, "snapshot_b64").isEmpty();
            // Every grant also needs startup_b64 and native_lease; schema 2 additionally needs
            // lease_id and snapshot_id.
            if (getStringField(startup2, "startup_b64").isEmpty() || !ok || getStringField(startup2, "native_lease").isEmpty() || schema == 2 && (getStringField(startup2, "lease_id").isEmpty() || getStringField(startup2, "snapshot_id").isEmpty())) {
                throw new IllegalArgumentException("频道启动授权缺少 native lease 绑定");
            }
            // The caller receives the re-serialized object, not the broker's raw text.
            startup = startup2.toString();
        }
        synchronized (ChannelSnapshot.class) {
            // Any load, revoke or session change after the middle check rejects the grant.
            if (currentSeq != sessionSeq.get() || curData.isEmpty() || !curData.equals(snapshotId) || active != session) {
                throw new SecurityException("HSJC 频道会话已切换");
            }
            // With no grant, any pending entry for the channel is removed and released again under
            // the lock before returning empty.
            if (TextUtils.isEmpty(startup)) {
                Cleanup.release(pending.remove(nativeId));
                startup = "";
            }
        }
        if (TextUtils.isEmpty(startup)) return "";
        return startup;
    }

    public static synchronized void setSession(SessionRecord record) {
        session = record;
    }

    /**
     * Only the exact catalog object yields the current sequence; any other or null site gives 0.
     */
    public static synchronized long sequenceOf(Site site) {
        return site != null && site == catalog ? sessionSeq.get() : 0L;
    }

    /**
     * Returns the current sequence when the caller's observed value is out of date, else 0; a
     * non-zero observed value counts only after a replacing load. Example: current 7, observed 5
     * gives 7 if replaceSeq is 7 and 0 if it is 6; observed 0 gives 7.
     */
    public static synchronized long staleSequence(Site site, long observed) {
        long current = sequenceOf(site);
        boolean replace = current > 0 && replaceSeq.get() == current;
        return current > 0 && observed != current && (observed == 0 || replace) ? current : 0L;
    }

    /**
     * Missing or null fields, and values Gson cannot read as a string, give an empty string;
     * numbers come back as their text, trimmed.
     */
    public static String getStringField(JsonObject obj, String field) {
        try {
            if (!obj.has(field) || obj.get(field).isJsonNull()) {
                return "";
            }
            return obj.get(field).getAsString().trim();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Values below 10000000000 are taken as seconds, e.g. 2000000000 becomes 2000000000000; larger
     * ones stay as milliseconds. Zero and negatives pass through; null or unreadable input gives
     * 0.
     */
    public static long toEpochMillis(JsonElement value) {
        try {
            if (value == null || value.isJsonNull()) {
                return 0L;
            }
            long raw = value.getAsLong();
            if (raw <= 0) {
                return raw;
            }
            if (raw < 10000000000L) {
                return raw * 1000L;
            }
            return raw;
        } catch (Throwable e) {
            return 0L;
        }
    }

    public static boolean isValidNativeId(String nativeId) {
        // Accepts 1 to 10 digits without a leading zero, and the parse below caps the value at
        // 4294967295; e.g. 0, 042 and 4294967296 are rejected.
        if (TextUtils.isEmpty(nativeId) || !nativeId.matches("[1-9][0-9]{0,9}")) {
            return false;
        }
        try {
            return Long.parseLong(nativeId) <= 4294967295L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
