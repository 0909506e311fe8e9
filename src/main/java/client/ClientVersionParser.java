/*
 * Scans responseContext.serviceTrackingParams for the first param whose key is "cver" and returns
 * its value. It falls back to a fixed version string when the context, the array or that key is
 * absent.
 */
package client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reads the web client version a page was served for from its responseContext, so follow-up
 * requests can name the same version.
 */
public final class ClientVersionParser {
    /**
     * Returned whenever no cver param is found.
     */
    public static final String DEFAULT_VERSION = "2.20201021.03.00";

    public String parse(JsonObject responseContext) {
        if (responseContext == null || !responseContext.has("serviceTrackingParams")) {
            return DEFAULT_VERSION;
        }
        JsonArray services = responseContext.getAsJsonArray("serviceTrackingParams");
        for (int i = 0; i < services.size(); i++) {
            JsonObject service = services.get(i).getAsJsonObject();
            if (!service.has("params")) {
                continue;
            }
            JsonArray params = service.getAsJsonArray("params");
            for (int j = 0; j < params.size(); j++) {
                JsonObject param = params.get(j).getAsJsonObject();
                // Services and their params are searched in order, and the first match wins; a
                // cver param without a value is skipped and the scan goes on.
                if (param.has("key") && "cver".equals(param.get("key").getAsString()) && param.has("value")) {
                    return param.get("value").getAsString();
                }
            }
        }
        return DEFAULT_VERSION;
    }
}
