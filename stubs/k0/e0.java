// Stand-in for media3's TrackSelectionParameters (R8 name k0.e0): hands on to the real parameters a.
package k0;

import androidx.media3.common.TrackSelectionParameters;

public class e0 {
    public final TrackSelectionParameters a;

    public e0(TrackSelectionParameters parameters) {
        this.a = parameters;
    }
}
