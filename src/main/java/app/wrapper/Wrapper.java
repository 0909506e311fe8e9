/*
 * Combines many unrelated roles in one class: Room schema creation and checking, RTSP and HLS
 * media-period callbacks, a MediaCodec input queue, an image format check, ContentInfo and header
 * builders, migration grouping, window-inset and swipe-dismiss hooks, and result handling for
 * account, update and payment requests. Each constructor stores a role number in variant and, for
 * most roles, the object that role works on in delegate. Methods cast delegate to the type their
 * role needs, so calling a method meant for another role fails with ClassCastException. Methods
 * serving several roles switch on variant and send every unlisted number to a default branch. The
 * RTSP and HLS methods read and write fields of the period or source in delegate, the request
 * callbacks report to listeners held there, and the static schema methods work only on the
 * database passed in.
 */
package app.wrapper;

import app.player.ChannelController;

import D1.DiagnosticsCallback;

import E0.UpstreamFormatChangedListener;

import H0.RtspHeaders;
import H0.RtspMediaPeriod;
import H0.RtspMediaSource;
import H0.RtspMediaTrack;
import H0.RtspMessageChannel;
import H0.RtspSessionTiming;
import H0.RtspTrackTiming;

import K0.SmoothStreamingMediaParser;

import L.BuilderCompat;
import L.ContentInfoCompat;

import L0.HlsSampleStreamWrapperCallback;
import L0.SequenceableLoader;
import L0.TrackGroupArray;

import P0.Loader;

import android.app.Activity;
import android.content.ClipData;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.ProgressBar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.auth.AuthResponse;
import app.auth.PendingOrder;
import app.auth.MaintenanceTask;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.ResultCallback2;
import app.auth.ResultListener;
import app.auth.SessionPaymentCallback;
import app.auth.SessionState;
import app.auth.UpdateInfo;

import app.cache.Cache;
import app.callback.LoadCallback;
import app.live.callback.HistoryHelper;
import app.settings.AppSettings;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import com.github.catvod.utils.Prefs;
import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Which variant numbers are valid for a method is settled only by the casts inside it. For
 * example, onLoadError treats 18 as an RTSP data loadable and any other number as a
 * message-channel receiver, so an instance built for an unrelated role still enters the default
 * branch and fails on its casts.
 */
public class Wrapper implements AccessibilityViewCommand, SequenceableLoader.Callback, OnApplyWindowInsetsListener, D0.MediaCodecBufferEnqueuer, DiagnosticsCallback, D3.ImageDecoder.Factory, UpstreamFormatChangedListener, ResultCallback, Loader.Callback, HlsSampleStreamWrapperCallback, ViewBinding, ParsingLoadable.Parser, L.Compat, BuilderCompat {
    // Selects which of the merged behaviours this instance provides.
    public int variant;
    // The object the selected behaviour works on.
    public Object delegate;

    /**
     * Maps the role number to a fresh delegate: 3 gives a SparseArray, 7 an A0.ConstructorSupplier
     * built with 3, 12 a ConcurrentHashMap, 13 the LinkedHashMap that addMigrations fills, 17 the
     * header multimap builder used by addHeader, and 25 the XmlPullParserFactory used by parse.
     */
    public Wrapper(int variant) {
        this.variant = variant;
        switch (variant) {
            case 3:
                this.delegate = new SparseArray<>();
                return;
            // Variant 6 leaves delegate null, so any method that dereferences it on such an
            // instance throws NullPointerException. requestFocusCompat checks for null first and
            // returns.
            case 6:
                return;
            case 7:
                this.delegate = new A0.ConstructorSupplier(3);
                return;
            case 12:
                this.delegate = new ConcurrentHashMap<>();
                return;
            case 13:
                this.delegate = new LinkedHashMap<>();
                return;
            case 17:
                this.delegate = new ImmutableListMultimap.Builder<>();
                return;
            case 25:
                // The checked XmlPullParserException from newInstance is rethrown unchecked with
                // its cause kept, so a variant 25 instance never exists without a factory in
                // delegate.
                try {
                    this.delegate = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
            // Any role number without its own case, including numbers other methods switch on such
            // as 14, 15 and 18, gets a B0.e_2 built with 5 from this constructor.
            default:
                this.delegate = new B0.e_2(5);
                return;
        }
    }

    /**
     * Creates the nine tables and their unique indices, then records the schema identity in
     * room_master_table. IF NOT EXISTS makes each statement a no-op when the object already
     * exists, so running this on an existing database keeps its rows but also keeps any older
     * column layout; validateSchema is what detects such a mismatch. The column lists here and the
     * expected TableInfo objects in validateSchema must be changed together.
     */
    public static void createTables(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `Keep` (`key` TEXT NOT NULL, `siteName` TEXT, `vodName` TEXT, `vodPic` TEXT, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Site` (`key` TEXT NOT NULL, `searchable` INTEGER, `changeable` INTEGER, PRIMARY KEY(`key`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Live` (`name` TEXT NOT NULL, `boot` INTEGER NOT NULL, `pass` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // The Track key column is nullable, and SQLite treats NULL values as distinct in a unique
        // index. Rows with a null key therefore never conflict under index_Track_key_player_type,
        // while two rows with the same non-null key, player and type do.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `group` INTEGER NOT NULL, `track` INTEGER NOT NULL, `player` INTEGER NOT NULL, `key` TEXT, `name` TEXT, `selected` INTEGER NOT NULL, `adaptive` INTEGER NOT NULL)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Track_key_player_type` ON `Track` (`key`, `player`, `type`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `url` TEXT, `json` TEXT, `name` TEXT, `logo` TEXT, `home` TEXT, `parse` TEXT)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Config_url_type` ON `Config` (`url`, `type`)");
        // Unlike Track and Config, the Device id has no NOT NULL, which is why validateSchema
        // expects its id column with the not-null flag false. The DownloadTask id below follows
        // the same pattern.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `name` TEXT, `ip` TEXT, `type` INTEGER NOT NULL)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Device_uuid_name` ON `Device` (`uuid`, `name`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `History` (`key` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `vodFlag` TEXT, `vodRemarks` TEXT, `episodeUrl` TEXT, `revSort` INTEGER NOT NULL, `revPlay` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `opening` INTEGER NOT NULL, `ending` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `speed` REAL NOT NULL, `player` INTEGER NOT NULL, `scale` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Download` (`id` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `folderName` TEXT, `url` TEXT, `header` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadTask` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parentId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `taskStatus` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `taskType` INTEGER NOT NULL, `downloadSize` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `url` TEXT, `hash` TEXT, `file` INTEGER, `fileName` TEXT, `localPath` TEXT, `thumbnailPath` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        // The index name and its column order must equal the TableInfo.Index built for
        // DownloadTask in validateSchema, or validation fails even though the table works.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DownloadTask_id_url` ON `DownloadTask` (`id`, `url`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id keeps exactly one row in room_master_table,
        // overwriting the stored hash each time this runs.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37f3e389d660e69de7dc209d06a2781e')");
    }

    /**
     * Checks the nine tables in the fixed order Keep, Site, Live, Track, Config, Device, History,
     * Download, DownloadTask. For each one it builds the expected TableInfo, reads the real one
     * with TableInfo.read and compares them with equals. The first mismatch returns a failed
     * result and the tables after it are not examined. A result with valid true and a null message
     * comes back only after all nine match.
     */
    public static RoomOpenHelper.ValidationResult validateSchema(SupportSQLiteDatabase database) {
        HashMap keepColumns = new HashMap(7);
        // Column arguments are the name, the declared type, the not-null flag, the position in the
        // primary key counted from 1 (0 for columns outside it) and the default value, which is
        // null for every column here.
        keepColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        keepColumns.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, 1));
        keepColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, 1));
        keepColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, 1));
        keepColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        keepColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        keepColumns.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
        // Keep, Site, Live, History and Download are expected with empty foreign-key and index
        // sets.
        TableInfo expectedKeep = new TableInfo("Keep", keepColumns, new HashSet(0), new HashSet(0));
        TableInfo foundKeep = TableInfo.read(database, "Keep");
        // TableInfo.equals compares the whole description, so a column that is missing or added,
        // or whose not-null flag or key position differs, makes this branch return.
        if (!expectedKeep.equals(foundKeep)) {
            // The message is the entity label followed by the expected and the found TableInfo
            // text on separate lines, so both layouts can be compared side by side.
            return new RoomOpenHelper.ValidationResult(false, "Keep(com.tornerix.android.tv.bean.Keep).\n Expected:\n" + expectedKeep + "\n Found:\n" + foundKeep);
        }
        HashMap siteColumns = new HashMap(3);
        siteColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        siteColumns.put("searchable", new TableInfo.Column("searchable", "INTEGER", false, 0, null, 1));
        siteColumns.put("changeable", new TableInfo.Column("changeable", "INTEGER", false, 0, null, 1));
        TableInfo expectedSite = new TableInfo("Site", siteColumns, new HashSet(0), new HashSet(0));
        TableInfo foundSite = TableInfo.read(database, "Site");
        if (!expectedSite.equals(foundSite)) {
            return new RoomOpenHelper.ValidationResult(false, "Site(com.tornerix.android.tv.bean.Site).\n Expected:\n" + expectedSite + "\n Found:\n" + foundSite);
        }
        HashMap liveColumns = new HashMap(3);
        liveColumns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        liveColumns.put("boot", new TableInfo.Column("boot", "INTEGER", true, 0, null, 1));
        liveColumns.put("pass", new TableInfo.Column("pass", "INTEGER", true, 0, null, 1));
        TableInfo expectedLive = new TableInfo("Live", liveColumns, new HashSet(0), new HashSet(0));
        TableInfo foundLive = TableInfo.read(database, "Live");
        if (!expectedLive.equals(foundLive)) {
            return new RoomOpenHelper.ValidationResult(false, "Live(com.tornerix.android.tv.bean.Live).\n Expected:\n" + expectedLive + "\n Found:\n" + foundLive);
        }
        // Track is the first table checked that has an index: its expected set holds one unique
        // index matching the one createTables declares, and its foreign-key set is empty.
        HashMap trackColumns = new HashMap(9);
        trackColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        trackColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        trackColumns.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, 1));
        trackColumns.put("track", new TableInfo.Column("track", "INTEGER", true, 0, null, 1));
        trackColumns.put("player", new TableInfo.Column("player", "INTEGER", true, 0, null, 1));
        trackColumns.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        trackColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        trackColumns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        trackColumns.put("adaptive", new TableInfo.Column("adaptive", "INTEGER", true, 0, null, 1));
        HashSet trackForeignKeys = new HashSet(0);
        HashSet trackIndices = new HashSet(1);
        // The index is expected to be unique, over key, player and type in that order, each
        // ascending. Reordering the columns in createTables without changing this list makes
        // validation fail.
        trackIndices.add(new TableInfo.Index("index_Track_key_player_type", true, Arrays.asList("key", "player", "type"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo expectedTrack = new TableInfo("Track", trackColumns, trackForeignKeys, trackIndices);
        TableInfo foundTrack = TableInfo.read(database, "Track");
        if (!expectedTrack.equals(foundTrack)) {
            return new RoomOpenHelper.ValidationResult(false, "Track(com.tornerix.android.tv.bean.Track).\n Expected:\n" + expectedTrack + "\n Found:\n" + foundTrack);
        }
        HashMap configColumns = new HashMap(9);
        configColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        configColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        configColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        configColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        configColumns.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        configColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        configColumns.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        configColumns.put("home", new TableInfo.Column("home", "TEXT", false, 0, null, 1));
        configColumns.put("parse", new TableInfo.Column("parse", "TEXT", false, 0, null, 1));
        HashSet configForeignKeys = new HashSet(0);
        HashSet configIndices = new HashSet(1);
        configIndices.add(new TableInfo.Index("index_Config_url_type", true, Arrays.asList("url", "type"), Arrays.asList("ASC", "ASC")));
        TableInfo expectedConfig = new TableInfo("Config", configColumns, configForeignKeys, configIndices);
        TableInfo foundConfig = TableInfo.read(database, "Config");
        if (!expectedConfig.equals(foundConfig)) {
            return new RoomOpenHelper.ValidationResult(false, "Config(com.tornerix.android.tv.bean.Config).\n Expected:\n" + expectedConfig + "\n Found:\n" + foundConfig);
        }
        HashMap deviceColumns = new HashMap(5);
        // The id is the primary key (position 1) but is expected nullable, matching the Device
        // DDL, which omits NOT NULL. The Track and Config ids are expected not-null because their
        // DDL says so.
        deviceColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        deviceColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        deviceColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        deviceColumns.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        deviceColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        HashSet deviceForeignKeys = new HashSet(0);
        HashSet deviceIndices = new HashSet(1);
        deviceIndices.add(new TableInfo.Index("index_Device_uuid_name", true, Arrays.asList("uuid", "name"), Arrays.asList("ASC", "ASC")));
        TableInfo expectedDevice = new TableInfo("Device", deviceColumns, deviceForeignKeys, deviceIndices);
        TableInfo foundDevice = TableInfo.read(database, "Device");
        if (!expectedDevice.equals(foundDevice)) {
            return new RoomOpenHelper.ValidationResult(false, "Device(com.tornerix.android.tv.bean.Device).\n Expected:\n" + expectedDevice + "\n Found:\n" + foundDevice);
        }
        HashMap historyColumns = new HashMap(17);
        historyColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        historyColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, 1));
        historyColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, 1));
        historyColumns.put("vodFlag", new TableInfo.Column("vodFlag", "TEXT", false, 0, null, 1));
        historyColumns.put("vodRemarks", new TableInfo.Column("vodRemarks", "TEXT", false, 0, null, 1));
        historyColumns.put("episodeUrl", new TableInfo.Column("episodeUrl", "TEXT", false, 0, null, 1));
        historyColumns.put("revSort", new TableInfo.Column("revSort", "INTEGER", true, 0, null, 1));
        historyColumns.put("revPlay", new TableInfo.Column("revPlay", "INTEGER", true, 0, null, 1));
        historyColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        historyColumns.put("opening", new TableInfo.Column("opening", "INTEGER", true, 0, null, 1));
        historyColumns.put("ending", new TableInfo.Column("ending", "INTEGER", true, 0, null, 1));
        historyColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        historyColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        // speed is the only REAL column checked; every other numeric column is INTEGER.
        historyColumns.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        historyColumns.put("player", new TableInfo.Column("player", "INTEGER", true, 0, null, 1));
        historyColumns.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, 1));
        historyColumns.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
        TableInfo expectedHistory = new TableInfo("History", historyColumns, new HashSet(0), new HashSet(0));
        TableInfo foundHistory = TableInfo.read(database, "History");
        if (!expectedHistory.equals(foundHistory)) {
            return new RoomOpenHelper.ValidationResult(false, "History(com.tornerix.android.tv.bean.History).\n Expected:\n" + expectedHistory + "\n Found:\n" + foundHistory);
        }
        HashMap downloadColumns = new HashMap(7);
        downloadColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        downloadColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, 1));
        downloadColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, 1));
        downloadColumns.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, 1));
        downloadColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        downloadColumns.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, 1));
        downloadColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        TableInfo expectedDownload = new TableInfo("Download", downloadColumns, new HashSet(0), new HashSet(0));
        TableInfo foundDownload = TableInfo.read(database, "Download");
        if (!expectedDownload.equals(foundDownload)) {
            return new RoomOpenHelper.ValidationResult(false, "Download(com.tornerix.android.tv.bean.Download).\n Expected:\n" + expectedDownload + "\n Found:\n" + foundDownload);
        }
        HashMap taskColumns = new HashMap(17);
        // As with Device, the DownloadTask id is expected nullable because its DDL has no NOT
        // NULL.
        taskColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        taskColumns.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
        taskColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, 1));
        taskColumns.put("taskStatus", new TableInfo.Column("taskStatus", "INTEGER", true, 0, null, 1));
        taskColumns.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        taskColumns.put("taskType", new TableInfo.Column("taskType", "INTEGER", true, 0, null, 1));
        taskColumns.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, 1));
        taskColumns.put("downloadSpeed", new TableInfo.Column("downloadSpeed", "INTEGER", true, 0, null, 1));
        taskColumns.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, 1));
        taskColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        taskColumns.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
        taskColumns.put("file", new TableInfo.Column("file", "INTEGER", false, 0, null, 1));
        taskColumns.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        taskColumns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        taskColumns.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, 1));
        taskColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        taskColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        HashSet taskForeignKeys = new HashSet(0);
        HashSet taskIndices = new HashSet(1);
        // Matches index_DownloadTask_id_url from createTables: unique, columns id then url, both
        // ascending.
        taskIndices.add(new TableInfo.Index("index_DownloadTask_id_url", true, Arrays.asList("id", "url"), Arrays.asList("ASC", "ASC")));
        TableInfo expectedTask = new TableInfo("DownloadTask", taskColumns, taskForeignKeys, taskIndices);
        TableInfo foundTask = TableInfo.read(database, "DownloadTask");
        if (!expectedTask.equals(foundTask)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadTask(com.tornerix.android.tv.bean.DownloadTask).\n Expected:\n" + expectedTask + "\n Found:\n" + foundTask);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Passes this instance itself, not its delegate, to RtspHeaders.
     */
    public RtspHeaders createHelper() {
        return new RtspHeaders(this);
    }

    /**
     * An RtspUdpUnsupportedTransportException arriving before period.isUsingRtpTcp is set goes to
     * retryWithRtpTcp and is not stored. Any other error, or one arriving once isUsingRtpTcp is set,
     * replaces period.playbackException.
     */
    public void setError(A0.RtspPlaybackException error) {
        boolean isInterleaved = error instanceof H0.RtspUdpUnsupportedTransportException;
        RtspMediaPeriod period = (RtspMediaPeriod) this.delegate;
        if (isInterleaved && !period.isUsingRtpTcp) {
            period.retryWithRtpTcp();
        } else {
            // Each later error overwrites the stored one, so only the most recent error that did
            // not go to retryWithRtpTcp stays in playbackException.
            period.playbackException = error;
        }
    }

    /**
     * Works in three passes over the period in delegate. It reports each selected track whose path
     * no longer appears in the timings, hands RTP timestamps and sequence numbers to the matching
     * loaders, and then settles any pending seek. Example: with a pending seek at 5000000 and a
     * requested seek also at 5000000, both are cleared at the end. If the request had moved to
     * 8000000 in the meantime, only the pending value is cleared and seekToUs(8000000) is issued.
     */
    public void updateSources(long startTimeMs, ImmutableList timings) {
        ArrayList paths = new ArrayList<>(timings.size());
        for (int i = 0; i < timings.size(); i++) {
            String path = ((RtspTrackTiming) timings.get(i)).uri.getPath();
            // A timing uri with no path makes checkNotNull throw here, before any period state has
            // been touched, so the whole update is abandoned.
            Assertions.checkNotNull(path);
            paths.add(path);
        }
        RtspMediaPeriod period = (RtspMediaPeriod) this.delegate;
        int index = 0;
        // The stale check compares paths only, while the loader match below needs the full uri to
        // be equal. A track whose path is listed but whose uri differs in another part passes this
        // check yet gets no timestamps.
        while (index < period.selectedLoadInfos.size()) {
            if (!paths.contains(((H0.RtpLoadInfo) period.selectedLoadInfos.get(index)).getTrackUri().getPath())) {
                // This loop does not stop at the first stale track. Each missing path repeats
                // onSeekingUnsupported() and, while a seek is pending, the resets that follow it.
                period.listener.onSeekingUnsupported();
                if (period.isSeekPending()) {
                    period.notifyDiscontinuity = true;
                    period.pendingSeekPositionUs = C.TIME_UNSET;
                    period.requestedSeekPositionUs = C.TIME_UNSET;
                    period.pendingSeekPositionUsForTcpRetry = C.TIME_UNSET;
                }
            }
            index++;
        }
        for (int i = 0; i < timings.size(); i++) {
            RtspTrackTiming timing = (RtspTrackTiming) timings.get(i);
            Uri uri = timing.uri;
            int loaderIndex = 0;
            H0.RtpDataLoadable loadable = null;
            // Scans the period's loader wrappers in order. loadable stays null when no wrapper
            // fits, and that timing is then skipped.
            while (true) {
                ArrayList loaders = period.rtspLoaderWrappers;
                if (loaderIndex >= loaders.size()) {
                    break;
                }
                // Canceled loaders are skipped. Only the first loader that is not canceled and
                // whose uri equals the timing's uri gets the timestamps.
                if (!((H0.RtspLoaderWrapper) loaders.get(loaderIndex)).canceled) {
                    H0.RtpLoadInfo info = ((H0.RtspLoaderWrapper) loaders.get(loaderIndex)).loadInfo;
                    if (info.getTrackUri().equals(uri)) {
                        loadable = info.dataLoadable;
                        break;
                    }
                }
                loaderIndex++;
            }
            if (loadable != null) {
                // The same RTP timestamp sets the loadable's base timestamp and, when the seek
                // condition holds, anchors seekToUs against startTimeMs.
                long rtpTimestamp = timing.rtpTimestamp;
                loadable.setTimestamp(rtpTimestamp);
                loadable.setSequenceNumber(timing.sequenceNumber);
                // The start time is applied only while the pending and the requested seek positions
                // are equal, the same condition that lets the seek below finish without seeking again.
                if (period.isSeekPending() && period.pendingSeekPositionUs == period.requestedSeekPositionUs) {
                    loadable.seekToUs(startTimeMs, rtpTimestamp);
                }
            }
        }
        // pendingSeekPositionUs is cleared before either branch runs. requestedSeekPositionUs is
        // cleared only when nothing newer was requested; otherwise it is used for a new seek.
        if (period.isSeekPending()) {
            long pendingPosition = period.pendingSeekPositionUs;
            long seekPosition = period.requestedSeekPositionUs;
            period.pendingSeekPositionUs = C.TIME_UNSET;
            if (pendingPosition == seekPosition) {
                period.requestedSeekPositionUs = C.TIME_UNSET;
            } else {
                period.seekToUs(period.requestedSeekPositionUs);
            }
        } else if (period.pendingSeekPositionUsForTcpRetry != C.TIME_UNSET && period.isUsingRtpTcp) {
            period.seekToUs(period.pendingSeekPositionUsForTcpRetry);
            period.pendingSeekPositionUsForTcpRetry = C.TIME_UNSET;
        }
    }

    /**
     * Every prepared child calls this, and pendingPrepareCount is decremented each time. Only the
     * call that brings it to zero or below builds the merged groups. Earlier calls return without
     * doing anything.
     */
    public void onPrepared() {
        B0.HlsMediaPeriod period = (B0.HlsMediaPeriod) this.delegate;
        if (--period.pendingPrepareCount > 0) {
            return;
        }
        int totalGroups = 0;
        // The first pass only sums group counts to size the array. Example: wrappers holding 2 and
        // 3 groups give an array of 5, filled at indices 0 to 1 from the first wrapper and 2 to 4
        // from the second, so the merged order follows sampleStreamWrappers.
        for (B0.HlsSampleStreamWrapper wrapper : period.sampleStreamWrappers) {
            wrapper.assertIsPrepared();
            totalGroups += wrapper.trackGroups.length;
        }
        TrackGroup[] groups = new TrackGroup[totalGroups];
        int groupIndex = 0;
        for (B0.HlsSampleStreamWrapper wrapper : period.sampleStreamWrappers) {
            wrapper.assertIsPrepared();
            int count = wrapper.trackGroups.length;
            int i = 0;
            while (i < count) {
                wrapper.assertIsPrepared();
                groups[groupIndex] = wrapper.trackGroups.get(i);
                i++;
                groupIndex++;
            }
        }
        // trackGroups is assigned before the callback's onPrepared, so the callback already sees the
        // merged groups.
        period.trackGroups = new TrackGroupArray(groups);
        period.callback.onPrepared(period);
    }

    /**
     * Marks the timeline as not seekable and notifies, leaving the duration, live and placeholder
     * flags as they were.
     */
    public void resetState() {
        RtspMediaSource source = (RtspMediaSource) this.delegate;
        source.timelineIsSeekable = false;
        source.notifySourceInfoRefreshed();
    }

    /**
     * A null cause gives an IOException carrying only the message. The error is stored, not
     * thrown, and replaces any earlier preparationError.
     */
    public void setLoadError(String message, IOException cause) {
        IOException error;
        if (cause == null) {
            error = new IOException(message);
        } else {
            error = new IOException(message, cause);
        }
        ((RtspMediaPeriod) this.delegate).preparationError = error;
    }

    /**
     * Loader infos are created in track order with their index, and each is started before the
     * next. onSourceInfoRefreshed(timing) runs only after all of them are added.
     */
    public void setTrackGroups(RtspSessionTiming timing, ImmutableList tracks) {
        int i = 0;
        RtspMediaPeriod period;
        while (true) {
            int size = tracks.size();
            // period is read from delegate at the top of every pass, including the final one that
            // breaks, so it is set even for an empty list. With no tracks, no loader is added, yet
            // onSourceInfoRefreshed still runs.
            period = (RtspMediaPeriod) this.delegate;
            if (i >= size) {
                break;
            }
            RtspMediaTrack track = (RtspMediaTrack) tracks.get(i);
            H0.RtspLoaderWrapper loaderInfo = new H0.RtspLoaderWrapper(period, track, i, period.rtpDataChannelFactory);
            period.rtspLoaderWrappers.add(loaderInfo);
            loaderInfo.startLoading();
            i++;
        }
        period.listener.onSourceInfoRefreshed(timing);
    }

    /**
     * Converts the session window from milliseconds to microseconds. Example: startTimeMs 1000 and
     * stopTimeMs 61000 give 60000 ms, stored as 60000000 us, with the timeline seekable and not
     * live.
     */
    public void updateWindow(RtspSessionTiming timing) {
        long start = timing.startTimeMs;
        long end = timing.stopTimeMs;
        long durationUs = Util.msToUs(end - start);
        RtspMediaSource source = (RtspMediaSource) this.delegate;
        source.timelineDurationUs = durationUs;
        // timelineIsSeekable and timelineIsLive are always opposite: an end equal to the sentinel
        // clears the first and sets the second. timelineIsPlaceholder is always reset to false
        // before notifySourceInfoRefreshed() runs.
        source.timelineIsSeekable = !(end == C.TIME_UNSET);
        source.timelineIsLive = end == C.TIME_UNSET;
        source.timelineIsPlaceholder = false;
        source.notifySourceInfoRefreshed();
    }

    /**
     * Picks a target view for L.ShowSoftInputRunnable. A view in edit mode or acting as a text
     * editor requests focus and is used itself. Any other view defers to whatever already holds
     * focus in its root, then to the root's android.R.id.content view. The runnable is posted only
     * when that target has window focus, and posting makes it run after the current work on the
     * view's thread.
     */
    public void requestFocusCompat() {
        View view = (View) this.delegate;
        if (view == null) {
            return;
        }
        View focusedView;
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            focusedView = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            focusedView = view;
        }
        if (focusedView == null) {
            focusedView = view.getRootView().findViewById(android.R.id.content);
        }
        if (focusedView != null && focusedView.hasWindowFocus()) {
            focusedView.post(new L.ShowSoftInputRunnable(focusedView, 0));
        }
    }

    /**
     * A null MIME type, or one that fails MimeTypes.isImage, gives FORMAT_UNSUPPORTED_TYPE. jpeg,
     * webp, bmp and png give FORMAT_HANDLED. heif gives FORMAT_HANDLED only on API 26 and above.
     * Every other type, including heif on older APIs, gives FORMAT_UNSUPPORTED_SUBTYPE.
     */
    public int supportsFormat(Format format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null && MimeTypes.isImage(mimeType)) {
            // String switch matching is exact and case-sensitive, so a type such as image/JPEG
            // passes MimeTypes.isImage but is not treated as jpeg.
            switch (mimeType) {
                case "image/heif":
                    if (Util.SDK_INT >= Build.VERSION_CODES.O) {
                        // The other four arguments of RendererCapabilities.create are 0 in every
                        // return of this method, so only the format-level result varies.
                        return RendererCapabilities.create(C.FORMAT_HANDLED, 0, 0, 0, 0);
                    }
                    break;
                case "image/jpeg":
                case "image/webp":
                case "image/bmp":
                case "image/png":
                    return RendererCapabilities.create(C.FORMAT_HANDLED, 0, 0, 0, 0);
                default:
                    break;
            }
            return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE, 0, 0, 0, 0);
        }
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE, 0, 0, 0, 0);
    }

    /**
     * getFlags, getClip, getSource and getWrapped read the framework ContentInfo held by variant
     * 27 and fail with ClassCastException on any other delegate.
     */
    @Override
    public int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    /**
     * The framework crypto info comes from getFrameworkCryptoInfo, and the offset passed to
     * MediaCodec is always 0, so encrypted sample data must start at the beginning of the input
     * buffer at index.
     */
    @Override
    public void queueSecureInputBuffer(int index, CryptoInfo cryptoData, long presentationTimeUs, int flags) {
        MediaCodec.CryptoInfo cryptoInfo = cryptoData.getFrameworkCryptoInfo();
        ((MediaCodec) this.delegate).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
    }

    /**
     * Forwards the bundle to the codec unchanged, at the moment of the call.
     */
    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.delegate).setParameters(bundle);
    }

    /**
     * As in queueSecureInputBuffer, the offset is fixed at 0, so size counts bytes from the start
     * of the buffer.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.delegate).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.delegate).getClip();
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.delegate;
        boolean canSwipe = behavior.canSwipeDismissView(view);
        int rtl = 0;
        if (canSwipe) {
            // The view moves left by its width when the swipe direction is 0 in RTL or 1 in LTR,
            // and right in all other cases.
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                rtl = 1;
            }
            // Example with a view 300 px wide: direction 1 in LTR shifts it by -300, direction 1
            // in RTL by +300, direction 0 in RTL by -300, and any other direction value by +300.
            int direction = SwipeDismissAccess.swipeDirection(behavior);
            ViewCompat.offsetLeftAndRight(view, direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            // The owner removes or finishes the dismissed view.
            if (behavior.getListener() != null) {
                behavior.getListener().onDismiss(view);
            }
            return true;
        }
        // Returns true only when behavior.canSwipeDismissView allows the view. Otherwise the offset and alpha are
        // left unchanged.
        return false;
    }

    /**
     * The queue methods hand each buffer to the codec at once and keep nothing here, so there is
     * nothing held to drop.
     */
    @Override
    public void flush() {
    }

    /**
     * Builds the framework ContentInfo from the builder, wraps it in a variant 27 Wrapper through
     * the ContentInfo constructor, and hands that to ContentInfoCompat.
     */
    @Override
    public ContentInfoCompat build() {
        return new ContentInfoCompat(new Wrapper(((ContentInfo.Builder) this.delegate).build()));
    }

    /**
     * The root is the ProgressBar held in delegate; the cast throws if this instance holds
     * anything else.
     */
    @Override
    public View getRoot() {
        return (ProgressBar) this.delegate;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    @Override
    public void onResultReceived(int code, Serializable data) {
        // For these three codes, data must be a Throwable or the cast throws. The result code is
        // set for every code.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION || code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Throwable error = (Throwable) data;
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(code);
    }

    @Override
    public void onLoadCompleted(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        switch (this.variant) {
            case 18:
                {
                    H0.RtpDataLoadable dataLoadable = (H0.RtpDataLoadable) loadable;
                    RtspMediaPeriod period = (RtspMediaPeriod) this.delegate;
                    // When the buffered position is nonzero, only the first loader whose loadable
                    // is this one is handled, and the client's rtspState is then set to 1.
                    // Otherwise retryWithRtpTcp runs only while isUsingRtpTcp is false.
                    if (period.getBufferedPositionUs() != 0L) {
                        for (int i = 0; i < period.rtspLoaderWrappers.size(); i++) {
                            H0.RtspLoaderWrapper loaderInfo = (H0.RtspLoaderWrapper) period.rtspLoaderWrappers.get(i);
                            if (loaderInfo.loadInfo.dataLoadable == dataLoadable) {
                                loaderInfo.cancelLoad();
                                break;
                            }
                        }
                        period.rtspClient.rtspState = 1;
                        return;
                    }
                    if (!period.isUsingRtpTcp) {
                        period.retryWithRtpTcp();
                    }
                    return;
                }
            default:
                {
                    // Variants other than 18 only cast the loadable, which throws
                    // ClassCastException for anything but a message-channel receiver; otherwise no
                    // state changes on completion.
                    RtspMessageChannel.Receiver otherLoadable = (RtspMessageChannel.Receiver) loadable;
                    return;
                }
        }
    }

    /**
     * setExtras, setLinkUri and setFlags change the ContentInfo.Builder that the ClipData
     * constructor stores. build reads that builder, so they must run before it.
     */
    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.delegate).setExtras(bundle);
    }

    /**
     * For variant 18 the retry count period.portBindingRetryCount is shared by every loadable of
     * the period and is never reset here. Example: with the count at 0, 1 or 2 a BindException
     * cause returns Loader.RETRY; from 3 on, it returns Loader.DONT_RETRY. When period.prepared is false the error is
     * stored in preparationError, and any other cause is stored in playbackException with the
     * loadable's uri text.
     */
    @Override
    public Loader.LoadErrorAction onLoadError(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        switch (this.variant) {
            case 18:
                {
                    H0.RtpDataLoadable dataLoadable = (H0.RtpDataLoadable) loadable;
                    RtspMediaPeriod period = (RtspMediaPeriod) this.delegate;
                    // The unprepared check comes first, so even a BindException before preparation
                    // is stored as preparationError and not retried.
                    if (!period.prepared) {
                        period.preparationError = error;
                    } else if (error.getCause() instanceof BindException) {
                        // The post-increment compares the old count and then adds one, so the
                        // count also grows on the call that falls through to DONT_RETRY: a count
                        // of 3 fails the test and becomes 4.
                        if (period.portBindingRetryCount++ < 3) {
                            return Loader.RETRY;
                        }
                    } else {
                        // The stored exception carries the track uri as text together with the
                        // IOException, replacing any earlier playbackException.
                        period.playbackException = new A0.RtspPlaybackException(dataLoadable.rtspMediaTrack.uri.toString(), error);
                    }
                    return Loader.DONT_RETRY;
                }
            default:
                {
                    RtspMessageChannel.Receiver otherLoadable = (RtspMessageChannel.Receiver) loadable;
                    // getClass() on messageListener throws NullPointerException when it is null, and
                    // that check runs only while the channel is not closed.
                    if (!((RtspMessageChannel) this.delegate).closed) {
                        ((RtspMessageChannel) this.delegate).messageListener.getClass();
                    }
                    return Loader.DONT_RETRY;
                }
        }
    }

    @Override
    public void m() {
    }

    @Override
    public void onSuccess(Object result) {
        // The variant 14 and 15 branches do nothing once their activity is finishing. The default
        // branch has no activity check and always reports to the payment callback, through either
        // onError or onSuccess.
        switch (this.variant) {
            case 14:
                {
                    // On success the listener gets AuthManager.getStoredUser(), read at this
                    // moment, rather than the result argument.
                    RequestOptions options = (RequestOptions) result;
                    ResultCallback2 callback = (ResultCallback2) this.delegate;
                    if (!((Activity) callback.activity).isFinishing()) {
                        boolean bound = AuthManager.isMemberNow();
                        ResultListener listener = (ResultListener) callback.callback;
                        if (!bound) {
                            // An unbound device gets a PlayAuthResult with code 3 and a fixed
                            // message. The bound path either returns the stored user at once when
                            // callback.active is false, or passes it with callback.disposed and
                            // the listener to AuthManager.handleMemberAccess.
                            listener.onFailure(new PlayAuthResult(3, "当前设备未绑定账号", 0));
                        } else {
                            RequestOptions current = AuthManager.getStoredUser();
                            if (!callback.active) {
                                listener.onSuccess(current);
                            } else {
                                AuthManager.handleMemberAccess((Activity) callback.activity, current, callback.disposed, listener);
                            }
                        }
                    }
                    return;
                }
            case 15:
                {
                    SessionState state = (SessionState) result;
                    Activity activity = (Activity) this.delegate;
                    if (!activity.isFinishing()) {
                        // With no update available a fixed notice is shown through
                        // HistoryHelper.show; otherwise AuthManager.showUpdateDialog gets the
                        // activity, the update info and a new MaintenanceTask(3).
                        UpdateInfo update = state.getUpgrade();
                        if (!AuthManager.isUpdateAvailable(update)) {
                            HistoryHelper.show("已是最新版本");
                        } else {
                            AuthManager.showUpdateDialog(activity, update, new MaintenanceTask(3));
                        }
                    }
                    return;
                }
            default:
                {
                    // Three outcomes in order. A changed session, checked with the session id,
                    // version and logout id stored in the payment callback, gives one fixed error.
                    // An unsuccessful response gives another. Only a successful response in the
                    // same session clears the pending order and completes.
                    AuthResponse response = (AuthResponse) result;
                    SessionPaymentCallback payment = (SessionPaymentCallback) ((ChannelController) this.delegate).extra;
                    if (!AuthManager.checkStoredBinding(payment.sessionId, payment.version, payment.logoutId)) {
                        ((SessionPaymentCallback) ((ChannelController) this.delegate).extra).callback.onError("账号会话已切换");
                    } else if (!response.success) {
                        ((SessionPaymentCallback) ((ChannelController) this.delegate).extra).callback.onError("权益已到账，播放授权正在刷新");
                    } else {
                        String ownerTag = ((SessionPaymentCallback) ((ChannelController) this.delegate).extra).ownerTag;
                        // With an owner tag, the pending order preference is cleared only if the
                        // stored token verifies for this session's version and logout id and also
                        // names the same owner. Otherwise clearPendingRedemption handles the session.
                        if (ownerTag != null && !ownerTag.isEmpty()) {
                            SessionPaymentCallback current = (SessionPaymentCallback) ((ChannelController) this.delegate).extra;
                            String owner = current.ownerTag;
                            long sessionId = current.sessionId;
                            int version = current.version;
                            String logoutId = current.logoutId;
                            String accountId = AppSettings.getPendingOrder();
                            PendingOrder token = PendingOrder.parse(accountId);
                            // The pending order is accepted only if its token matches this
                            // session's version and logout id together with the hash
                            // AuthManager.hashIdentity builds from them and the current
                            // AppSettings token, and if its order number equals the owner tag.
                            if (token.matches(version, logoutId, AuthManager.hashIdentity(version, logoutId, AppSettings.getToken())) && token.orderNo.equals(owner)) {
                                Object lock = AuthManager.lock;
                                // Both conditions are checked again while holding
                                // AuthManager.lock. The preference is cleared only if the binding
                                // and the stored pending order are still the ones read before
                                // taking the lock.
                                synchronized (lock) {
                                    if (AuthManager.matchesStoredBinding(sessionId, version, logoutId) && AppSettings.getPendingOrder().equals(accountId == null ? "" : accountId)) {
                                        Prefs.put("", "auth_pending_membership_order");
                                    }
                                }
                            }
                        } else {
                            SessionPaymentCallback current = (SessionPaymentCallback) ((ChannelController) this.delegate).extra;
                            // Without an owner tag, the decision is left to
                            // AuthManager.clearPendingRedemption with the session id, version and
                            // logout id.
                            AuthManager.clearPendingRedemption(current.sessionId, current.version, current.logoutId);
                        }
                        Object options = ((ChannelController) this.delegate).value;
                        // The LoadCallback(22) event is posted and Cache.clear() runs before the
                        // caller's onSuccess, which receives holder.value cast to RequestOptions.
                        EventBus.getDefault().post(new LoadCallback(22));
                        Object sameOptions = ((ChannelController) this.delegate).value;
                        Cache.clear();
                        ChannelController holder = (ChannelController) this.delegate;
                        ((SessionPaymentCallback) holder.extra).callback.onSuccess((RequestOptions) holder.value);
                    }
                    return;
                }
        }
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.delegate).setLinkUri(uri);
    }

    @Override
    public void onUpstreamFormatChanged() {
        RtspMediaPeriod period = (RtspMediaPeriod) this.delegate;
        // The work is posted to period.handler instead of running inline.
        period.handler.post(new H0.o_2(period, 1));
    }

    @Override
    public Object parse(Uri uri, InputStream inputStream) throws ParserException {
        // The delegate is the factory from variant 25, and each call gets a new parser from it, so
        // a parser is never shared between calls.
        try {
            // A null encoding in setInput lets the parser detect the encoding itself. Parser
            // errors are rethrown as ParserException.
            XmlPullParser parser = ((XmlPullParserFactory) this.delegate).newPullParser();
            parser.setInput(inputStream, null);
            // SmoothStreamingMediaParser receives the manifest uri as text, and its result is cast
            // to K0.SsManifest.
            return (K0.SsManifest) new SmoothStreamingMediaParser(uri.toString()).parse(parser);
        } catch (XmlPullParserException e) {
            // The ParserException carries no message, only the XmlPullParserException as its
            // cause.
            throw ParserException.createForMalformedManifest(null, e);
        }
    }

    @Override
    public void onContinueLoadingRequested(SequenceableLoader source) {
        B0.HlsSampleStreamWrapper wrapper = (B0.HlsSampleStreamWrapper) source;
        B0.HlsMediaPeriod period = (B0.HlsMediaPeriod) this.delegate;
        // Every child source forwards the same period to callback.s. The child itself is not used.
        period.callback.onContinueLoadingRequested(period);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    @Override
    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.delegate).setFlags(flags);
    }

    /**
     * Only variant 27 prints its wrapped ContentInfo; every other variant falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (this.variant) {
            case 27:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void onLoadCanceled(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // A cancel changes nothing for either variant. Each branch only casts the loadable, which
        // throws ClassCastException for the wrong loadable type.
        switch (this.variant) {
            case 18:
                {
                    H0.RtpDataLoadable dataLoadable = (H0.RtpDataLoadable) loadable;
                    return;
                }
            default:
                {
                    RtspMessageChannel.Receiver otherLoadable = (RtspMessageChannel.Receiver) loadable;
                    return;
                }
        }
    }

    /**
     * Trims both parts, maps the name through RtspHeaders.convertToStandardHeaderName, and puts
     * the pair into the multimap builder, which keeps repeated names as separate entries in
     * insertion order. Example: name " cseq " and value " 4 " are trimmed to "cseq" and "4" before
     * the name conversion. A null name or value throws NullPointerException at trim.
     */
    public void addHeader(String name, String value) {
        String headerName = RtspHeaders.convertToStandardHeaderName(name.trim());
        String headerValue = value.trim();
        ((ImmutableListMultimap.Builder) this.delegate).put(headerName, headerValue);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The previous inset callback is removed before its replacement is built, and
        // addBottomSheetCallback skips a callback it already holds. Together they keep exactly one
        // callback per dialog in the behavior.
        C3.BottomSheetDialog dialog = (C3.BottomSheetDialog) this.delegate;
        C3.EdgeToEdgeCallback previous = dialog.edgeToEdgeCallback;
        if (previous != null) {
            dialog.behavior.removeBottomSheetCallback(previous);
        }
        (dialog.edgeToEdgeCallback = new C3.EdgeToEdgeCallback(dialog.bottomSheet, insets)).setWindow(dialog.getWindow());
        dialog.behavior.addBottomSheetCallback(dialog.edgeToEdgeCallback);
        // The insets are returned unchanged, so this listener does not consume them and views
        // below still receive them.
        return insets;
    }

    /**
     * Splits each line at the first colon plus at most one following whitespace character, and the
     * limit of 2 keeps later colons in the value. Example: "Range: npt=0.000-" gives "Range" and
     * "npt=0.000-", and "Session:abc:def" gives "Session" and "abc:def". A line with no colon,
     * such as an empty line, yields one part and is skipped.
     */
    public void addHeaders(List headerLines) {
        for (int i = 0; i < headerLines.size(); i++) {
            String header = (String) headerLines.get(i);
            String[] split = header.split(":\\s?", 2);
            if (split.length == 2) {
                addHeader(split[0], split[1]);
            }
        }
    }

    /**
     * Groups migrations by start version, then by end version. The outer LinkedHashMap keeps start
     * versions in the order first seen, and each inner TreeMap sorts end versions ascending. A
     * second migration with the same start and end replaces the first. Example: 1→3, 1→2 and 2→3
     * give {1: {2, 3}, 2: {3}}.
     */
    public void addMigrations(Migration... migrations) {
        // A null array throws at once through Intrinsics.checkNotNullParameter; a null element
        // would throw NullPointerException when its startVersion is read.
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        for (Migration migration : migrations) {
            int startVersion = migration.startVersion;
            LinkedHashMap byStart = (LinkedHashMap) this.delegate;
            Integer startKey = startVersion;
            Object existing = byStart.get(startKey);
            if (existing == null) {
                existing = new TreeMap<>();
                byStart.put(startKey, existing);
            }
            TreeMap byEnd = (TreeMap) existing;
            int endVersion = migration.endVersion;
            if (byEnd.containsKey(endVersion)) {
                Objects.toString(byEnd.get(Integer.valueOf(endVersion)));
                migration.toString();
            }
            byEnd.put(endVersion, migration);
        }
    }

    @Override
    public void onError(String message) {
        switch (this.variant) {
            case 14:
                {
                    ResultCallback2 callback = (ResultCallback2) this.delegate;
                    if (!((Activity) callback.activity).isFinishing()) {
                        // The failure code depends only on whether AuthManager.hasAccount() is
                        // true, and the message is passed through unchanged.
                        int code = AuthManager.hasAccount() ? 10 : 2;
                        PlayAuthResult failure = new PlayAuthResult(code, message, 0);
                        ((ResultListener) callback.callback).onFailure(failure);
                    }
                    return;
                }
            case 15:
                if (!((Activity) this.delegate).isFinishing()) {
                    // TextUtils.isEmpty covers both null and empty, replacing either with a fixed
                    // failure notice.
                    HistoryHelper.show(TextUtils.isEmpty(message) ? "检测更新失败" : message);
                }
                return;
            default:
                {
                    SessionPaymentCallback payment = (SessionPaymentCallback) ((ChannelController) this.delegate).extra;
                    // While the stored binding still matches, the caller gets a fixed prefix
                    // joined with the message through v0.a0_2.e. Otherwise it gets the
                    // session-changed text, and the original message is dropped.
                    payment.callback.onError(AuthManager.checkStoredBinding(payment.sessionId, payment.version, payment.logoutId)
                            ? v0.a0_2.e("权益已到账，播放授权刷新失败：", message) : "账号会话已切换");
                    return;
                }
        }
    }

    /**
     * Variant 26 holds a framework ContentInfo.Builder for the clip and source, filled by the
     * setters and turned into a ContentInfoCompat by build.
     */
    public Wrapper(ClipData clipData, int source) {
        this.variant = 26;
        this.delegate = new ContentInfo.Builder(clipData, source);
    }

    public Wrapper(ContentInfo contentInfo) {
        this.variant = 27;
        // getClass() makes a null contentInfo throw NullPointerException here rather than on first
        // use.
        contentInfo.getClass();
        this.delegate = contentInfo;
    }

    public Wrapper(View view) {
        this.variant = 29;
        Wrapper impl;
        // API 30 and above store the view in L.Impl30. Older versions wrap it in a variant 28 Wrapper
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            L.Impl30 insetsImpl = new L.Impl30(view, 28);
            impl = insetsImpl;
            insetsImpl.view = view;
        } else {
            // The inner Wrapper comes from the (Object, int) constructor, so it holds the view
            // with variant 28 while this instance stays variant 29.
            impl = new Wrapper(view, 28);
        }
        this.delegate = impl;
    }

    public Wrapper(WindowInsetsController windowInsetsController) {
        this.variant = 29;
        // This path has no view, so L.Impl30 gets null and works only through the controller.
        L.Impl30 insetsImpl = new L.Impl30(null, 28);
        insetsImpl.controller = windowInsetsController;
        this.delegate = insetsImpl;
    }

    public Wrapper(ImmutableList tracks) {
        this.variant = 21;
        // Guava's copyOf rejects null elements with NullPointerException, so a variant 21 instance
        // never holds nulls.
        this.delegate = ImmutableList.copyOf(tracks);
    }

    /**
     * Takes delegate and variant as given, with no checks, so the caller must pair each role
     * number with the type that role's methods cast to.
     */
    public Wrapper(Object delegate, int variant) {
        this.variant = variant;
        this.delegate = delegate;
    }

    /**
     * Builds a header set through the variant 17 multimap builder. User-Agent and CSeq are always
     * added, in that order, and Session follows only when sessionId is non-null. Example: cSeq 7
     * is added as the text "7".
     */
    public Wrapper(String userAgent, String sessionId, int cSeq) {
        this(17);
        addHeader("User-Agent", userAgent);
        addHeader("CSeq", String.valueOf(cSeq));
        if (sessionId != null) {
            addHeader("Session", sessionId);
        }
    }
}
