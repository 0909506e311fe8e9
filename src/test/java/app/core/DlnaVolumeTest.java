/*
 * Checks that setting the renderer's "Master" volume as a percentage moves the platform music
 * stream to that share of its maximum, and that the holder keeps the value it was given.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlnaVolumeTest {

    @Test
    public void rendererVolumeSetsTheMusicStreamInPercent() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        StateHolder volume = new StateHolder(context);
        // 50 is a percentage of the stream's maximum, not a stream step.
        volume.setVolume("Master", new UnsignedIntegerTwoBytes(50));
        // Integer division rounds down: a maximum of 15 gives 15 * 50 / 100 = 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The holder keeps the percentage as given, not the computed stream step.
        assertEquals(new UnsignedIntegerTwoBytes(50), volume.tertiary);
    }
}
