// Stand-in for media3's PlaybackParameters (R8 name k0.O_2): speed a, pitch b; d is DEFAULT.
package k0;

import androidx.media3.common.PlaybackParameters;

public class O_2 {
    public static final O_2 d = new O_2(1.0f, 1.0f);
    public final float a;
    public final float b;

    public O_2(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
    }

    public PlaybackParameters toParameters() {
        return new PlaybackParameters(this.a, this.b);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof O_2 && ((O_2) other).a == this.a && ((O_2) other).b == this.b;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.a) * 31 + Float.floatToIntBits(this.b);
    }
}
