// Stand-in for media3's Loader.Loadable (R8 name P0.l_2): a marker; the app calls none of its members.
package P0;

public interface l_2 {
}
