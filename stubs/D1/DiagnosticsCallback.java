// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback result half: only the members the app implements.
package D1;

import java.io.Serializable;

public interface DiagnosticsCallback {
    void onResultReceived(int code, Serializable data);
}
