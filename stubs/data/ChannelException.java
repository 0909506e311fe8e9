// Stand-in for media3's UdpDataSource.UdpDataSourceException (R8 name data.ChannelException).
package data;

import java.io.IOException;

public class ChannelException extends IOException {
    public ChannelException(Throwable cause) {
        super(cause);
    }
}
