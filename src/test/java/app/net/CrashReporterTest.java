/*
 * Checks the crash reporter that App.onCreate installs. A thread throws, and the test expects the
 * exception to be written to last-crash.txt in the files directory and then passed on to the
 * handler that was the default before the reporter took over.
 */
package app.net;

import static org.junit.Assert.assertTrue;

import com.tornerix.android.tv.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void anUncaughtExceptionWritesLastCrashAndReachesThePreviousHandler() throws Exception {
        Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The recording handler has to be installed before onCreate so that the reporter picks
            // it up as the previous handler. The finally block restores the real default so that
            // other tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed[0] = error);
            App.instance.onCreate();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            // join waits for the throwing thread to end, so both handlers have run before the file
            // is read.
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        String text = new String(Files.readAllBytes(new File(App.instance.getFilesDir(), "last-crash.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("version=2.02 sdk="));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
        assertTrue(handed[0] instanceof IllegalStateException);
    }
}
