// Stand-in for media3's DefaultTrackSelector.Parameters.Builder (R8 name O0.j_2): only the members the app calls; hands on to the real TrackSelectionParameters.Builder.
package O0;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

public class j_2 {
    // setIgnoredTextSelectionFlags
    public j_2 a(int flags) {
        this.a.setIgnoredTextSelectionFlags(flags);
        return this;
    }

    // setPreferredTextLanguages
    public j_2 d(String[] languages) {
        this.a.setPreferredTextLanguages(languages);
        return this;
    }

    public final TrackSelectionParameters.Builder a;
    // forceHighestSupportedBitrate
    public boolean z;
    // tunnelingEnabled
    public boolean O;

    // setPreferredAudioLanguages
    public j_2 h(String[] languages) {
        this.a.setPreferredAudioLanguages(languages);
        return this;
    }

    // setPreferredTextLanguages (the second language list the player is built with)
    public j_2 j(String[] languages) {
        this.a.setPreferredTextLanguages(languages);
        return this;
    }

    // buildUpon
    public j_2(k_2 parameters) {
        this.a = parameters.a.buildUpon();
        this.z = parameters.a.forceHighestSupportedBitrate;
        this.O = parameters.O;
    }

    // setOverrideForType
    public j_2 g(TrackSelectionOverride override) {
        this.a.setOverrideForType(override);
        return this;
    }

    // setTrackTypeDisabled(type, false)
    public j_2 k(int trackType) {
        this.a.setTrackTypeDisabled(trackType, false);
        return this;
    }
}
