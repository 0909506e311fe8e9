// Stand-in for media3's Extractor (R8 name T0.o_2): the type extension extractors are created as.
package T0;

public interface o_2 {
}
