package app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listener.PageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Loads a page in a hidden WebView and reports the first media request the page makes. A request
 * object carries url, referer, userAgent and listener; get() returns a new loader.
 */
public class PageLoader {

    private static final Pattern MEDIA = Pattern.compile("(?i)^https?://[^?#]+\\.(m3u8|mp4|flv|mkv|ts|mpd)([?#].*)?$");
    public String url;
    public String referer;
    public String userAgent;
    public PageListener listener;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;

    public PageLoader(Context context) {
        this.context = context;
    }

    public static PageLoader get(Context context) {
        return new PageLoader(context.getApplicationContext());
    }

    /**
     * Starts loading on the main thread; a load still running is stopped first. extra and detect
     * are the caller's site data and are not used for loading.
     */
    public void load(String url, String referer, Map headers, String extra, String ua, PageListener listener, boolean detect) {
        this.handler.post(() -> start(url, referer, headers, ua, listener));
    }

    /**
     * A parse of one source: key and name only label the parse; the page loads without referer or
     * user agent of its own.
     */
    public void start(String key, String name, Map headers, String url, String extra, PageListener listener, boolean detect) {
        load(url, "", headers, extra, "", listener, detect);
    }

    /**
     * Stops the load; the listener hears nothing more. The flag is the caller's and changes nothing.
     */
    public void stop(boolean notify) {
        this.handler.post(this::release);
    }

    private void start(String url, String referer, Map<String, String> headers, String ua, PageListener listener) {
        release();
        WebView view = new WebView(this.context);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        if (!TextUtils.isEmpty(ua)) {
            view.getSettings().setUserAgentString(ua);
        }
        Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        if (!TextUtils.isEmpty(referer)) {
            requestHeaders.put("Referer", referer);
        }
        view.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
                String target = request.getUrl().toString();
                if (MEDIA.matcher(target).matches()) {
                    Map<String, String> found = new HashMap<>(request.getRequestHeaders());
                    handler.post(() -> finish(view, listener, target, found));
                }
                return super.shouldInterceptRequest(v, request);
            }

            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, android.webkit.WebResourceError error) {
                if (request.isForMainFrame() && webView == view) {
                    release();
                    listener.onParseError();
                }
            }
        });
        this.webView = view;
        view.loadUrl(url, requestHeaders);
    }

    private void finish(WebView view, PageListener listener, String target, Map<String, String> headers) {
        // Only the first result of the current load counts.
        if (this.webView != view) {
            return;
        }
        String title = view.getTitle();
        release();
        listener.onParseSuccess(target, title == null ? "" : title, headers);
    }

    private void release() {
        WebView view = this.webView;
        this.webView = null;
        if (view != null) {
            view.stopLoading();
            view.destroy();
        }
    }
}
