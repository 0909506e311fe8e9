// Stand-in for media3's SequenceableLoader.Callback (R8 name L0.e0): only the members the app implements.
package L0;

public interface e0 {
    void s(f0_2 source);
}
