// Stand-in for profileinstaller's delayed-write runnable (a lambda of ProfileInstallerInitializer): writes the profile on a background thread.
package D1;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

public class WriteInBackgroundRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public WriteInBackgroundRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(this.context)).start();
    }
}
