/*
 * Handles either a server response or a player event, depending on the constructor used. Mode 0
 * confirms a device unbind: it accepts the reply only if the JSON, or its data object, reports
 * unbound with the same device uuid, logout id and user id, and throws otherwise. Mode 1 forwards
 * its fields to AuthApi.validateOrderResponse. Mode 2 holds two PositionInfo values and a reason
 * code, which invoke passes to a player listener.
 */
package app.auth;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.bumptech.glide.manager.u_2;

import java.io.IOException;

import org.json.JSONObject;

public final class DeviceRequest implements RequestHandler, ListenerSet.Event {
    public final int mode;
    public final int userId;
    public final Object deviceUuid;
    public final Object logoutId;

    /**
     * Mode 2: userId holds the discontinuity reason, and the two object fields hold the previous
     * and current positions.
     */
    public DeviceRequest(int code, Player.PositionInfo previous, Player.PositionInfo current) {
        this.mode = 2;
        this.userId = code;
        this.deviceUuid = previous;
        this.logoutId = current;
    }

    @Override
    public void handle(u_2 response) throws IOException {
        switch (this.mode) {
            case 0:
                JSONObject json = (JSONObject) response.l;
                AuthApi.validateCode(json);
                // response.k must be true, and the stored uuid, the logout id and a positive user
                // id must all be present. Any miss falls through to the throw.
                if (json != null && response.k) {
                    String deviceUuid = (String) this.deviceUuid;
                    if (deviceUuid != null) {
                        String logoutId = (String) this.logoutId;
                        if (logoutId != null && this.userId > 0) {
                            // Fields are read from the nested data object when there is one, and
                            // from the top-level JSON otherwise.
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                json = data;
                            }
                            // All four checks must pass; for example, a reply with user_id 42
                            // against a userId of 41 throws.
                            if (json.optBoolean("unbound", false) && deviceUuid.equals(json.optString("device_uuid")) && logoutId.equals(json.optString("logout_id")) && this.userId == json.optInt("user_id")) {
                                return;
                            }
                        }
                    }
                }
                throw new IOException("\u670D\u52A1\u7AEF\u672A\u786E\u8BA4\u8BBE\u5907\u89E3\u7ED1");
            default:
                // Argument order is true, an empty string, the uuid, the user id, then the logout
                // id.
                AuthApi.validateOrderResponse(response, true, "", (String) this.deviceUuid, this.userId, (String) this.logoutId);
                return;
        }
    }

    @Override
    public void invoke(Object o) {
        Player.Listener listener = (Player.Listener) o;
        Player.PositionInfo previous = (Player.PositionInfo) this.deviceUuid;
        Player.PositionInfo current = (Player.PositionInfo) this.logoutId;
        listener.onPositionDiscontinuity(previous, current, this.userId);
    }

    /**
     * This constructor (uuid, int, logout id) builds mode 1, while the next one (uuid, logout id,
     * int) builds mode 0. Swapping the argument order therefore changes the behaviour.
     */
    public DeviceRequest(String deviceUuid, int userId, String logoutId) {
        this.mode = 1;
        this.deviceUuid = deviceUuid;
        this.userId = userId;
        this.logoutId = logoutId;
    }

    public DeviceRequest(String deviceUuid, String logoutId, int userId) {
        this.mode = 0;
        this.deviceUuid = deviceUuid;
        this.logoutId = logoutId;
        this.userId = userId;
    }
}
