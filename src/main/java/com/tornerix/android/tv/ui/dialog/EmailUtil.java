/*
 * Static helpers for the email input: a User-Agent lookup by number, parallel tables of provider
 * labels and domains, label string resources, and a check for a local name that ends in '@'.
 */
package com.tornerix.android.tv.ui.dialog;

import com.tornerix.android.tv.R;
import com.github.catvod.utils.d_2;

/**
 * 邮箱相关工具类
 * 包含：
 * - User-Agent 选择
 * - 邮箱提供商数据
 * - 邮箱输入判断
 */
public abstract class EmailUtil {

    /* ------------------------------ User-Agent ------------------------------ */

    public static String getUserAgent(int type) {
        // Types 1 to 4 pick desktop, Android phone, Android TV and iPhone browser strings, and 5
        // returns d_2.a. Any other value gives an empty string.
        return switch (type) {
            case 1 ->
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Safari/537.36";
            case 2 ->
                "Mozilla/5.0 (Linux; Android 15; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Mobile Safari/537.36";
            case 3 ->
                "Mozilla/5.0 (Linux; Android 14; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Safari/537.36";
            case 4 ->
                "Mozilla/5.0 (iPhone; CPU iPhone OS 18_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/18.6 Mobile/15E148 Safari/604.1";
            case 5 -> d_2.a;
            default -> "";
        };
    }

    /* ------------------------------ 邮箱提供商数据 ------------------------------ */

    /** 提供商显示名称 */
    public static final String[] providerLabels = {
        "QQ 邮箱  @qq.com",
        "网易 163  @163.com",
        "网易 126  @126.com",
        "Gmail  @gmail.com",
        "Outlook  @outlook.com",
        "Hotmail  @hotmail.com",
        "新浪邮箱  @sina.com",
        "新浪邮箱  @sina.cn",
        "网易 Yeah  @yeah.net",
        "Foxmail  @foxmail.com",
        "iCloud  @icloud.com",
        "Yahoo  @yahoo.com",
        "139 邮箱  @139.com",
    };

    /** 提供商域名 */
    public static final String[] providerDomains = {
        "qq.com",
        "163.com",
        "126.com",
        "gmail.com",
        "outlook.com",
        "hotmail.com",
        "sina.com",
        "sina.cn",
        "yeah.net",
        "foxmail.com",
        "icloud.com",
        "yahoo.com",
        "139.com",
    };

    /** 常用邮箱标签文本资源 */
    public static final int[] labelResIds = {
        R.string.pro_vip_email_label_qq,
        R.string.pro_vip_email_label_163,
        R.string.pro_vip_email_label_126,
        R.string.pro_vip_email_label_gmail,
        R.string.pro_vip_email_label_outlook,
        R.string.pro_vip_email_label_hotmail,
    };

    /* ------------------------------ 邮箱判断方法 ------------------------------ */

    /**
     * 判断输入是否为以 '@' 结尾的邮箱前缀
     * 要求：
     * - 长度最少为 2
     * - 仅包含一个 '@'，且位于末尾
     * - 本地名不为空、不超过 64 个字符，首尾不为 '.'，不出现 ".." 或空白
     */
    public static boolean isEmailPrefix(String input) {
        // Null or one-character input fails at once, since the shortest accepted form is one
        // character plus '@'.
        if (input == null || input.length() < 2) return false;

        int at = input.indexOf('@');
        // at <= 0 rejects a missing '@' as well as an empty local name. The other two tests
        // require the only '@' to be the last character, so "a@b@" fails because its first '@' is
        // not last.
        if (at <= 0 || at != input.length() - 1 || at != input.lastIndexOf('@')) {
            return false;
        }

        // The local name is everything before the trailing '@'; for "john.doe@" that is
        // "john.doe".
        String local = input.substring(0, at);

        // 防止出现不合法格式的本地名
        if (local.length() <= 64 &&
            !local.startsWith(".") &&
            !local.endsWith(".") &&
            !local.contains("..") &&
            !local.matches(".*\\s+.*")) {
            // "john.doe@" passes, while ".john@", "john.@", "jo..hn@", "jo hn@" and a 65-character
            // name all fail.
            return true;
        }

        return false;
    }
}
