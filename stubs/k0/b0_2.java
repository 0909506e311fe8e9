// Stand-in for media3's TrackSelectionOverride (R8 name k0.b0_2): hands on to the real TrackSelectionOverride.
package k0;

import androidx.media3.common.TrackSelectionOverride;

import java.util.List;

public class b0_2 {
    public final TrackSelectionOverride override;

    public b0_2(a0_2 group, List<Integer> trackIndices) {
        this.override = new TrackSelectionOverride(group.group, trackIndices);
    }
}
