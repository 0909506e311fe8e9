/*
 * Builds small spider jars at test time from Java sources and checks how the app fetches, checks
 * and loads them. Each jar is compiled with the system compiler against the test class path and
 * packed with one entry per source class. A jar can be written into the folder where the loader
 * looks, under a spec of the form url;md5;hex, so no download is needed. The tests then drive a
 * site load from the video screen, the local server's proxy route, the parse types that call the
 * jar's parser classes, and downloads that must be refused for plain HTTP, a wrong MD5, a redirect
 * or an oversized body. Sites and the local server are global state, so they are reset after each
 * test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.catvod.utils.b_2;
import com.github.catvod.utils.d_2;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import androidx.media3.ui.PlayerView;

import app.resolve.VideoPlayer;
import app.task.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowBaseDexClassLoader.class)
public class SpiderJarTest {

    /**
     * Each row is {package.Class under com.github.catvod, class body without its package line};
     * spiderJar writes the package line itself.
     */
    private static final String[][] SOURCES = {
            {"parser.JsonDemo", "public class JsonDemo { public static org.json.JSONObject parse(java.util.LinkedHashMap<String, Object> jx, String url) throws Exception { return new org.json.JSONObject().put(\"url\", url + \"?json=\" + jx.keySet()); } }"},
            {"parser.MixDemo", "public class MixDemo { public static org.json.JSONObject parse(java.util.LinkedHashMap<String, Object> jx, String name, String flag, String url) throws Exception { return new org.json.JSONObject().put(\"url\", url + \"?mix=\" + jx.keySet() + name + flag); } }"},
            {"spider.Init", "public class Init { public static String started; public static void init(android.content.Context context) { started = context.getPackageName(); } }"},
            {"spider.Proxy", "public class Proxy { public static Object[] proxy(java.util.Map<String, String> params) { return new Object[]{200, \"text/plain\", new java.io.ByteArrayInputStream((\"proxied \" + params.get(\"name\")).getBytes())}; } }"},
            {"spider.Demo", "public class Demo extends com.github.catvod.crawler.Spider { public String detailContent(java.util.List<String> ids) { String id = ids.get(0); return \"{\\\"list\\\":[{\\\"vod_id\\\":\\\"\" + id + \"\\\",\\\"vod_name\\\":\\\"Video \" + id + \"\\\",\\\"vod_play_from\\\":\\\"hd$$$sd\\\",\\\"vod_play_url\\\":\\\"Episode 1$\" + id + \"-1#Episode 2$\" + id + \"-2$$$Episode 1$\" + id + \"-sd\\\"}]}\"; } public String playerContent(String flag, String id, java.util.List<String> vipFlags) { return \"{\\\"parse\\\":1,\\\"url\\\":\\\"\" + id + \"\\\"}\"; } }"},
            // Pages: one category, two pages of ten items named after the site's ext; the first page's tenth item is a folder.
            {"spider.Pages", "public class Pages extends com.github.catvod.crawler.Spider { String site; public void init(android.content.Context context, String extend) { site = extend; } public String homeContent(boolean filter) { return \"{\\\"class\\\":[{\\\"type_id\\\":\\\"movie\\\"}]}\"; } public String categoryContent(String tid, String pg, boolean filter, java.util.HashMap<String, String> extend) { String list = \"\"; for (int i = 1; i <= 10; i++) list += (i > 1 ? \",\" : \"\") + \"{\\\"vod_id\\\":\\\"\" + tid + pg + \"-\" + i + \"\\\",\\\"vod_name\\\":\\\"\" + site + \" \" + pg + \"-\" + i + \"\\\"\" + ((tid + pg + i).equals(\"movie110\") ? \",\\\"vod_tag\\\":\\\"folder\\\"\" : \"\") + \"}\"; return \"{\\\"pagecount\\\":2,\\\"list\\\":[\" + list + \"]}\"; } }"},
    };

    /**
     * Sites and the local server are shared by all tests, so a later test would otherwise see this
     * test's site or find the server already running.
     */
    @After
    public void clear() {
        Config.config.sites.clear();
        LocalServer.instance.stop();
    }

    /** The spider jar, built from the small sources above. */
    public static byte[] spiderJar() throws Exception {
        return spiderJar(SOURCES);
    }

    /** A spider jar built from sources: {name under com.github.catvod, source without its package line}. */
    public static byte[] spiderJar(String[][] sources) throws Exception {
        // A fresh folder holds both the written sources and the compiled classes, so class files
        // from earlier runs cannot end up in the jar.
        File dir = Files.createTempDirectory("spider").toFile();
        // Four fixed arguments come first, then one source path per row: six rows give ten
        // arguments.
        String[] args = new String[sources.length + 4];
        args[0] = "-cp";
        // The Surefire class path is preferred and the JVM's own is the fallback; either way the
        // sources compile against Spider, org.json and the Android classes the tests see.
        args[1] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        args[2] = "-d";
        args[3] = dir.getPath();
        for (int i = 0; i < sources.length; i++) {
            // "parser.JsonDemo" becomes com/github/catvod/parser/JsonDemo.java.
            File source = new File(dir, "com/github/catvod/" + sources[i][0].replace('.', '/') + ".java");
            source.getParentFile().mkdirs();
            // The package comes from the first segment of the name only, so names must have
            // exactly one dot: "spider.Init" gives "package com.github.catvod.spider;".
            Files.write(source.toPath(), ("package com.github.catvod." + sources[i][0].split("\\.")[0] + ";\n" + sources[i][1]).getBytes(StandardCharsets.UTF_8));
            args[i + 4] = source.getPath();
        }
        // getSystemJavaCompiler returns null on a runtime without a compiler, so these tests need
        // a JDK.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // Null streams send compiler output to the standard streams; any result but 0 means a
        // source failed to compile and fails the test.
        assertEquals(0, compiler.run(null, null, null, args));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the class file named after each row is packed, so a source must not compile to
        // extra classes such as inner or anonymous ones.
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            for (String[] source : sources) {
                String name = "com/github/catvod/" + source[0].replace('.', '/') + ".class";
                jar.putNextEntry(new JarEntry(name));
                jar.write(Files.readAllBytes(new File(dir, name).toPath()));
                jar.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Puts the jar in the cache folder under the MD5 that the returned jar spec names, so no download is needed. */
    public static String cached(String url, byte[] jar) throws Exception {
        // The spec carries the lowercase hex MD5 of the jar bytes, the value the loader compares
        // the file against.
        String spec = url + ";md5;" + md5(jar);
        // The file name is derived from the whole spec, so the same URL with another MD5 maps to
        // another file.
        Files.write(new File(b_2.n(), d_2.d(spec) + ".jar").toPath(), jar);
        return spec;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF keeps negative bytes as two hex digits, so -1 gives "ff" and the
        // result is always 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    @Test
    public void siteSpiderFromTheJarLoadsAndAnswersTheProxy() throws Exception {
        // The jar is already in the cache folder with the MD5 the site names, so no download is needed.
        String spec = cached("https://spider.tornerix.test/spider.jar", spiderJar());
        Site site = new Site();
        site.key = "demo";
        site.name = "Demo";
        site.api = "csp_Demo";
        // The site points at the cached jar through its spec, so loading it reads the file just
        // written.
        site.jar = spec;
        Config.config.sites.add(site);

        // VideoActivity loads the site's spider in the background and records it as the current source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "demo");
        // setup runs the screen through create, start and resume, which starts the background
        // load.
        org.robolectric.android.controller.ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        StateHolder jars = (StateHolder) LoaderRegistry.loader.primary;
        // The load runs off the main thread; until the third map of the holder is filled, the
        // class loader may not be in place yet.
        Screen.await(() -> !((ConcurrentHashMap<?, ?>) jars.tertiary).isEmpty());
        video.destroy();
        // started is set only by Init.init, so the app's package name here shows the loader called
        // init with the app context, using the class loader kept under the spec's derived key.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), Class.forName("com.github.catvod.spider.Init", true, ((ClassLoader) ((ConcurrentHashMap<?, ?>) jars.primary).get(d_2.d(spec)))).getField("started").get(null));

        // The local server hands /proxy to the current jar's Proxy.proxy.
        LocalServer.instance.start();
        // The body is the stream returned by the jar's Proxy.proxy: "proxied " plus the name
        // parameter, here "poster".
        try (InputStream in = new URL("http://127.0.0.1:" + app.server.Server.instance.port + "/proxy?do=csp&name=poster").openStream()) {
            assertEquals("proxied poster", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void jarIsRefusedOverHttpOrWithAnotherMd5() throws Exception {
        byte[] jar = spiderJar();
        // The files are served over plain HTTP, and put returns the full http URL of the file.
        try (ConfigFiles server = new ConfigFiles()) {
            String url = server.put("/spider.jar", jar);
            File target = new File(b_2.n(), "http.jar");
            // The MD5 is right, but the jar came over plain HTTP.
            assertNull(StateHolder.download(new JarSource(url, md5(jar)), target));
            // A refused download leaves no file behind at the target path.
            assertFalse(target.exists());

            // A cached jar whose MD5 is not the site's is not loaded.
            StateHolder jars = new StateHolder(0);
            // The MD5 in this spec is not the jar's, yet the file lies under the name derived from
            // this very spec, so only the MD5 check can stop the load.
            String spec = url + ";md5;" + "00000000000000000000000000000000";
            Files.write(new File(b_2.n(), d_2.d(spec) + ".jar").toPath(), jar);
            // load returns nothing, so the refusal shows only as an empty class loader map.
            jars.load("bad", spec);
            assertTrue(((ConcurrentHashMap<?, ?>) jars.primary).isEmpty());
        }
    }

    @Test
    public void parserClassesOfTheCurrentJarParseThePlayUrl() throws Exception {
        String spec = cached("https://spider.tornerix.test/parsers.jar", spiderJar());
        SiteSpider site = new SiteSpider();
        site.key = "parsers";
        site.api = "csp_Demo";
        site.jar = spec;
        // Loading the site makes this jar the one the player's parsers are looked up in.
        new VideoActivity.SiteLoader().load(site, "parsers", true);
        // Parse "one" is of type 1, the json kind, so it is the only entry handed to the type 2
        // parser below.
        Config.config.parses.add(new Gson().fromJson("{\"name\":\"one\",\"type\":1,\"url\":\"http://127.0.0.1/jx?url=\"}", ParseSource.class));
        Config.config.parses.add(ParseSource.byName("two"));
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain Activity is enough to host the player, since the parse result is read from
        // player.url.
        VideoPlayer player = new VideoPlayer(activity, true, true);
        player.initPlayer(new PlayerView(activity));

        // Type 2 hands the json parses to com.github.catvod.parser.Json<url>, type 3 every parse to Mix<url>.
        Config.config.parse = new Gson().fromJson("{\"name\":\"j\",\"type\":2,\"url\":\"Demo\"}", ParseSource.class);
        // parse 1 makes the player resolve the URL through the current parse rather than play it
        // straight away.
        player.setItem(new Gson().fromJson("{\"url\":\"https://vod.test/ep/3\",\"parse\":1,\"flag\":\"hd\"}", Result.class), true, 15000);
        Screen.await(() -> player.url != null);
        // JsonDemo appends the names of the json parses it received, so "[one]" shows that only
        // the type 1 parse was passed.
        assertEquals("https://vod.test/ep/3?json=[one]", player.url);
        Config.config.parse = new Gson().fromJson("{\"name\":\"m\",\"type\":3,\"url\":\"Demo\"}", ParseSource.class);
        player.setItem(new Gson().fromJson("{\"url\":\"https://vod.test/ep/4\",\"parse\":1,\"flag\":\"hd\"}", Result.class), true, 15000);
        // player.url still holds ep/3 until the new result arrives, so the wait is for the new
        // suffix and not just a non-null URL.
        Screen.await(() -> player.url.endsWith("ep/4?mix=[one, two]mhd"));
        // Mix gets every parse, then the parse name "m" and the flag "hd": "[one, two]" + "m" +
        // "hd".
        assertEquals("https://vod.test/ep/4?mix=[one, two]mhd", player.url);
        // The parse list and the current parse are global, so they are cleared for later tests.
        Config.config.parses.clear();
        Config.config.parse = null;
    }

    /** Uses the TLS setup of the build: the auth stand-in's key store (also the tests' trust store) and its host name. */
    @Test
    public void jarOverHttpsIsCheckedForRedirectsMd5AndSize() throws Exception {
        byte[] jar = spiderJar();
        char[] password = "changeit".toCharArray();
        // The trust store file is loaded as a key store too, so the server presents a certificate
        // the client already trusts.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(java.util.Objects.requireNonNull(System.getProperty("javax.net.ssl.trustStore"), "needs the build's TLS setup: auth-tls.p12 as trust store, the hosts file"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make the context use the platform defaults.
        tls.init(factory.getKeyManagers(), null, null);
        // A plain HTTP server with the same jar, as the target of the redirect below.
        ConfigFiles plain = new ConfigFiles();
        plain.put("/spider.jar", jar);
        // Port 0 takes any free port; a backlog of 0 uses the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/spider.jar", exchange -> {
            // The length argument sends a Content-Length equal to the jar size.
            exchange.sendResponseHeaders(200, jar.length);
            exchange.getResponseBody().write(jar);
            exchange.close();
        });
        server.createContext("/hop.jar", exchange -> {
            // The redirect leaves HTTPS for plain HTTP on the other server, while the jar there is
            // the right one.
            exchange.getResponseHeaders().add("Location", "http://auth.tornerix.test:" + plain.port() + "/spider.jar");
            // -1 means a response with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        // 32 MiB and one byte, sent without a length
        server.createContext("/big.jar", exchange -> {
            // A length of 0 makes the server send a chunked body, so the client learns the size
            // only while reading.
            exchange.sendResponseHeaders(200, 0);
            try {
                byte[] chunk = new byte[1 << 16];
                // 512 chunks of 65,536 bytes are 33,554,432 bytes, exactly 32 MiB; the byte after
                // them makes the body one byte too large.
                for (int i = 0; i < 512; i++) exchange.getResponseBody().write(chunk);
                exchange.getResponseBody().write(1);
            } catch (java.io.IOException ignored) {
            }
            exchange.close();
        });
        server.start();
        try {
            // The host name has to match the certificate and resolve to loopback, which the
            // build's hosts setup provides.
            String base = "https://auth.tornerix.test:" + server.getAddress().getPort();
            File target = new File(b_2.n(), "tls.jar");
            // On success download returns the target file itself.
            assertEquals(target, StateHolder.download(new JarSource(base + "/spider.jar", md5(jar)), target));
            assertTrue(java.util.Arrays.equals(jar, Files.readAllBytes(target.toPath())));
            File other = new File(b_2.n(), "other.jar");
            // The right bytes with another MD5 are refused.
            assertNull(StateHolder.download(new JarSource(base + "/spider.jar", "00000000000000000000000000000000"), other));
            assertNull(StateHolder.download(new JarSource(base + "/hop.jar", md5(jar)), other));
            assertNull(StateHolder.download(new JarSource(base + "/big.jar", md5(jar)), other));
            // All three refusals leave neither the target file nor the ".download" file next to
            // it.
            assertFalse(other.exists());
            assertFalse(new File(b_2.n(), "other.jar.download").exists());
        } finally {
            // Stop at once, without waiting for open exchanges.
            server.stop(0);
            plain.close();
        }
    }
}
