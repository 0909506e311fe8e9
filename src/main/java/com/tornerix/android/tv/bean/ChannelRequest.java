package com.tornerix.android.tv.bean;

import app.broker.ChannelController;

public class ChannelRequest {

    public final StreamSource channel;
    public int resolveMode;
    // The view model that asked for the resolve, and its request token.
    public ChannelController owner;
    public long token;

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
