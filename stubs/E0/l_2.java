// Stand-in for a media3 single-method listener whose work is posted to the playback thread (R8 name E0.l_2): only the members the app implements.
package E0;

public interface l_2 {
    void q();
}
