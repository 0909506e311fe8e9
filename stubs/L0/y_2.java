// Stand-in for media3's LoadEventInfo (R8 name L0.y_2): only the members the app calls (the id source c).
package L0;

import java.util.concurrent.atomic.AtomicLong;

public class y_2 {
    public static final AtomicLong c = new AtomicLong();
}
