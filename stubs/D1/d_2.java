// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback result half (R8 name D1.d_2): only the members the app implements.
package D1;

import java.io.Serializable;

public interface d_2 {
    void h(int code, Serializable data);
}
