// Stand-in for media3's BandwidthMeter (R8 name P0.d_2).
package P0;

public interface d_2 {
}
