// Stand-in for media3's ExtractorOutput (R8 name T0.q_2): track (s), seekMap (C), endTracks (g).
package T0;

public interface q_2 {
    G s(int id, int type);

    void C(B_2 seekMap);

    void g();
}
