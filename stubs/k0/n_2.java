// Stand-in for media3's FlagSet (R8 name k0.n_2): the flags a; hands on to the real FlagSet.
package k0;

import android.util.SparseBooleanArray;

import androidx.media3.common.FlagSet;

public class n_2 {
    public final FlagSet flags;
    public final SparseBooleanArray a = new SparseBooleanArray();

    public n_2(FlagSet flags) {
        this.flags = flags;
        for (int index = 0; index < flags.size(); index++) {
            this.a.append(flags.get(index), true);
        }
    }

    /** FlagSet.Builder: b = build. */
    public static final class Builder {
        public final FlagSet.Builder builder = new FlagSet.Builder();

        public Builder a(int flag) {
            this.builder.add(flag);
            return this;
        }

        public n_2 b() {
            return new n_2(this.builder.build());
        }
    }
}
