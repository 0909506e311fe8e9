package app.youtube.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import captions.Caption;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import details.VideoDetails;

import formats.AudioFormat;
import formats.AudioVideoFormat;
import formats.Format;
import formats.VideoFormat;

import model.VideoItem;

import net.Downloader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import youtube.DecipherException;
import youtube.ExtractionException;
import youtube.YoutubeExtractor;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YoutubeParserTest {

    // A player script with the scramble routine Xy: reverse, drop 2, swap the first with the 4th.
    static final String SCRIPT = "var Ab={rv:function(a){a.reverse()},\n"
            + "sp:function(a,b){a.splice(0,b)},\n"
            + "sw:function(a,b){var c=a[0];a[0]=a[b%a.length];a[b%a.length]=c}};\n"
            + "Xy=function(a){a=a.split(\"\");Ab.rv(a,3);Ab.sp(a,2);Ab.sw(a,3);return a.join(\"\")};\n";

    HttpServer server;
    /**
     * Holds response bodies keyed by request path; a browse answer is keyed by the path plus '/'
     * plus the continuation token.
     */
    final Map<String, String> files = new HashMap<>();
    /**
     * Holds one entry per browse call: the query, the client-version header and the raw body,
     * joined by spaces.
     */
    final List<String> browseRequests = new ArrayList<>();
    MediaParser parser;

    @Before
    public void serve() throws Exception {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String text = this.files.get(path);
            if (path.equals("/youtubei/v1/browse")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                this.browseRequests.add(exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("X-YouTube-Client-Version") + " " + body);
                // The body is read once, so the token lookup parses the same string that was
                // logged.
                text = this.files.get(path + "/" + JsonParser.parseString(body).getAsJsonObject().get("continuation").getAsString());
            }
            byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            // A missing file answers 404. A length of -1 sends no body when there are no bytes,
            // which also happens for a file whose text is empty.
            exchange.sendResponseHeaders(text == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        this.server.start();
        int port = this.server.getAddress().getPort();
        // The parser posts to its fixed https://www.youtube.com address: the client sends that to loopback.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().host().equals("www.youtube.com")) {
                // Only the scheme, host and port change; the path and the query, such as the key
                // parameter, stay as the parser wrote them.
                request = request.newBuilder().url(request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build();
            }
            return chain.proceed(request);
        }).build();
        this.parser = new YoutubeExtractor(new Downloader(client)).parser;
    }

    @After
    public void stop() {
        this.server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + path;
    }

    static JsonObject json(String text) {
        // Every single quote becomes a double quote, so text in the test JSON can't contain an
        // apostrophe.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void formatsCarryTheSignatureDecipheredFromThePlayerScript() throws Exception {
        this.files.put("/s/player.js", SCRIPT);
        // Format 18 is muxed and ciphered with s, sp=sig and an encoded url. Among the adaptive
        // formats, 137 is video and 140 is audio, while 999 is not recognized and is dropped,
        // leaving 3.
        JsonObject response = json("{'streamingData':{'formats':[{'itag':18,'mimeType':'video/mp4','audioSampleRate':'44100','averageBitrate':500,"
                + "'width':640,'height':360,'signatureCipher':'s=0123456789&sp=sig&url=https%3A%2F%2Fr1.example%2Fvideoplayback%3Fitag%3D18'}],"
                + "'adaptiveFormats':[{'itag':137,'width':1920,'height':1080,'url':'https://r1.example/v137'},"
                + "{'itag':140,'audioQuality':'AUDIO_QUALITY_MEDIUM','audioSampleRate':'44100','url':'https://r1.example/a140'},"
                + "{'itag':999,'url':'https://r1.example/unknown'}]}}");
        List<Format> formats = this.parser.parseStreamFormats(response, url("/s/player.js"));
        assertEquals(3, formats.size());
        // "0123456789" reversed, its first 2 dropped, then the first swapped with the 4th.
        assertTrue(formats.get(0) instanceof AudioVideoFormat);
        // Trace: 0123456789 reversed is 9876543210; dropping 2 leaves 76543210; swapping index 0
        // with index 3 % 8 = 3 gives 46573210, which is appended to the decoded url under sp's
        // name, sig.
        assertEquals("https://r1.example/videoplayback?itag=18&sig=46573210", formats.get(0).url);
        assertEquals(1080, ((VideoFormat) formats.get(1)).height);
        assertTrue(formats.get(2) instanceof AudioFormat);
        assertEquals("https://r1.example/a140", formats.get(2).url);
    }

    @Test
    public void missingFieldsAndUnreadableScriptsAreReported() throws Exception {
        try {
            // Without streamingData the whole call fails instead of returning an empty list.
            this.parser.parseStreamFormats(new JsonObject(), null);
            fail();
        } catch (ExtractionException e) {
            assertEquals("streamingData not found", e.getMessage());
        }
        // A ciphered format without a script, and a muxed one without averageBitrate, are skipped.
        assertTrue(this.parser.parseStreamFormats(json("{'streamingData':{'formats':[{'itag':18,'signatureCipher':'s=ab&url=https%3A%2F%2Fr1.example%2Fv'},"
                + "{'itag':22,'audioSampleRate':'44100','url':'https://r1.example/v22'}]}}"), null).isEmpty());
        JsonObject ciphered = json("{'streamingData':{'formats':[{'itag':18,'signatureCipher':'s=ab&url=https%3A%2F%2Fr1.example%2Fv'}]}}");
        this.files.put("/s/plain.js", "var x=1;");
        // Xy is still present in this script, so the failure moves from finding the initial
        // function to the map function, while plain.js fails at the first lookup.
        this.files.put("/s/odd.js", SCRIPT.replace("a.reverse()", "a.sort()"));
        String[][] cases = {{"/s/plain.js", "Initial function name not found"}, {"/s/odd.js", "Map function not found"}};
        // Each case expects its own DecipherException message, and fail names the script when no
        // exception is thrown.
        for (String[] c : cases) {
            try {
                this.parser.parseStreamFormats(ciphered, url(c[0]));
                fail(c[0]);
            } catch (DecipherException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        // A script that can't be loaded skips the format, as a missing script does.
        assertTrue(this.parser.parseStreamFormats(ciphered, url("/s/none.js")).isEmpty());
    }

    @Test
    public void videoDetailsComeFromThePlayerResponse() {
        // live is taken from isLive, hlsUrl from streamingData.hlsManifestUrl and thumbnails from
        // videoDetails.thumbnail.
        VideoDetails details = MediaParser.parseVideoInfo(json("{'videoDetails':{'videoId':'v1','title':'Launch','author':'Space','isLive':true,"
                + "'isLiveContent':true,'thumbnail':{'thumbnails':[{'url':'https://i.example/v1.jpg'}]}},"
                + "'streamingData':{'hlsManifestUrl':'https://m.example/v1.m3u8'}}"), "v1");
        assertEquals("Launch", details.title);
        assertEquals("Space", details.author);
        assertTrue(details.live);
        assertEquals("https://m.example/v1.m3u8", details.hlsUrl);
        assertEquals("https://i.example/v1.jpg", details.thumbnails.get(0));
        // With no videoDetails, the id passed in is kept and everything else stays null.
        VideoDetails bare = MediaParser.parseVideoInfo(new JsonObject(), "v2");
        assertEquals("v2", bare.videoId);
        assertNull(bare.title);
    }

    @Test
    public void captionTracksKeepLanguageCleanUrlAndAutoFlag() {
        List<Caption> captions = MediaParser.parseCaptionTracks(json("{'captions':{'playerCaptionsTracklistRenderer':{'captionTracks':["
                + "{'languageCode':'en','baseUrl':'https://c.example/t?v=1&lang=en&fmt=srv3','vssId':'a.en'},"
                + "{'languageCode':'de','baseUrl':'https://c.example/t?v=1&tlang=fr&','vssId':'.de'}]}}}"));
        assertEquals(2, captions.size());
        assertEquals("en", captions.get(0).languageCode);
        assertEquals("https://c.example/t?v=1&lang=en", captions.get(0).url);
        assertTrue(captions.get(0).autoGenerated);
        assertEquals("https://c.example/t?v=1", captions.get(1).url);
        assertFalse(captions.get(1).autoGenerated);
        // An input without a captions object yields an empty list, not an error.
        assertTrue(MediaParser.parseCaptionTracks(new JsonObject()).isEmpty());
    }

    static String video(String id, String title) {
        // The thumbnail URL contains hqdefault_live, which the playlist test expects to mark the
        // video as live.
        return "{'playlistVideoRenderer':{'videoId':'" + id + "','title':{'runs':[{'text':'" + title + "'}]},'shortBylineText':{'runs':[{'text':'Chan'}]},"
                + "'index':{'simpleText':'1'},'isPlayable':true,'thumbnail':{'thumbnails':[{'url':'https://i.example/vi/" + id + "/hqdefault_live.jpg?x'}]}}}";
    }

    static String next(String token) {
        // The token selects the browse answer from files, and ctp- plus the token is the
        // click-tracking value the request must send.
        return "{'continuationItemRenderer':{'continuationEndpoint':{'clickTrackingParams':'ctp-" + token + "','continuationCommand':{'token':'" + token + "'}}}}";
    }

    @Test
    public void playlistVideosFollowTheirContinuations() throws Exception {
        // Page 2 comes as an appended action, page 3 as an old-style continuation.
        this.files.put("/youtubei/v1/browse/t1", json("{'onResponseReceivedActions':[{'appendContinuationItemsAction':{'continuationItems':[" + video("c", "Third") + "," + next("t2") + "]}}]}").toString());
        this.files.put("/youtubei/v1/browse/t2", json("{'continuationContents':{'playlistVideoListContinuation':{'contents':[" + video("d", "Fourth") + "]}}}").toString());
        // cver under serviceTrackingParams is sent as the X-YouTube-Client-Version header of each
        // browse request, as the log check below shows.
        JsonObject page = json("{'responseContext':{'serviceTrackingParams':[{'params':[{'key':'cver','value':'2.20240101.00.00'}]}]},"
                + "'contents':{'twoColumnBrowseResultsRenderer':{'tabs':[{'tabRenderer':{'content':{'sectionListRenderer':{'contents':[{'itemSectionRenderer':{'contents':[{'playlistVideoListRenderer':{'contents':["
                + video("a", "First") + "," + video("b", "Second") + "," + next("t1") + "]}}]}}]}}}}]}}}");
        LinkedList<VideoItem> videos = this.parser.parsePlaylistVideos(page);
        assertEquals(4, videos.size());
        assertEquals("a", videos.get(0).videoId);
        assertEquals("Fourth", videos.get(3).title);
        assertEquals("Chan", videos.get(3).author);
        assertTrue(videos.get(0).live);
        // There are two browse calls, for t1 and t2. The first one's body starts with the WEB
        // client context and ends with its click tracking and continuation.
        assertEquals(2, this.browseRequests.size());
        assertTrue(this.browseRequests.get(0), this.browseRequests.get(0).startsWith("key=YOUR_API_KEY 2.20240101.00.00 {\"context\":{\"client\":{\"clientName\":\"WEB\""));
        assertTrue(this.browseRequests.get(0), this.browseRequests.get(0).endsWith("\"clickTracking\":{\"clickTrackingParams\":\"ctp-t1\"},\"continuation\":\"t1\"}"));
        try {
            // An object without the playlist's browse contents fails with its own message.
            this.parser.parsePlaylistVideos(new JsonObject());
            fail();
        } catch (ExtractionException e) {
            assertEquals("Playlist initial data not found", e.getMessage());
        }
    }
}
