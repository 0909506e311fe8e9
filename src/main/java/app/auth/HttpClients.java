package app.auth;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpClients {
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Call buildPageCall(JSONObject pageContext) throws JSONException {
        JSONObject pageParams = new JSONObject()
                .put("star_id", "")
                .put("page_id", "personal_feed_page")
                .put("vcuid", "")
                .put("vid", "")
                .put("page_type", "detail_operation")
                .put("vuid", "123456789");

        JSONObject payload = new JSONObject()
                .put("page_context", pageContext)
                .put("page_params", pageParams)
                .put("has_cache", 0);

        String url = "https://pbaccess.video.qq.com/trpc.universal_backend_service.page_server_rpc.PageServer/GetPageData?video_appid=YOUR_APP_ID&vplatform=3&vversion_name=8.11.50.0&video_omgid=YOUR_OMGID";
        return httpClient.newCall(new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Cache-Control", "no-cache")
                .header("Referer", "https://v.qq.com/")
                .post(RequestBody.create(payload.toString(), MediaType.get("application/json; charset=utf-8")))
                .build());
    }
}
