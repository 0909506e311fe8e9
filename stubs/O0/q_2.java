// Stand-in for media3's DefaultTrackSelector (R8 name O0.q_2): keeps its parameters (f get, l set) and audio attributes; selects nothing itself.
package O0;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackSelectionParameters;

public class q_2 {
    public k_2 parameters;
    public AudioAttributes audioAttributes;

    public q_2(Context context) {
        this.parameters = new k_2(TrackSelectionParameters.getDefaults(context));
    }

    // getParameters
    public k_2 f() {
        return this.parameters;
    }

    // setParameters
    public void l(k_2 parameters) {
        this.parameters = parameters;
    }

    // release
    public void a() {
        this.audioAttributes = null;
    }

    // setAudioAttributes
    public void b(AudioAttributes attributes) {
        this.audioAttributes = attributes;
    }
}
