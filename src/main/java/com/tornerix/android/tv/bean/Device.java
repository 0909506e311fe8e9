/*
 * Describes a device on the LAN. get builds this device from the installation id, the model name
 * and the local server's address, and parse reads another device from JSON.
 */
package com.tornerix.android.tv.bean;

import android.os.Build;
import android.text.TextUtils;

import app.auth.AuthManager;
import app.server.Server;

import com.tornerix.android.tv.App;

public class Device {

    public Integer id;
    public String uuid;
    public String name;
    public String ip;
    public int type;

    // This device, as its local server describes it to the others on the LAN (GET /device).
    public static Device get() {
        Device device = new Device();
        device.uuid = AuthManager.getInstallationId();
        device.name = Build.MODEL;
        device.ip = Server.instance.address(false);
        return device;
    }

    public static Device parse(String json) {
        try {
            // Malformed JSON gives null instead of throwing, so callers must check the result.
            return App.instance.gson.fromJson(json, Device.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The getters turn null or empty values into "", so callers need no null checks.
     */
    public String getUuid() {
        return TextUtils.isEmpty(this.uuid) ? "" : this.uuid;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public String getIp() {
        return TextUtils.isEmpty(this.ip) ? "" : this.ip;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns this object itself, not a copy.
     */
    public Device toEntry() {
        return this;
    }
}
