// Stand-in for media3's AudioAttributes (R8 name k0.e_2): b is DEFAULT; hands on to the real AudioAttributes a.
package k0;

import androidx.media3.common.AudioAttributes;

public class e_2 {
    public static final e_2 b = new e_2(AudioAttributes.DEFAULT);
    public final AudioAttributes a;

    public e_2(AudioAttributes attributes) {
        this.a = attributes;
    }
}
