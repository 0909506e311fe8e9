package app.auth;

import okhttp3.HttpUrl;

public abstract class ServerUrlPicker {
    public static String pickServerUrl(String body, String defaultUrl) {
        if (body == null) return "";
        for (String line : body.replace("\r", "").split("\n")) {
            String trimmedLine = line == null ? "" : line.replace("\uFEFF", "").trim();
            if (trimmedLine.isEmpty() || trimmedLine.startsWith("#") || trimmedLine.startsWith(";")) continue;
            HttpUrl userUrl = HttpUrl.parse(trimmedLine);
            if (userUrl == null) continue;
            boolean emptyPath = "/".equals(userUrl.encodedPath());
            String candidateUrl = emptyPath ?
                    userUrl.newBuilder().encodedPath("/api.php/vodapp").build().toString() : trimmedLine;
            try {
                return AuthUrls.resolveServerUrl(candidateUrl, defaultUrl);
            } catch (SecurityException ignored) {
            }
        }
        return "";
    }
}
