package auth;

import java.util.List;

/**
 * The membership plan list: whether the service and online payment are open, and the plans
 * (app.auth.Plan) on sale.
 */
public final class PlanResult {
    public final boolean enabled;
    public final boolean payEnabled;
    public final boolean serviceOpen;
    public final List plans;

    public PlanResult(boolean enabled, boolean payEnabled, boolean serviceOpen, List plans) {
        this.enabled = enabled;
        this.payEnabled = payEnabled;
        this.serviceOpen = serviceOpen;
        this.plans = plans;
    }
}
