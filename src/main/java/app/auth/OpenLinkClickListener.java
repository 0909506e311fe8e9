package app.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.live.callback.HistoryHelper;

/**
 * Marks a notice as read and opens its link in a browser.
 */
public final class OpenLinkClickListener implements DialogInterface.OnClickListener {
    public final Notice config;
    public final Activity activity;

    public OpenLinkClickListener(Notice config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        Notice config = this.config;

        // Marked read before opening, so it counts even if the link fails.
        if (config.once) {
            String noticeId = config.noticeId;
            if (noticeId == null) {
                noticeId = "";
            }
            com.github.catvod.utils.b_2.s(noticeId, "auth_notice_read_id");
        }

        String linkUrl;
        // For "url" notices, url wins and linkUrl is the fallback; any other or null type uses
        // only linkUrl.
        if ("url".equalsIgnoreCase(config.getType())) {
            String primary = config.url != null ? config.url : "";
            String fallback = config.linkUrl != null ? config.linkUrl : "";
            linkUrl = primary;
            for (String candidate : new String[]{ primary, fallback }) {
                if (!TextUtils.isEmpty(candidate)) {
                    linkUrl = candidate;
                    break;
                }
            }
        } else {
            linkUrl = config.linkUrl != null ? config.linkUrl : "";
        }

        // With no link nothing opens and no message appears.
        if (!TextUtils.isEmpty(linkUrl)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                HistoryHelper.show("\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5");
            }
        }
    }
}
