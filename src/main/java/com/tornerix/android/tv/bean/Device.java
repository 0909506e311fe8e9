package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.tornerix.android.tv.App;

public class Device {

    public Integer id;
    public String uuid;
    public String name;
    public String ip;
    public int type;

    public static Device parse(String json) {
        try {
            return App.instance.gson.fromJson(json, Device.class);
        } catch (Exception e) {
            return null;
        }
    }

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

    public Device toEntry() {
        return this;
    }
}
