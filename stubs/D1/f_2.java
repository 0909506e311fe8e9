// Stand-in for profileinstaller's delayed-write runnable (R8 name D1.f_2): writes the profile on a background thread.
package D1;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public class f_2 implements Runnable {
    public final int kind;
    public final Context context;

    public f_2(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(this.context)).start();
    }
}
