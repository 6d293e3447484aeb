/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as hex; the request
 * signer uses it for its signature.
 */
package com.evdanix.signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string, as 32 lower-case hex digits. */
public class MD5 {

    public static String GetMD5Code(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string instead of failing.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte yields
                // exactly two digits, e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
