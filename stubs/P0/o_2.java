// Stand-in for media3's Loader (R8 name P0.o_2): only the members the app calls (RETRY m, DONT_RETRY n).
package P0;

public class o_2 {
    public static final i_2 m = new i_2(0, -9223372036854775807L);
    public static final i_2 n = new i_2(2, -9223372036854775807L);
}
