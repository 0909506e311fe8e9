package app.exo;

import app.analytics.AnalyticsCollector;

/**
 * Hands player queue changes on to the analytics collector.
 */
public class AnalyticsForwarder {

    public final AnalyticsCollector analytics;

    public AnalyticsForwarder(AnalyticsCollector analytics) {
        this.analytics = analytics;
    }
}
