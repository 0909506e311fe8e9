package app.auth;

import android.util.Base64;

import com.tornerix.android.tv.auth.NativeAuth;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayloadCipher {
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    public static final SecureRandom secureRandom = new SecureRandom();

    public static byte[] aesGcmCrypt(byte[] input, byte[] iv, int mode) throws GeneralSecurityException {
        byte[] key = NativeAuth.cryptoKey();
        SecretKeySpec spec;
        GCMParameterSpec params;
        Cipher cipher;
        try {
            if (key == null || key.length != 32) {
                throw new GeneralSecurityException("Invalid AES key");
            }
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            spec = new SecretKeySpec(key, "AES");
            params = new GCMParameterSpec(128, iv);
            cipher.init(mode, spec, params);
            return cipher.doFinal(input);
        } finally {
            // Wipe the key material whatever the outcome.
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
        }
    }

    public static String decryptResponse(String body) throws IOException {
        JSONObject root;
        try {
            root = new JSONObject(body);
        } catch (JSONException e) {
            return body;
        }
        if (root.optInt("enc") != 1) return body;
        if (!"AES-256-GCM".equals(root.optString("alg"))) throw new IOException("响应加密算法不支持");
        try {
            byte[] iv = Base64.decode(root.optString("iv"), 11);
            byte[] input = Base64.decode(root.optString("data"), 11);
            byte[] output = aesGcmCrypt(input, iv, Cipher.DECRYPT_MODE);
            return new String(output, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("响应解密失败", e);
        }
    }

}
