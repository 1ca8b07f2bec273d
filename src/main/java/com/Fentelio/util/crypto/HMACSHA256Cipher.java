package com.Fentelio.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Member hash for the support chat: HMAC-SHA256 of the member id, keyed with the chat secret.
 */
public class HMACSHA256Cipher {

    /**
     * The support chat's secret is not in the repo; this placeholder stands in for it.
     */
    private static final String SECRET = "support-chat-secret-placeholder";

    /**
     * Lowercase hex HMAC-SHA256 of the UTF-8 input, 64 characters.
     */
    public static String hmacSha256Hex(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(input.getBytes(StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
