// Stand-in for media3's SequenceableLoader (R8 name L0.f0_2): a marker; the app calls none of its members.
package L0;

public interface f0_2 {
}
