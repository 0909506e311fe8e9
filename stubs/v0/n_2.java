// Stand-in for media3's ExoPlayer interface (R8 name v0.n_2): the type players are passed as; v0.B_2 is the implementation.
package v0;

public interface n_2 {
}
