// Stand-in for media3's SeekMap (R8 name T0.B_2): only the members the app calls.
package T0;

public interface B_2 {
    // getDurationUs
    long l();

    // isSeekable
    boolean h();
}
