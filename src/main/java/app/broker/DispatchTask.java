/*
 * Carries one deferred action to whatever thread runs it: publishing a resolved channel only if
 * its token is still current, sending first-frame analytics and player events, or releasing a
 * broker for a given generation.
 */
package app.broker;

import app.broker2.SessionManager;
import app.broker2.SessionMetadata;
import app.channel.BrokerController;
import app.channel.WorkerSnapshot;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.tornerix.android.tv.bean.StreamSource;

import media.analytics.DefaultAnalyticsCollector;
import media.analytics.EventTime;
import media.events.RenderedFirstFrameEvent;
import media.player.ExoPlayerImpl;
import media.player.ListenerEvent;
import media.video.ComponentListener;

/**
 * kind is set by the constructor used: 0 publishes a channel result, 1 sends a rendered-first-frame event, 2
 * releases a broker.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final long token;
    public DispatchTask(ChannelController controller, long token, StreamSource result) {
        this.kind = 0;
        this.target = controller;
        this.token = token;
        this.payload = result;
    }
    public DispatchTask(ComponentListener fetcher, Object output, long renderTimeMs) {
        this.kind = 1;
        this.target = fetcher;
        this.payload = output;
        this.token = renderTimeMs;
    }
    public DispatchTask(BrokerController manager, long generation) {
        this.kind = 2;
        this.target = manager;
        this.payload = "player_release";
        this.token = generation;
    }
    @Override
    public void run() {
        switch (kind) {
            case 2:
                BrokerController manager = (BrokerController) target;
                String reason = (String) payload;
                long generation = token;
                WorkerSnapshot snapshot;
                // stateLock is held across the generation check, the count, the snapshot and the
                // stop, with generationLock and then snapshotLock taken inside it.
                synchronized (manager.stateLock) {
                    synchronized (manager.generationLock) {
                        // A stale generation returns before anything is counted or stopped.
                        if (!manager.generations.matches(generation, "")) return;
                        manager.counters.releaseCount.incrementAndGet();
                    }
                    synchronized (manager.snapshotLock) {
                        snapshot = manager.takeSnapshot();
                    }
                    SessionMetadata metadata = snapshot.worker;
                    // The broker is stopped only when the snapshot has metadata and is active.
                    if (metadata != null && snapshot.active) SessionManager.stopBroker(metadata, reason);
                }
                long oldId = snapshot.sequence;
                // The old sequence is released after the locks are dropped, and only when it is
                // positive, so a snapshot with sequence 0 releases nothing.
                if (oldId > 0L) BrokerController.release(oldId);
                break;
            case 1:
                ComponentListener fetcher = (ComponentListener) target;
                ExoPlayerImpl player = fetcher.host.player;
                DefaultAnalyticsCollector collector = player.analyticsCollector;
                // The event time comes from the reading media period, and payload plus the render
                // time in token go into the analytics event.
                EventTime eventTime = collector.generateReadingMediaPeriodEventTime();
                RenderedFirstFrameEvent event = new RenderedFirstFrameEvent(eventTime, payload, token);
                collector.sendEvent(eventTime, AnalyticsListener.EVENT_RENDERED_FIRST_FRAME, event);
                // Player listeners hear of the first frame only when payload is the same object as
                // the player's current video output; analytics get the event either way.
                if (player.videoOutput == payload) {
                    ListenerEvent playerEvent = new ListenerEvent(2);
                    player.listenerSet.sendEvent(Player.EVENT_RENDERED_FIRST_FRAME, playerEvent);
                }
                break;
            default:
                ChannelController controller = (ChannelController) target;
                StreamSource result = (StreamSource) payload;
                long nonce = token;
                // A result whose nonce is no longer current is dropped, so a late resolve does not
                // overwrite channel data for a newer request.
                if (controller.isCurrent(nonce)) controller.channelData.setValue(result);
                break;
        }
    }
}
