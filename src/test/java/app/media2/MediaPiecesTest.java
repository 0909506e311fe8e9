/*
 * Checks two media loading rules: how a playlist data source handles TS segments hidden behind an
 * image header, and which 404s a retry policy gives up on. A small reader drains a data source
 * wrapped around a fixed byte array. A builder fakes a 404 load error so that the policy can be
 * asked about remote and local addresses.
 */
package app.media2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** The media pieces' rules: disguised TS segments and 404s off the local proxy. */
@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {

    /**
     * Wraps the bytes in an HlsPlaylistDataSource under the given URL, so the URL decides which
     * rules apply. The length returned by open sizes the buffer, and the final copy trims it to
     * what was actually read if the stream ends early.
     */
    static byte[] read(String url, byte[] body) throws IOException {
        HlsPlaylistDataSource source = new HlsPlaylistDataSource(new ByteArrayDataSource(body));
        long length = source.open(new DataSpec(Uri.parse(url)));
        byte[] out = new byte[(int) length];
        int total = 0;
        // Keeps reading into the rest of the buffer until it is full or read returns -1, because a
        // single read may return fewer bytes than asked for.
        for (int read; total < out.length && (read = source.read(out, total, out.length - total)) != -1; ) total += read;
        source.close();
        return Arrays.copyOf(out, total);
    }

    @Test
    public void aSegmentBehindABmpHeaderIsUnwrappedAndAPlainOnePassesThrough() throws Exception {
        // A single 188-byte TS packet that starts with the 0x47 sync byte and ends with a marker
        // byte, so a wrong offset or a truncated unwrap would fail the array comparison.
        byte[] ts = new byte[188];
        ts[0] = 0x47;
        ts[187] = 9;
        // A BMP-style header of 64 bytes with a few header fields set, followed by the packet at
        // offset 64; unwrapping must drop exactly those 64 bytes.
        byte[] disguised = new byte[64 + ts.length];
        disguised[0] = 'B';
        disguised[1] = 'M';
        disguised[0x0a] = 54;
        disguised[0x0e] = 40;
        disguised[0x1c] = 24;
        System.arraycopy(ts, 0, disguised, 64, ts.length);
        String url = "https://p3.pstatp.com/obj/seg-1.ts";
        assertArrayEquals(ts, read(url, disguised));
        // Unwrapping also records the segment's URL in the image whitelist.
        assertTrue(HlsPlaylistDataSource.imageWhitelist.contains(url));
        assertArrayEquals(ts, read("https://cdn.example.com/live/seg-2.ts", ts));
    }

    static LoadErrorHandlingPolicy.LoadErrorInfo notFound(String url) {
        DataSpec spec = new DataSpec(Uri.parse(url));
        // The 404 is nested as the cause of a plain IOException, and the info reports it as the
        // second error for this load.
        IOException error = new IOException(new HttpDataSource.InvalidResponseCodeException(404, "Not Found", null, Collections.emptyMap(), spec, new byte[0]));
        return new LoadErrorHandlingPolicy.LoadErrorInfo(new LoadEventInfo(1, spec, 0), new MediaLoadData(C.DATA_TYPE_MEDIA), error, 2);
    }

    @Test
    public void aNotFoundOffTheLocalProxyIsNotRetried() {
        LocalProxyRetryPolicy policy = new LocalProxyRetryPolicy();
        // A 404 from a remote host gets TIME_UNSET, so there is no retry, and no fallback is
        // chosen even though one location is available.
        LoadErrorHandlingPolicy.LoadErrorInfo remote = notFound("https://cdn.example.com/live/index.m3u8");
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(remote));
        assertNull(policy.getFallbackSelectionFor(new LoadErrorHandlingPolicy.FallbackOptions(1, 0, 1, 0), remote));
        // The local worker's playlist may not be there yet: it is retried.
        String local = "http://127.0.0.1:8080/vstc/" + "ab".repeat(32) + "/7/index.m3u8";
        assertEquals(1000L, policy.getRetryDelayMsFor(notFound(local)));
    }
}
