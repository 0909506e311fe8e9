// Stand-in for media3's BandwidthMeter.
package P0;

public interface BandwidthMeter {
}
