package app.auth;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

import org.json.JSONObject;

public abstract class ModuleParser {
    public static byte[] decodeBase64(String s) {
        if (s == null || s.length() > 65536 || s.length() % 4 != 0
                || !s.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new IllegalArgumentException("Invalid Base64");
        }
        ByteString decoded = ByteString.decodeBase64(s);
        if (decoded == null) {
            throw new IllegalArgumentException("Invalid Base64");
        }
        return decoded.toByteArray();
    }

    public static String desDecrypt(String encoded) throws CharacterCodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (encoded == null || encoded.length() > 32768) {
            throw new IllegalArgumentException("Invalid comment size");
        }
        byte[] raw = decodeBase64(encoded.replaceAll("[^A-Za-z0-9+/=]", ""));
        if (raw.length == 0 || (raw.length % 8) != 0) {
            throw new IllegalArgumentException("Invalid DES size");
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        SecretKeySpec keyspec = new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES");
        cipher.init(Cipher.DECRYPT_MODE, keyspec);
        byte[] decrypted = cipher.doFinal(raw);
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(decrypted)).toString();
    }

    public static TimedToken parseAuthToken(JSONObject root, String defaultServerUrl) {
        if (root == null) return null;
        try {
            JSONObject complex = new JSONObject(root.getString("complex_json"));
            String uidEncoded = complex.getJSONObject("user").getJSONObject("base").getString("id");
            byte[] uidBytes = decodeBase64(uidEncoded);
            String uid = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(uidBytes)).toString();
            if (!"123456789".equals(uid)) return null;

            String comment = complex.getJSONObject("content").getString("content");
            byte[] commentBytes = decodeBase64(comment);
            String payload = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(commentBytes)).toString();
            String decrypted = desDecrypt(payload);

            if (decrypted == null || decrypted.length() > 2048 || !decrypted.startsWith("LITTLEAPPLE_AUTH_V1=")) {
                return null;
            }
            String serverUrl = decrypted.substring(20).trim();
            if (serverUrl.isEmpty() || serverUrl.matches("(?s).*\\s.*")) return null;
            String pick = ServerUrlPicker.pickServerUrl(serverUrl, defaultServerUrl);
            if (pick.isEmpty()) return null;
            long time = complex.getJSONObject("base").optLong("time", 0L);
            return new TimedToken(time, pick);
        } catch (Exception e) {
            return null;
        }
    }

    public static String joinLines(ArrayList<String> lines) {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            if (builder.length() > 0) builder.append('\n');
            builder.append(line);
        }
        return builder.toString();
    }
}
