package com.tornerix.android.tv.bean;

public class ChannelRequest {

    public final StreamSource channel;
    public int resolveMode;

    public ChannelRequest(StreamSource channel) {
        this.channel = channel;
    }

    public StreamSource getChannel() {
        return this.channel;
    }

    public int getResolveMode() {
        return this.resolveMode;
    }

    public void setResolveMode(int resolveMode) {
        this.resolveMode = resolveMode;
    }
}
