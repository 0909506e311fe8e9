/*
 * Handles a click on a notice dialog. If the notice is marked once, its id (empty when null) is
 * passed along with the key auth_notice_read_id. A link is then chosen and opened with an
 * ACTION_VIEW intent. For url-type notices a non-empty url wins over linkUrl, and other types use
 * linkUrl only. An empty link opens nothing.
 */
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
    public final Notice notice;
    public final Activity activity;

    public OpenLinkClickListener(Notice notice, Activity activity) {
        this.notice = notice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        Notice notice = this.notice;

        if (notice.once) {
            String noticeId = notice.noticeId;
            if (noticeId == null) {
                noticeId = "";
            }
            com.github.catvod.utils.b_2.s(noticeId, "auth_notice_read_id");
        }

        String linkUrl;
        // The type is compared without regard to case, so "URL" matches too. A null type gives
        // false and falls to the linkUrl branch.
        if ("url".equalsIgnoreCase(notice.getType())) {
            String primary = notice.url != null ? notice.url : "";
            String fallback = notice.linkUrl != null ? notice.linkUrl : "";
            linkUrl = primary;
            // Picks the first non-empty candidate. For example, a null url and a non-empty linkUrl
            // give linkUrl, and if both are empty the link stays empty.
            for (String candidate : new String[]{ primary, fallback }) {
                if (!TextUtils.isEmpty(candidate)) {
                    linkUrl = candidate;
                    break;
                }
            }
        } else {
            linkUrl = notice.linkUrl != null ? notice.linkUrl : "";
        }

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
