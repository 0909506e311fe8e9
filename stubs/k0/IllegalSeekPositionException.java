// Stand-in for media3's IllegalSeekPositionException, whose real constructor takes a real Timeline that the player stand-in does not have.
package k0;

public class IllegalSeekPositionException extends IllegalStateException {
}
