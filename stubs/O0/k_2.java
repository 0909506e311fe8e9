// Stand-in for media3's DefaultTrackSelector.Parameters (R8 name O0.k_2): hands on to the real TrackSelectionParameters; O is tunneling.
package O0;

import androidx.media3.common.TrackSelectionParameters;

public class k_2 {
    public final TrackSelectionParameters a;
    // tunnelingEnabled
    public final boolean O;

    public k_2(TrackSelectionParameters parameters) {
        this.a = parameters;
        this.O = false;
    }

    // Builder.build
    public k_2(j_2 builder) {
        this.a = builder.a.setForceHighestSupportedBitrate(builder.z).build();
        this.O = builder.O;
    }
}
