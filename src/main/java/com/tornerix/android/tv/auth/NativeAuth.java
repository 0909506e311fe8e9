/*
 * Natively implemented server settings, key lookups, request signing and response checks. The
 * static block must load the hsjtv library before any of these methods can resolve, and each
 * request signer is paired with a verifier over timestamp, nonce and body.
 */
package com.tornerix.android.tv.auth;

public abstract class NativeAuth {

    static {
        System.loadLibrary("hsjtv");
    }

    public static native String defaultBaseUrl();

    public static native String keyVersion();

    public static native String brokerKeyVersion();

    public static native byte[] cryptoKey();

    public static native String signRequest(String method, String path, String timestamp, String nonce, String body);

    public static native boolean verifyResponse(String signature, String timestamp, String nonce, String body);

    public static native String signBrokerRequest(String method, String path, String timestamp, String nonce, String body);

    public static native boolean verifyBrokerResponse(String signature, String timestamp, String nonce, String body);
}
