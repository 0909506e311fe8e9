// Stand-in for media3's MediaItem.LiveConfiguration.Builder (R8 name k0.y_2): target offset a, min b, max c (ms), unset by default.
package k0;

public class y_2 {
    public long a = -9223372036854775807L;
    public long b = -9223372036854775807L;
    public long c = -9223372036854775807L;
}
