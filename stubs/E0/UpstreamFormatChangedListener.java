// Stand-in for media3's SampleQueue.UpstreamFormatChangedListener, whose work is posted to the playback thread: only the member the app implements (the format is not passed).
package E0;

public interface UpstreamFormatChangedListener {
    void onUpstreamFormatChanged();
}
