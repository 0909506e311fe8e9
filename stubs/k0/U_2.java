// Stand-in for media3's Player (R8 name k0.U_2): the real Player interface, plus the R8-named member the app calls.
package k0;

import androidx.media3.common.Player;

public interface U_2 extends Player {
    // isCommandAvailable
    boolean b(int command);
}
