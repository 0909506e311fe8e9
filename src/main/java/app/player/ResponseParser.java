package app.player;

import androidx.collection.ArrayMap;

import app.auth.Account;
import app.auth.AuthApi;
import app.auth.AuthManager;
import app.auth.Loader;
import app.auth.Plan;
import app.auth.RequestHandler;

import auth.PlanResult;

import com.bumptech.glide.manager.u_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the replies of the auth calls, selected by kind: 4 order history, 5 card redeem, 6 e-mail
 * code, 8 member status, 9 device login, 11 login, register and password calls, 12 the plan list
 * (also its loader). 7 (play auth) accepts any code, parsePlayAuth checks the reply itself; 14
 * checks nothing.
 */
public final class ResponseParser implements RequestHandler, Loader {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(u_2 resp) throws IOException {
        switch (this.kind) {
            case 7:
            case 14:
                return;
            default:
                AuthApi.validateCode((JSONObject) resp.l);
        }
    }

    // Kind 12: loads the membership plans on sale for the account.
    @Override
    public Object load(Account account) throws IOException {
        ArrayMap<String, String> params = AuthApi.newAccountParams(account);
        JSONObject json = AuthManager.unwrapData((JSONObject) AuthApi.postAuthenticated(account, "/membership_plans", params, new ResponseParser(12)).l);
        List<Plan> plans = new ArrayList<>();
        JSONArray array = json.optJSONArray("plans");
        if (array != null) for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            plans.add(new Plan(item.optString("plan_code"), item.optString("plan_name"), item.optInt("duration_days"), item.optLong("amount_minor"),
                    item.optString("currency", "CNY"), item.optInt("device_quota"), item.optBoolean("active", true)));
        }
        return new PlanResult(json.optBoolean("enabled", false), json.optBoolean("payment_enabled", false), json.optBoolean("service_open", false),
                Collections.unmodifiableList(plans));
    }
}
