// Stand-in for media3's Format (R8 name k0.p): only the field the app reads.
package k0;

public class p {
    // sampleMimeType
    public String m;

}
