/*
 * Extracts YouTube caption, playlist, video-detail and stream-format data from player and browse
 * JSON, loads and proxies crawler spiders, and also serves as a set of small adapters: object
 * pool, view binding, content info, image header probing, styled attributes, text-track wrapping,
 * layout measuring and resource tracking. One class holds all of these, and each constructor sets
 * an integer kind and three untyped slots. Stream extraction runs parseStreamFormats, then
 * parseFormats, then buildStreamFormat, which deciphers signed URLs with a Cipher built per
 * player-script URL and cached in the CipherFactory. Playlist extraction runs parsePlaylistVideos
 * into parsePlaylistItems, which recurses through fetchContinuation so that continuation pages are
 * appended to the same list. Each instance method casts the slots to the types its role needs, so
 * it has to be called on an instance built for that role.
 */
package app.youtube.parser;

import base.BaseActivity;

import anim.FrameSource;

import app.player.AccessReasonParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import androidx.viewbinding.ViewBinding;

import bytes.Arguments;
import bytes.ByteBufferStream;
import bytes.ByteBuffers;

import captions.Caption;

import chart.Container;

import cipher.Cipher;
import cipher.CipherFactory;
import cipher.CipherFunction;
import cipher.JsCall;

import client.ClientVersionParser;

import util.UrlCodec;

import app.task.Config;
import app.task.VodConfig;

import controls.SliderCallback;
import controls.SliderHandler;
import controls.SliderListener;

import decode.HeaderParser;
import decode.Key;

import details.VideoDetails;

import dialogs.DialogListener;
import app.ui.binding.SliderBinding;

import engine.ActiveThreadFactory;
import engine.LoadTask;
import engine.ResourceCallbacks;
import engine.ResourceHolder;
import engine.ResourceListener;
import engine.ResourceReference;

import fonts.ResourceFonts;

import formats.AudioFormat;
import formats.AudioVideoFormat;
import formats.Format;
import formats.Itag;
import formats.ItagItem;
import formats.VideoFormat;

import frame.FrameTicker;

import image.ImageParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import inputmethod.Drawable_Source;

import layout.Widget;
import layout.WidgetContainer;

import loader.ValueHolder;

import measure.Measure;

import media.Measurer;
import media.RenderResult;
import media.SeekMap;
import media.Sink;

import model.VideoItem;

import net.Downloader;

import playlist.PlaylistVideo;

import pooling.Resetter;

import pools.Factory;
import pools.Poolable;

import result.Result;

import app.core.StateHolder;

import subtitle.SubtitleFactory;
import subtitle.SubtitleSink;

import tasks.Checks;

import widgets.DrawableManager;
import widgets.ThemeResources;

import youtube.DecipherException;
import youtube.ExtractionException;
import youtube.ParsingException;
import youtube.YoutubeExtractor;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.media.session.q_2;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pools;
import androidx.leanback.widget.ItemAlignmentAxis;
import androidx.media3.common.C;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.ui.custom.CustomLeftRightLayout;
import com.tornerix.android.tv.ui.custom.MouseVodGridView;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderNull;
import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dalvik.system.DexClassLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaParser implements Pools.Pool, ViewBinding, Drawable_Source, ImageParser, Sink {
    // The instance plays several roles; kind selects which one and what the three slots hold.
    public int kind;
    /**
     * Role-dependent slot: the Downloader for kind 28, the wrapped Sink for kind 26, the pool
     * Factory for kind 1, the Context for kind 23, the ArrayPool for kind 25, the binding root
     * view for binding kinds, and the jar-loader StateHolder for spider loading.
     */
    public Object primary;
    /**
     * Role-dependent slot: the ClientVersionParser for kind 28, the SubtitleFactory for kind 26,
     * the Resetter for kind 1, the TypedArray for kind 23, the header-parser list for image
     * probing, and the py loader for spider loading.
     */
    public Object secondary;
    /**
     * Role-dependent slot: the CipherFactory for kind 28, the per-id subtitle SparseArray for kind
     * 26, the backing pool for kind 1, the descriptor rewinder for kind 25, and the js spider
     * holder for spider loading; for kind 23 it is created lazily as a TypedValue.
     */
    public Object tertiary;

    /**
     * Walks captions, then playerCaptionsTracklistRenderer, then captionTracks, and builds one
     * Caption per track. It returns an immutable empty list when any of those levels is absent or
     * empty.
     */
    public static List parseCaptionTracks(JsonObject playerResponse) {
        if (!playerResponse.has("captions")) {
            return Collections.emptyList();
        }
        JsonObject renderer = playerResponse.getAsJsonObject("captions").getAsJsonObject("playerCaptionsTracklistRenderer");
        // Gson returns null for a missing member from getAsJsonObject, so this check covers a
        // captions object that lacks the tracklist renderer.
        if (renderer == null || renderer.isEmpty()) {
            return Collections.emptyList();
        }
        JsonArray tracks = renderer.getAsJsonArray("captionTracks");
        if (tracks == null || tracks.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList captions = new ArrayList();
        for (int i = 0; i < tracks.size(); i++) {
            JsonObject track = tracks.get(i).getAsJsonObject();
            String languageCode = track.get("languageCode").getAsString();
            String baseUrl = track.get("baseUrl").getAsString();
            String vssId = track.get("vssId").getAsString();
            if (!(languageCode == null || baseUrl == null || vssId == null)) {
                boolean autoGenerated = vssId.startsWith("a.");
                Caption caption = new Caption(languageCode, autoGenerated);
                // The base URL goes through URL_PARAM_PATTERN and then URL_SUFFIX_PATTERN, with
                // every match removed, before it is stored on the caption.
                String cleanedUrl = Caption.URL_PARAM_PATTERN.matcher(baseUrl).replaceAll("");
                caption.url = Caption.URL_SUFFIX_PATTERN.matcher(cleanedUrl).replaceAll("");
                captions.add(caption);
            }
        }
        return captions;
    }

    /**
     * Routes a local proxy call by the "do" parameter. "js" returns null, "py" goes to a python
     * spider, and anything else, including a missing "do", goes to the jar path. Any Throwable
     * raised inside the py or jar path is swallowed and gives a null result.
     */
    public Object[] proxyRequest(Map params) {
        Object[] response = null;
        if ("js".equals(params.get("do"))) {
            return null;
        } else if ("py".equals(params.get("do"))) {
            // The py loader keeps its spiders in the ConcurrentHashMap in its k field; its m field
            // holds the key recorded by setSpiderSource.
            q_2 pyLoader = (q_2) this.secondary;
            try {
                if (!params.containsKey("siteKey")) {
                    // Without a siteKey, the spider recorded under m is used; if nothing is stored
                    // there, the resulting NullPointerException is swallowed below and null is
                    // returned.
                    response = ((Spider) ((ConcurrentHashMap) pyLoader.k).get((String) pyLoader.m)).proxyLocal(params);
                } else {
                    response = getSpiderForSite(params).proxyLocal(params);
                }
            } catch (Throwable ignored) {
            }
            return response;
        } else {
            // Jar path: the jar string recorded by setSpiderSource in quaternary is turned into a
            // key by d_2.d, which selects a Method from the secondary map.
            StateHolder jarLoader = (StateHolder) this.primary;
            try {
                Method method = (Method) ((ConcurrentHashMap) jarLoader.secondary).get(com.github.catvod.utils.d_2.d((String) jarLoader.quaternary));
                if (method != null) {
                    // The Method is invoked with a null receiver, so it has to be static; a null
                    // lookup result leaves the response as null.
                    response = (Object[]) method.invoke(null, params);
                }
            } catch (Throwable ignored) {
            }
            return response;
        }
    }

    /**
     * Resolves the spider for the request's siteKey. A spider registered in the config's
     * SiteSpider takes priority, then the spider of the matching Site, then a SpiderNull
     * placeholder.
     */
    public static Spider getSpiderForSite(Map params) {
        Site site;
        if (!params.containsKey("siteKey")) {
            return new SpiderNull();
        }
        VodConfig vodConfig = Config.config;
        String siteKey = (String) params.get("siteKey");
        // indexOf relies on the equality of Site.forKey(siteKey) with the stored sites; an unknown
        // key gives -1, and a fresh Site is used in its place.
        int index = vodConfig.sites.indexOf(Site.forKey(siteKey));
        if (index == -1) {
            site = new Site();
        } else {
            site = (Site) vodConfig.sites.get(index);
        }
        SiteSpider siteSpider = Config.config.getSpider(siteKey);
        return !siteSpider.isEmpty() ? siteSpider.spider() : !site.isEmpty() ? site.spider() : new SpiderNull();
    }

    /**
     * Follows a fixed path through the browse response down to playlistVideoListRenderer; a
     * NullPointerException from any absent level is reported as ExtractionException instead.
     */
    public LinkedList parsePlaylistVideos(JsonObject browseResponse) throws ExtractionException {
        JsonObject videoList;
        try {
            videoList = browseResponse.getAsJsonObject("contents").getAsJsonObject("twoColumnBrowseResultsRenderer").getAsJsonArray("tabs").get(0).getAsJsonObject().getAsJsonObject("tabRenderer").getAsJsonObject("content").getAsJsonObject("sectionListRenderer").getAsJsonArray("contents").get(0).getAsJsonObject().getAsJsonObject("itemSectionRenderer").getAsJsonArray("contents").get(0).getAsJsonObject().getAsJsonObject("playlistVideoListRenderer");
        } catch (NullPointerException unused) {
            throw new ExtractionException("Playlist initial data not found");
        }
        LinkedList videos = new LinkedList();
        JsonObject responseContext = browseResponse.getAsJsonObject("responseContext");
        // The client version is read from responseContext so that continuation requests can send
        // it in their header.
        String clientVersion = ((ClientVersionParser) this.secondary).parse(responseContext);
        parsePlaylistItems(videoList, videos, clientVersion);
        return videos;
    }

    /**
     * Accepts three shapes: "contents" for the first page, "continuationItems" for newer
     * continuation responses, and "continuations" for the older form. The older form triggers the
     * next fetch immediately and adds no items itself. An object with none of these keys ends the
     * recursion.
     */
    public void parsePlaylistItems(JsonObject playlist, LinkedList videos, String clientVersion) throws ExtractionException {
        JsonArray items;
        if (playlist.has("contents")) {
            items = playlist.getAsJsonArray("contents");
        } else if (playlist.has("continuationItems")) {
            items = playlist.getAsJsonArray("continuationItems");
        } else if (playlist.has("continuations")) {
            // Only the first entry of the continuations array is used; its token and tracking
            // params drive the next request.
            JsonObject continuationData = playlist.getAsJsonArray("continuations").get(0).getAsJsonObject().getAsJsonObject("nextContinuationData");
            fetchContinuation(continuationData.get("continuation").getAsString(), continuationData.get("clickTrackingParams").getAsString(), videos, clientVersion);
            return;
        } else {
            return;
        }
        // Items are appended in response order, so the list keeps playlist order across pages.
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.has("playlistVideoRenderer")) {
                JsonObject renderer = item.getAsJsonObject("playlistVideoRenderer");
                VideoItem video = new PlaylistVideo(renderer);
                // The byline and multi-run titles are flattened to text by c.textOf; a title with
                // a simpleText field uses that field directly.
                video.author = com.bumptech.glide.c.textOf(renderer.getAsJsonObject("shortBylineText"));
                JsonObject title = renderer.getAsJsonObject("title");
                if (title.has("simpleText")) {
                    video.title = title.get("simpleText").getAsString();
                } else {
                    video.title = com.bumptech.glide.c.textOf(title);
                }
                // A video counts as live when its first thumbnail URL contains
                // "/hqdefault_live.jpg?"; an empty thumbnail list leaves the flag at its default.
                if (!video.thumbnails.isEmpty()) {
                    video.live = ((String) video.thumbnails.get(0)).contains("/hqdefault_live.jpg?");
                }
                if (renderer.has("index")) {
                    // The playlist position arrives as text and is read as an int, so a simpleText
                    // of "12" gives index 12.
                    video.index = renderer.getAsJsonObject("index").get("simpleText").getAsInt();
                }
                video.playable = renderer.get("isPlayable").getAsBoolean();
                videos.add(video);
            } else if (item.has("continuationItemRenderer")) {
                JsonObject endpoint = item.getAsJsonObject("continuationItemRenderer").getAsJsonObject("continuationEndpoint");
                fetchContinuation(endpoint.getAsJsonObject("continuationCommand").get("token").getAsString(), endpoint.get("clickTrackingParams").getAsString(), videos, clientVersion);
            }
        }
    }

    /**
     * Builds a JSON body with a WEB client context, the click-tracking params and the continuation
     * token, and posts it through the Downloader held in primary. The parsed page goes back into
     * parsePlaylistItems, which makes the two methods mutually recursive, one level per page.
     */
    public void fetchContinuation(String continuation, String clickTrackingParams, LinkedList videos, String clientVersion) throws ExtractionException {
        JsonObject client = new JsonObject();
        client.addProperty("clientName", "WEB");
        client.addProperty("clientVersion", "2.20201021.03.00");
        JsonObject context = new JsonObject();
        context.add("client", client);
        JsonObject clickTracking = new JsonObject();
        clickTracking.addProperty("clickTrackingParams", clickTrackingParams);
        JsonObject body = new JsonObject();
        body.add("context", context);
        body.add("clickTracking", clickTracking);
        body.addProperty("continuation", continuation);
        // The body carries the fixed client version set above, while the header added below
        // carries the version parsed from the page.
        q_2 request = new q_2("https://www.youtube.com/youtubei/v1/browse?key=YOUR_API_KEY", body.toString());
        request.S("X-YouTube-Client-Name", "1");
        request.S("X-YouTube-Client-Version", clientVersion);
        request.S("Content-Type", "application/json");
        Result response = ((Downloader) this.primary).execute(request);
        // A failed download is reported as ExtractionException, with the downloader's error
        // message appended.
        if (!response.isSuccess()) {
            throw new ExtractionException(UrlCodec.concat("Could not load url: https://www.youtube.com/youtubei/v1/browse?key=YOUR_API_KEY, exception: ", response.getError().getMessage()));
        }
        String responseBody = (String) response.getValue();
        try {
            // Starts from an empty object, so a response with neither known key is passed on with
            // no contents and parsePlaylistItems stops there.
            JsonObject continuationObject = new JsonObject();
            JsonObject root = JsonParser.parseString(responseBody).getAsJsonObject();
            if (root.has("continuationContents")) {
                continuationObject = root.getAsJsonObject("continuationContents").getAsJsonObject("playlistVideoListContinuation");
            } else if (root.has("onResponseReceivedActions")) {
                continuationObject = root.getAsJsonArray("onResponseReceivedActions").get(0).getAsJsonObject().getAsJsonObject("appendContinuationItemsAction");
            }
            parsePlaylistItems(continuationObject, videos, clientVersion);
        } catch (ParsingException e) {
            // A ParsingException passes through unchanged; any other exception, including an
            // ExtractionException from a deeper page, is replaced by the generic parse error
            // below.
            throw e;
        } catch (Exception unused) {
            throw new ExtractionException("Could not parse playlist continuation json");
        }
    }

    /**
     * Builds VideoDetails from videoDetails. When that object is absent, only the given videoId is
     * filled in.
     */
    public static VideoDetails parseVideoInfo(JsonObject playerResponse, String videoId) {
        if (!playerResponse.has("videoDetails")) {
            VideoDetails details = new VideoDetails();
            details.videoId = videoId;
            return details;
        }
        JsonObject videoDetails = playerResponse.getAsJsonObject("videoDetails");
        // The HLS manifest URL is read only for a live video whose response also has
        // streamingData; otherwise it stays null.
        String hlsUrl = videoDetails.has("isLive") && videoDetails.get("isLive").getAsBoolean() && playerResponse.has("streamingData") ? playerResponse.getAsJsonObject("streamingData").get("hlsManifestUrl").getAsString() : null;
        VideoDetails details = new VideoDetails(videoDetails);
        details.title = videoDetails.get("title").getAsString();
        details.author = videoDetails.get("author").getAsString();
        details.live = videoDetails.has("isLive") && videoDetails.get("isLive").getAsBoolean();
        details.liveContent = videoDetails.has("isLiveContent") && videoDetails.get("isLiveContent").getAsBoolean();
        details.hlsUrl = hlsUrl;
        return details;
    }

    /**
     * Converts each format JSON into a Format appended to the given list. OTF-type streams and
     * unknown itags are skipped with a log line, and per-format parse errors are logged and
     * skipped. A DecipherException aborts the whole call.
     */
    public void parseFormats(ArrayList formats, JsonArray formatsJson, String jsUrl, boolean adaptive) throws DecipherException {
        for (int i = 0; i < formatsJson.size(); i++) {
            JsonObject formatJson = formatsJson.get(i).getAsJsonObject();
            if (!formatJson.has("type") || !"FORMAT_STREAM_TYPE_OTF".equals(formatJson.get("type").getAsString())) {
                int itagId = formatJson.get("itag").getAsInt();
                Itag itag;
                try {
                    // Itags are looked up by enum name: itag 18 becomes Itag.valueOf("i18"), and a
                    // missing constant throws IllegalArgumentException, which causes a skip.
                    itag = Itag.valueOf("i" + itagId);
                } catch (IllegalArgumentException unused) {
                    System.err.println("Error parsing format: unknown itag " + itagId);
                    continue;
                }
                try {
                    formats.add(buildStreamFormat(formatJson, jsUrl, itag, adaptive));
                } catch (DecipherException e) {
                    throw e;
                } catch (ParsingException unused) {
                    System.err.println("Error parsing YouTube format metadata");
                } catch (Exception unused) {
                    System.err.println("Unexpected YouTube format metadata");
                }
            }
        }
    }

    /**
     * Rewrites the format's url when its signatureCipher needs deciphering, then picks the Format
     * subtype from the itag and the JSON fields. The returned object is built from the mutated
     * formatJson.
     */
    public Format buildStreamFormat(JsonObject formatJson, String jsUrl, Itag itag, boolean adaptive) throws ExtractionException, DecipherException {
        if (formatJson.has("signatureCipher")) {
            JsonObject cipherData = new JsonObject();
            String[] params = formatJson.get("signatureCipher").getAsString().replace("\\u0026", "&").split("&");
            for (String param : params) {
                String[] pair = param.split("=");
                cipherData.addProperty(pair[0], pair[1]);
            }
            if (!cipherData.has("url")) {
                throw new ExtractionException("Could not found url in cipher data");
            }
            String url = cipherData.get("url").getAsString();
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException unused) {
            }
            // Deciphering applies when the URL has no "signature" and either an "s" value is
            // present or the URL lacks both "&sig=" and "&lsig=".
            if (!url.contains("signature") && (cipherData.has("s") || !url.contains("&sig=") && !url.contains("&lsig="))) {
                // The transformation steps come from the player script, so without its URL nothing
                // can be deciphered.
                if (jsUrl == null) {
                    throw new ExtractionException("deciphering is required but no js url");
                }
                String encrypted = cipherData.get("s").getAsString();
                try {
                    encrypted = URLDecoder.decode(encrypted, "UTF-8");
                } catch (UnsupportedEncodingException unused) {
                }
                // Ciphers are cached by script URL in the factory, so each player script is
                // downloaded and parsed once; later formats reuse the cached Cipher.
                CipherFactory factory = (CipherFactory) this.tertiary;
                HashMap cache = factory.cache;
                Cipher jsCipher = (Cipher) cache.get(jsUrl);
                if (jsCipher == null) {
                    q_2 request = new q_2(jsUrl, null);
                    Result response = ((Downloader) factory.downloader).execute(request);
                    if (!response.isSuccess()) {
                        throw new ExtractionException(AccessReasonParser.concat("Could not load url: ", jsUrl, ", exception: ", response.getError().getMessage()));
                    }
                    String script = (String) response.getValue();
                    // Tries each initial pattern in order until one finds the entry function name
                    // in the script; if none matches, a DecipherException is thrown.
                    Iterator iterator = factory.initialPatterns.iterator();
                    Matcher nameMatcher;
                    do {
                        if (!iterator.hasNext()) {
                            throw new DecipherException("Initial function name not found");
                        }
                        nameMatcher = ((Pattern) iterator.next()).matcher(script);
                    } while (!nameMatcher.find());
                    // The name is reduced to identifier characters and quoted, then a function
                    // body for that name is matched; group 1 holds the statements between the
                    // leading statement matched by the character class and the last statement.
                    Matcher functionMatcher = Pattern.compile(Pattern.quote(nameMatcher.group(1).replaceAll("[^$A-Za-z0-9_]", "")) + "=function\\(\\w\\)\\{[a-z=\\.\\(\\\"\\)]*;(.*);(?:.+)\\}").matcher(script);
                    if (!functionMatcher.find()) {
                        throw new DecipherException("Transformation functions not found");
                    }
                    // Each statement has to match one of CALL_PATTERNS and becomes a JsCall
                    // carrying the object name and the two captured groups; a statement that
                    // matches none throws.
                    String[] statements = functionMatcher.group(1).split(";");
                    ArrayList calls = new ArrayList(statements.length);
                    int statementCount = statements.length;
                    int statementIndex = 0;
                    nextStatement:
                    while (statementIndex < statementCount) {
                        String statement = statements[statementIndex];
                        for (Pattern pattern : CipherFactory.CALL_PATTERNS) {
                            Matcher callMatcher = pattern.matcher(statement);
                            if (callMatcher.find()) {
                                // The object name is the text before the first '.', or before the
                                // first '[' when there is no dot; for example "Xy.ab(a,3)" gives
                                // "Xy".
                                String[] dotParts = statement.split("\\.");
                                String objectName;
                                if (dotParts.length > 1) {
                                    objectName = dotParts[0];
                                } else {
                                    String[] bracketParts = statement.split("\\[");
                                    if (bracketParts.length <= 1) {
                                        // This continue moves on to the next call pattern, not the
                                        // next statement, so a statement with neither '.' nor '['
                                        // ends in the exception below.
                                        continue;
                                    }
                                    objectName = bracketParts[0];
                                }
                                calls.add(new JsCall(objectName, callMatcher.group(1), callMatcher.group(2)));
                                statementIndex++;
                                continue nextStatement;
                            }
                        }
                        throw new DecipherException("Could not parse js function");
                    }
                    // Only the first call's object name is used to find the "var NAME={...};"
                    // literal; DOTALL lets the literal span several lines.
                    Matcher objectMatcher = Pattern.compile("var " + Pattern.quote(((JsCall) calls.get(0)).objectName.replaceAll("[^$A-Za-z0-9_]", "")) + "=\\{(.*?)\\};", Pattern.DOTALL).matcher(script);
                    if (!objectMatcher.find()) {
                        throw new DecipherException("Transform object not found");
                    }
                    // Newlines are flattened and members split on ", "; each member is split at
                    // its first ':' only, so colons inside a body survive.
                    String[] members = objectMatcher.group(1).replaceAll("\n", " ").split(", ");
                    HashMap functions = new HashMap();
                    int memberCount = members.length;
                    int memberIndex = 0;
                    nextMember:
                    while (memberIndex < memberCount) {
                        String[] member = members[memberIndex].split(":", 2);
                        String name = member[0];
                        String body = member[1];
                        // A member's body is tested against each function pattern, and the first
                        // match maps the member name to that CipherFunction; a body matching none
                        // throws.
                        for (Map.Entry entry : (Set<Map.Entry>) factory.functionPatterns.entrySet()) {
                            if (((Pattern) entry.getKey()).matcher(body).find()) {
                                functions.put(name, (CipherFunction) entry.getValue());
                                memberIndex++;
                                continue nextMember;
                            }
                        }
                        throw new DecipherException("Map function not found");
                    }
                    jsCipher = new Cipher(calls, functions);
                    cache.put(jsUrl, jsCipher);
                }
                // The calls run in order, and the char array returned by each one feeds the next,
                // so reordering the calls changes the signature.
                char[] signature = encrypted.toCharArray();
                for (JsCall call : (List<JsCall>) jsCipher.calls) {
                    String functionName = call.functionName;
                    signature = ((CipherFunction) jsCipher.functions.get(functionName)).apply(call.argument, signature);
                }
                // The deciphered signature is appended as "&sig=" to the decoded URL and written
                // back into formatJson, which the Format constructors below read.
                formatJson.addProperty("url", url + "&sig=" + String.valueOf(signature));
            }
        }
        ItagItem unknown = Itag.unknown;
        // A format has video when its itag is known with a videoQuality other than 2, or when the
        // JSON carries size or width. Audio is detected the same way from audioQuality.
        boolean hasVideo = itag != unknown && itag.videoQuality != 2 || formatJson.has("size") || formatJson.has("width");
        boolean hasAudio = itag != unknown && itag.audioQuality != 2 || formatJson.has("audioQuality");
        if (hasVideo && hasAudio) {
            AudioVideoFormat format = new AudioVideoFormat(formatJson, adaptive);
            formatJson.get("audioSampleRate").getAsInt();
            formatJson.get("averageBitrate").getAsInt();
            if (formatJson.has("audioQuality")) {
                // Only the last underscore-separated part of audioQuality is kept, lower-cased;
                // for example "X_Y_MEDIUM" becomes "medium".
                String[] qualityParts = formatJson.get("audioQuality").getAsString().split("_");
                String quality = qualityParts[qualityParts.length - 1].toLowerCase();
                try {
                    UrlCodec.parseQuality(quality);
                } catch (IllegalArgumentException unused) {
                }
            }
            return format;
        }
        // When neither flag is set, the format falls through to AudioFormat.
        if (hasVideo) {
            return new VideoFormat(formatJson, adaptive);
        }
        return new AudioFormat(formatJson, adaptive);
    }

    /**
     * Wraps the obtained TypedArray in a kind 23 instance; recycleAttributes has to be called when
     * the attributes are no longer needed.
     */
    public static MediaParser fromStyledAttributes(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new MediaParser(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Requires streamingData and parses muxed "formats" first with adaptive false, then
     * "adaptiveFormats" with adaptive true, so the result keeps that order. Either array may be
     * absent.
     */
    public ArrayList parseStreamFormats(JsonObject playerResponse, String jsUrl) throws ExtractionException, DecipherException {
        if (!playerResponse.has("streamingData")) {
            throw new ExtractionException("streamingData not found");
        }
        JsonObject streamingData = playerResponse.getAsJsonObject("streamingData");
        JsonArray formats = new JsonArray();
        if (streamingData.has("formats")) {
            formats.addAll(streamingData.getAsJsonArray("formats"));
        }
        JsonArray adaptiveFormats = new JsonArray();
        if (streamingData.has("adaptiveFormats")) {
            adaptiveFormats.addAll(streamingData.getAsJsonArray("adaptiveFormats"));
        }
        // The capacity is preset to the total number of entries; skipped formats only leave it
        // partly used.
        ArrayList streamFormats = new ArrayList(adaptiveFormats.size() + formats.size());
        parseFormats(streamFormats, formats, jsUrl, false);
        parseFormats(streamFormats, adaptiveFormats, jsUrl, true);
        return streamFormats;
    }

    /**
     * Forwards directly to the wrapped Sink held in primary (kind 26).
     */
    @Override
    public void seekMap(SeekMap seekMap) {
        ((Sink) this.primary).seekMap(seekMap);
    }

    /**
     * Marks a Poolable as released, resets it and then offers it to the backing pool. The return
     * value is the pool's answer, which is false when the pool does not keep the object.
     */
    @Override
    public boolean release(Object instance) {
        if (instance instanceof Poolable) {
            ((Poolable) instance).getVerifier().released = true;
        }
        ((Resetter) this.secondary).reset(instance);
        // The reset runs before the pool takes the object back, so a later acquire never receives
        // uncleared state.
        return ((Pools.Pool) this.tertiary).release(instance);
    }

    /**
     * Content-info role: the content URI, description and link URI come from primary, secondary
     * and tertiary, while the input-content info and the permission request carry no state here.
     */
    @Override
    public Object getInputContentInfo() {
        return null;
    }

    @Override
    public Uri getContentUri() {
        return (Uri) this.primary;
    }

    @Override
    public void requestPermission() {
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) this.tertiary;
    }

    /**
     * Kind 24 decodes from the ByteBuffer in primary after rewinding it. Other kinds decode from
     * the descriptor held by the rewinder in tertiary, which rewindAndGet returns to the file
     * start first.
     */
    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        if (this.kind != 24) {
            return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder) this.tertiary).rewindAndGet().getFileDescriptor(), null, options);
        }
        ByteBuffer buffer = ByteBuffers.rewind((ByteBuffer) this.primary);
        return BitmapFactory.decodeStream(new ByteBufferStream(buffer), null, options);
    }

    @Override
    public void endTracks() {
        ((Sink) this.primary).endTracks();
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) this.secondary;
    }

    /**
     * The root view type depends on the binding kind: 5, 8 and 9 hold a LinearLayout, 6 the custom
     * layout and 7 a RelativeLayout; the rest, such as kind 10 from inflate, hold a FrameLayout.
     */
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 5:
                return (LinearLayout) this.primary;
            case 6:
                return (CustomLeftRightLayout) this.primary;
            case 7:
                return (RelativeLayout) this.primary;
            case 8:
                return (LinearLayout) this.primary;
            case 9:
                return (LinearLayout) this.primary;
            default:
                return (FrameLayout) this.primary;
        }
    }

    /**
     * Takes an object from the backing pool and creates one through the Factory when the pool is
     * empty; either way a Poolable is marked as not released, which pairs with release.
     */
    @Override
    public Object acquire() {
        Object instance = ((Pools.Pool) this.tertiary).acquire();
        if (instance == null) {
            instance = ((Factory) this.primary).create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                instance.getClass().toString();
            }
        }
        if (instance instanceof Poolable) {
            ((Poolable) instance).getVerifier().released = false;
        }
        return instance;
    }

    @Override
    public void stopGrowingBuffers() {
    }

    /**
     * Kind 16 builds two alignment axes, with tertiary aliasing secondary. Kind 21 sets up the map
     * and reference queue used by registerResource and remove, and starts a Checks task on a
     * dedicated single-thread executor. Every other kind gets the three spider loaders.
     */
    public MediaParser(int kind) {
        switch (kind) {
            case 16:
                this.kind = kind;
                this.primary = new ItemAlignmentAxis(1);
                this.secondary = new ItemAlignmentAxis(0);
                // tertiary and secondary point to the same axis object, so a change made through
                // one is visible through the other.
                this.tertiary = this.secondary;
                return;
            case 21:
                this.kind = kind;
                Executor executor = Executors.newSingleThreadExecutor(new ActiveThreadFactory());
                this.primary = new HashMap();
                this.secondary = new ReferenceQueue();
                executor.execute(new Checks(this, 27));
                return;
            default:
                this.kind = kind;
                this.primary = new StateHolder(0);
                this.secondary = new q_2(4);
                this.tertiary = new ValueHolder(12);
                return;
        }
    }

    /**
     * Kind 0: a GestureDetector bound to the container's context, with a RectF scratch rectangle;
     * the container has to be a View, since its context is taken from that cast.
     */
    public MediaParser(Container container) {
        this.kind = 0;
        GestureListener listener = new GestureListener(this);
        this.secondary = container;
        this.tertiary = new RectF();
        this.primary = new GestureDetector(((View) container).getContext(), listener);
    }

    /**
     * Generic constructor that stores the three slots as given, for roles with no dedicated
     * constructor, such as kind 24 image probing over a ByteBuffer.
     */
    public MediaParser(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    /**
     * Inflates the layout and requires both child views, returning a kind 10 binding. missingId
     * follows whichever lookup failed, so when the progress bar is found but the grid is not, the
     * exception names the grid's id.
     */
    public static MediaParser inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131624076, viewGroup, false);
        int missingId = 2131428037;
        View progress = ViewBindings.findChildViewById(view, 2131428037);
        if (progress != null) {
            ValueHolder progressHolder = new ValueHolder((ProgressBar) progress, 23);
            MouseVodGridView mouseVodGridView = (MouseVodGridView) ViewBindings.findChildViewById(view, 2131428052);
            if (mouseVodGridView != null) {
                return new MediaParser((FrameLayout) view, progressHolder, mouseVodGridView, 10);
            }
            missingId = 2131428052;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Builds one of three slider dialogs chosen by kind, 18, 19 or any other value. The host has
     * to implement the listener interface that matches the kind, or the cast fails. The dialog
     * wraps the inflated root, and a missing slider throws with its resource name.
     */
    public MediaParser(BaseActivity host, int kind) {
        this.kind = kind;
        switch (kind) {
            case 18: {
                this.secondary = (SliderListener) host;
                View view = LayoutInflater.from(host).inflate(2131624039, null, false);
                Slider slider = (Slider) ViewBindings.findChildViewById(view, 2131428130);
                if (slider != null) {
                    FrameLayout root = (FrameLayout) view;
                    this.primary = new SliderBinding(root, slider, 1);
                    this.tertiary = new AlertDialog.Builder(host).setView(root).create();
                    return;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131428130)));
            }
            case 19: {
                this.secondary = (SliderCallback) host;
                View view = LayoutInflater.from(host).inflate(2131624041, null, false);
                Slider slider = (Slider) ViewBindings.findChildViewById(view, 2131428130);
                if (slider != null) {
                    FrameLayout root = (FrameLayout) view;
                    this.primary = new SliderBinding(root, slider, 3);
                    this.tertiary = new AlertDialog.Builder(host).setView(root).create();
                    return;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131428130)));
            }
            default: {
                this.secondary = (SliderHandler) host;
                View view = LayoutInflater.from(host).inflate(2131624034, null, false);
                Slider slider = (Slider) ViewBindings.findChildViewById(view, 2131428130);
                if (slider != null) {
                    FrameLayout root = (FrameLayout) view;
                    this.primary = new SliderBinding(root, slider, 0);
                    this.tertiary = new AlertDialog.Builder(host).setView(root).create();
                    return;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131428130)));
            }
        }
    }

    /**
     * Kind 14: pairs a frame source with the calling thread's Choreographer, which requires that
     * thread to have a Looper, and with a FrameTicker that calls back into this instance.
     */
    public MediaParser(FrameSource source) {
        this.kind = 14;
        this.primary = source;
        this.secondary = Choreographer.getInstance();
        this.tertiary = new FrameTicker(this, 0);
    }

    /**
     * Kind 25: probes image headers from a file descriptor. The pool and the parser list must be
     * non-null, and the rewinder lets each probe restart at the beginning of the file.
     */
    public MediaParser(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, ArrayPool pool) {
        this.kind = 25;
        Arguments.requireNonNull(pool, "Argument must not be null");
        this.primary = pool;
        Arguments.requireNonNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        this.tertiary = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    /**
     * Kind 11: keeps the runnable with an empty CopyOnWriteArrayList and an empty HashMap.
     */
    public MediaParser(Runnable runnable) {
        this.kind = 11;
        this.secondary = new CopyOnWriteArrayList();
        this.tertiary = new HashMap();
        this.primary = runnable;
    }

    /**
     * Kind 26: wraps a Sink so that text tracks are routed through SubtitleSink wrappers that are
     * created once per track id.
     */
    public MediaParser(Sink sink, SubtitleFactory subtitleFactory) {
        this.kind = 26;
        this.primary = sink;
        this.secondary = subtitleFactory;
        this.tertiary = new SparseArray();
    }

    /**
     * Kind 28: the YouTube parsing role, holding the downloader, the version parser and the cipher
     * factory used by the playlist and format methods.
     */
    public MediaParser(YoutubeExtractor extractor, Downloader downloader, ClientVersionParser versionParser, CipherFactory cipherFactory) {
        this.kind = 28;
        this.primary = downloader;
        this.secondary = versionParser;
        this.tertiary = cipherFactory;
    }

    /**
     * Kind 1: a pool wrapper where acquire falls back to the factory and release resets objects
     * before returning them to the pool.
     */
    public MediaParser(Pools.SynchronizedPool pool, Factory factory, Resetter resetter) {
        this.kind = 1;
        this.tertiary = pool;
        this.primary = factory;
        this.secondary = resetter;
    }

    public MediaParser(StateHolder stateHolder, DialogListener listener) {
        this.kind = 15;
        this.secondary = stateHolder;
        this.primary = listener;
    }

    /**
     * Kind 27: layout measuring with an empty list, one reusable Measure and the container laid
     * out by remeasure.
     */
    public MediaParser(WidgetContainer container) {
        this.kind = 27;
        this.primary = new ArrayList();
        this.secondary = new Measure();
        this.tertiary = container;
    }

    /**
     * Kind 23: attribute reader; tertiary is left null until loadTypeface needs a TypedValue.
     */
    public MediaParser(Context context, TypedArray typedArray) {
        this.kind = 23;
        this.primary = context;
        this.secondary = typedArray;
    }

    /**
     * Sets only the kind, leaving all three slots null.
     */
    public MediaParser(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Sets the container's size with its minimums cleared, then restores them, raising negatives
     * to 0 (a stored minWidth of -5 comes back as 0). Finally it lays out the container held in
     * tertiary.
     */
    public void remeasure(WidgetContainer container, int width, int height) {
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        ((WidgetContainer) this.tertiary).layout();
    }

    /**
     * Prefers resolving the attribute's resource id through AppCompatResources; an inline value
     * (resource id 0) or a null result falls back to the TypedArray's own color list.
     */
    public ColorStateList getColorStateListAttr(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colors = AppCompatResources.getColorStateList((Context) this.primary, resourceId);
                if (colors != null) {
                    return colors;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same resolution order as the color lookup: a resource reference goes through
     * AppCompatResources, and anything else through the TypedArray.
     */
    public Drawable getDrawableAttr(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) this.primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null when the attribute is absent or is not a resource reference. The lookup holds
     * the DrawableManager's lock while its resource manager resolves the drawable.
     */
    public Drawable getCachedDrawable(int index) {
        if (((TypedArray) this.secondary).hasValue(index)) {
            int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.primary;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null when the attribute has no font resource or the context is restricted. The
     * TypedValue is created once in tertiary and reused by later calls.
     */
    public Typeface loadTypeface(int index, int style, ThemeResources callback) {
        int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if (this.tertiary == null) {
            this.tertiary = new TypedValue();
        }
        TypedValue typedValue = (TypedValue) this.tertiary;
        Context context = (Context) this.primary;
        if (context.isRestricted()) {
            return null;
        }
        return ResourceFonts.loadFont(context, resourceId, typedValue, style, callback, true, false);
    }

    /**
     * Recycling gives the TypedArray back to the framework, so the attribute getters above cannot
     * be used on this instance afterwards.
     */
    public void recycleAttributes() {
        ((TypedArray) this.secondary).recycle();
    }

    /**
     * Asks each header parser in turn and returns the first orientation that is not unknown. In
     * the descriptor path, each attempt opens a fresh buffered stream and, whether it succeeds or
     * throws, releases the stream's buffer and rewinds the descriptor, so the next parser and a
     * later decode read from the start.
     */
    @Override
    public int getImageOrientation() throws IOException {
        if (this.kind != 24) {
            ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.tertiary;
            ArrayPool pool = (ArrayPool) this.primary;
            ArrayList parsers = (ArrayList) this.secondary;
            int size = parsers.size();
            for (int index = 0; index < size; index++) {
                HeaderParser parser = (HeaderParser) parsers.get(index);
                RecyclableBufferedInputStream reader = null;
                int orientation;
                try {
                    reader = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    orientation = parser.getOrientation(reader, pool);
                } catch (Throwable th) {
                    if (reader != null) {
                        reader.release();
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                reader.release();
                rewinder.rewindAndGet();
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            }
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // ByteBuffer path (kind 24): the buffer is rewound in a finally block after each parser,
        // so a parser that throws or stops partway does not shift the next one's starting
        // position.
        ByteBuffer buffer = ByteBuffers.rewind((ByteBuffer) this.primary);
        ArrayPool pool = (ArrayPool) this.tertiary;
        // A null result from rewinding means there is nothing to probe, and unknown is returned.
        if (buffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        List parsers = (List) this.secondary;
        int size = parsers.size();
        for (int index = 0; index < size; index++) {
            HeaderParser parser = (HeaderParser) parsers.get(index);
            int orientation;
            try {
                orientation = parser.getOrientation(buffer, pool);
            } finally {
                ByteBuffers.rewind(buffer);
            }
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Same parser loop as getImageOrientation, but it stops at the first type other than UNKNOWN;
     * the ByteBuffer path hands the rewound buffer to ImageHeaderParserUtils.getType.
     */
    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        if (this.kind != 24) {
            ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.tertiary;
            ArrayPool pool = (ArrayPool) this.primary;
            List parsers = (List) this.secondary;
            int size = parsers.size();
            for (int index = 0; index < size; index++) {
                HeaderParser parser = (HeaderParser) parsers.get(index);
                RecyclableBufferedInputStream reader = null;
                ImageHeaderParser.ImageType type;
                try {
                    reader = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    type = parser.getType(reader);
                } catch (Throwable th) {
                    if (reader != null) {
                        reader.release();
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                reader.release();
                rewinder.rewindAndGet();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        ByteBuffer buffer = ByteBuffers.rewind((ByteBuffer) this.primary);
        return ImageHeaderParserUtils.getType((List) this.secondary, buffer);
    }

    /**
     * Non-text tracks are forwarded on every call. A text track id is wrapped once and cached in
     * the SparseArray, so calling track(3, text) twice returns the same SubtitleSink, while a
     * video track 3 goes straight to the sink each time.
     */
    @Override
    public RenderResult track(int id, int type) {
        Sink sink = (Sink) this.primary;
        if (type != C.TRACK_TYPE_TEXT) {
            return sink.track(id, type);
        }
        SparseArray outputs = (SparseArray) this.tertiary;
        SubtitleSink existing = (SubtitleSink) outputs.get(id);
        if (existing != null) {
            return existing;
        }
        SubtitleSink created = new SubtitleSink(sink.track(id, type), (SubtitleFactory) this.secondary);
        outputs.put(id, created);
        return created;
    }

    /**
     * Fills the single shared Measure from the widget, lets the measurer size it and copies the
     * size and baseline back. It returns whether the measurer asked for a solver pass. Because the
     * Measure is reused, calls on one instance must not overlap.
     */
    public boolean layoutChild(Measurer measurer, Widget widget, boolean forced) {
        int[] behaviors = widget.dimensionBehaviors;
        int horizontal = behaviors[0];
        Measure measure = (Measure) this.secondary;
        measure.horizontalBehavior = horizontal;
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measuredNeedsSolverPass = false;
        measure.forced = forced;
        boolean horizontalMatch = measure.horizontalBehavior == 3;
        boolean verticalMatch = measure.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        int[] defaults = widget.matchConstraintDefaults;
        // A dimension with behaviour 3, a positive ratio and default 4 is switched to behaviour 1
        // before measuring; for example, horizontal 3 with ratio 1.5 and defaults[0] = 4 is
        // measured as horizontal 1.
        if (horizontalRatio && defaults[0] == 4) {
            measure.horizontalBehavior = 1;
        }
        if (verticalRatio && defaults[1] == 4) {
            measure.verticalBehavior = 1;
        }
        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.baselineDistance = measure.measuredBaseline;
        // hasBaseline is recomputed from the copied distance, overriding the measured flag, so a
        // baseline of 0 counts as no baseline.
        widget.hasBaseline = widget.baselineDistance > 0;
        // forced is cleared after measuring, so the flag set for this call does not reach the next
        // one.
        measure.forced = false;
        return measure.measuredNeedsSolverPass;
    }

    /**
     * Records which source a later proxyRequest should use: the py key in the py loader, or the
     * jar string in the jar loader. The ".js" check comes first, so an api containing ".js"
     * records nothing, even if it also contains ".py".
     */
    public void setSpiderSource(String pyKey, String api, String jar) {
        boolean isJs = api.contains(".js");
        boolean isPy = api.contains(".py");
        boolean isJar = api.startsWith("csp_");
        if (isJs) {
            // nothing is recorded for js sources
        } else if (isPy) {
            ((q_2) this.secondary).m = pyKey;
        } else if (isJar) {
            ((StateHolder) this.primary).quaternary = jar;
        }
    }

    /**
     * Returns a cached or newly created spider for the api type. Branches are checked in the order
     * py, js, jar, so an api containing ".py" takes the py path. Any failure while creating a
     * spider gives a SpiderNull that is not cached, so the next call tries again.
     */
    public Spider loadSpider(String key, String api, String ext, String jar) {
        boolean isJs = api.contains(".js");
        boolean isPy = api.contains(".py");
        boolean isJar = api.startsWith("csp_");
        if (isPy) {
            q_2 pyLoader = (q_2) this.secondary;
            ConcurrentHashMap spiders = (ConcurrentHashMap) pyLoader.k;
            try {
                if (spiders.containsKey(key)) {
                    return (Spider) spiders.get(key);
                }
                // Python spiders are created by reflectively calling spider(Context, String) on
                // the loader object in l, then initialised with ext and cached under the site key.
                Spider spider = (Spider) pyLoader.l.getClass().getMethod("spider", Context.class, String.class).invoke(pyLoader.l, App.instance, api);
                spider.init(App.instance, ext);
                spiders.put(key, spider);
                return spider;
            } catch (Throwable unused) {
                return new SpiderNull();
            }
        } else if (isJs) {
            // The js branch does not create spiders; an unknown key gets a SpiderNull stored under
            // it, and later lookups return that same placeholder.
            ConcurrentHashMap spiders = (ConcurrentHashMap) ((ValueHolder) this.tertiary).value;
            Spider spider = (Spider) spiders.get(key);
            if (spider != null) {
                return spider;
            }
            Spider nullSpider = new SpiderNull();
            spiders.put(key, nullSpider);
            return nullSpider;
        } else if (isJar) {
            StateHolder jarLoader = (StateHolder) this.primary;
            try {
                // Jar spiders are cached under d_2.d(jar) followed by the site key, so the same
                // site key in two different jars gives two entries.
                String jarKey = com.github.catvod.utils.d_2.d(jar);
                String spiderKey = jarKey + key;
                ConcurrentHashMap spiders = (ConcurrentHashMap) jarLoader.tertiary;
                if (spiders.containsKey(spiderKey)) {
                    return (Spider) spiders.get(spiderKey);
                }
                ConcurrentHashMap loaders = (ConcurrentHashMap) jarLoader.primary;
                // A class loader is created once per jar key; later spiders from that jar reuse
                // it.
                if (!loaders.containsKey(jarKey)) {
                    jarLoader.load(jarKey, jar);
                }
                // The class name is the api text after "csp_": for example "csp_Foo" loads
                // com.github.catvod.spider.Foo, which needs a public no-argument constructor.
                Spider spider = (Spider) ((DexClassLoader) loaders.get(jarKey)).loadClass("com.github.catvod.spider." + api.split("csp_")[1]).newInstance();
                spider.init(App.instance, ext);
                spiders.put(spiderKey, spider);
                return spider;
            } catch (Throwable unused) {
                return new SpiderNull();
            }
        } else {
            return new SpiderNull();
        }
    }

    /**
     * Registers a tracked reference for the key, using the queue in secondary. A reference it
     * replaces is cleared and loses its resource, so removing it later reports nothing.
     */
    public synchronized void registerResource(Key key, LoadTask resource) {
        ResourceReference reference = new ResourceReference(key, resource, (ReferenceQueue) this.secondary);
        ResourceReference previous = (ResourceReference) ((HashMap) this.primary).put(key, reference);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * The map entry is removed and the resource read under this instance's lock. The release
     * callback then runs outside the lock, and only for a cacheable reference that still holds a
     * resource.
     */
    public void remove(ResourceReference reference) {
        ResourceHolder resource;
        synchronized (this) {
            ((HashMap) this.primary).remove(reference.key);
            if (!reference.cacheable) {
                return;
            }
            resource = reference.resource;
            if (resource == null) {
                return;
            }
        }
        // The released resource is wrapped in a new LoadTask for the key, with the listener in
        // tertiary as its callbacks, and reported to that listener.
        LoadTask released = new LoadTask(resource, true, false, reference.key, (ResourceCallbacks) this.tertiary);
        ((ResourceListener) this.tertiary).onResourceReleased(reference.key, released);
    }
}
