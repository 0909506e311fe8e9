package app.broker;

import app.broker2.BrokerProtocol;
import app.broker2.SessionMetadata;
import app.broker2.SignedRequest;
import app.live.callback.HistoryHelper;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Sends a prepared /v1/del_peer request (kind 2) and returns whether the broker confirmed the
 * stop of the peer in the request.
 */
public final class StopRequestCallable implements Callable<Boolean> {
    public final HistoryHelper request;
    public final int kind;

    public StopRequestCallable(HistoryHelper request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Boolean call() throws Exception {
        JSONObject response = BrokerProtocol.sendRequest((SignedRequest) this.request.first);
        BrokerProtocol.verifyBinding(response, (SessionMetadata) this.request.second);
        return response.optBoolean("stopped");
    }
}
