/*
 * Holds a capability token with a version number, validates tokens of the form "vc1.<body>.<hex>",
 * and reads and writes them as a two-key JSON object. Every invalid input gives an empty cache
 * with version 0 instead of an exception. The instance methods are synchronized, and each
 * setCapability or resetVersion raises the version by one, so matches lets a caller check that a
 * version and token it saw earlier are still the stored ones. The version field doubles as the
 * expiry: toJson writes it under "vstc_capability_expires_at", and fromJson reads it back from
 * that key.
 */
package app.auth;

import org.json.JSONObject;

public final class CapabilityCache {
    public String capability;
    public long version;

    public CapabilityCache() {}

    public CapabilityCache(String capability, long version) {
        this.capability = capability;
        this.version = version;
    }

    public CapabilityCache(String capability, boolean flag, long now) {
        this.version = now;
        this.capability = capability;
    }

    /**
     * A null capability is stored as "", so matches and toJson never meet null from this
     * constructor.
     */
    public CapabilityCache(long version, String capability) {
        this.capability = (capability == null) ? "" : capability;
        this.version = version;
    }

    // Accepts "vc1.<body>.<64 lowercase hex chars>" with a positive version; otherwise returns an empty cache.
    public static CapabilityCache parseCapability(long version, String capability) {
        // The length cap is checked before any character scan, so oversized input is rejected
        // cheaply.
        if (capability != null
                && capability.length() <= 4096
                && capability.startsWith("vc1.")) {
            // The search starts just after the 4-character prefix, and firstDot > 4 rejects an
            // empty body such as "vc1..".
            int firstDot = capability.indexOf('.', 4);
            if (firstDot > 4) {
                int lastDot = capability.lastIndexOf('.');
                // only two dots are allowed
                if (firstDot == lastDot) {
                    // the signature part must be 64 characters long
                    if (capability.length() - (firstDot + 1) == 64) {
                        int bodyEnd = firstDot;
                        // body characters: A-Z a-z 0-9 _ -
                        for (int i = 4; i < bodyEnd; i++) {
                            char ch = capability.charAt(i);
                            boolean valid = (ch >= 'A' && ch <= 'Z')
                                    || (ch >= 'a' && ch <= 'z')
                                    || (ch >= '0' && ch <= '9')
                                    || ch == '_'
                                    || ch == '-';
                            if (!valid) {
                                return new CapabilityCache("", 0);
                            }
                        }
                        // signature characters: lowercase hex
                        for (int i = firstDot + 1; i < capability.length(); i++) {
                            char ch = capability.charAt(i);
                            boolean valid = (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f');
                            if (!valid) {
                                return new CapabilityCache("", 0);
                            }
                        }
                        // Even a well-formed token is discarded when version is 0 or less, which
                        // is what fromJson passes for a missing or non-positive expiry.
                        if (version > 0) {
                            return new CapabilityCache(capability, version);
                        }
                        return new CapabilityCache("", 0);
                    }
                }
            }
        }
        return new CapabilityCache("", 0);
    }

    // Expects exactly the keys "vstc_capability" (string) and "vstc_capability_expires_at".
    public static CapabilityCache fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // An extra key, a missing key or a non-string capability rejects the whole object; a
            // missing expiry alone leaves length 1 and fails here.
            if (obj.length() != 2 || !(obj.opt("vstc_capability") instanceof String)) {
                return new CapabilityCache("", 0);
            }
            String cap = (String) obj.opt("vstc_capability");
            long expiry = 0;
            Object expiryObj = obj.opt("vstc_capability_expires_at");
            // Only Integer or Long count; a Double such as 1.5 or a numeric string leaves expiry
            // at 0, which parseCapability then rejects.
            if (expiryObj instanceof Integer || expiryObj instanceof Long) {
                if (expiryObj instanceof Number) {
                    long expiryCandidate = ((Number) expiryObj).longValue();
                    if (expiryCandidate > 0) {
                        expiry = expiryCandidate;
                    }
                }
            }
            return parseCapability(expiry, cap);
        } catch (Exception e) {
            return new CapabilityCache("", 0);
        }
    }

    // Returns the positive Integer or Long expiry, else 0.
    public static long readExpiry(JSONObject obj) {
        Object expiryObj = obj.opt("vstc_capability_expires_at");
        long expiry = 0;
        if (expiryObj instanceof Integer || expiryObj instanceof Long) {
            if (expiryObj instanceof Number) {
                long n = ((Number) expiryObj).longValue();
                if (n > 0) {
                    expiry = n;
                }
            }
        }
        return expiry;
    }

    // Clears the capability and returns the incremented version.
    public synchronized long resetVersion() {
        this.capability = "";
        long newVersion = this.version + 1;
        this.version = newVersion;
        return newVersion;
    }

    /**
     * True only when both version and capability equal the stored pair, with null treated as "".
     * Any update after a snapshot raises the version, so that snapshot fails here.
     */
    public synchronized boolean matches(long version, String capability) {
        boolean versionEq = (version == this.version);
        boolean capEq = false;
        if (versionEq) {
            String my = this.capability;
            String p = (capability == null) ? "" : capability;
            capEq = my.equals(p);
        }
        return versionEq && capEq;
    }

    // Stores the capability and returns the incremented version.
    public synchronized long setCapability(String capability) {
        this.capability = (capability == null) ? "" : capability;
        long newVersion = this.version + 1;
        this.version = newVersion;
        return newVersion;
    }

    /**
     * An exception from put is swallowed, so the returned string may lack one or both keys.
     */
    public synchronized String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("vstc_capability", this.capability);
            obj.put("vstc_capability_expires_at", this.version);
        } catch (Exception e) {
        }
        return obj.toString();
    }
}
