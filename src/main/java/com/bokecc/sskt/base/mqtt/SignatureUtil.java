/*
 * Builds HMAC-SHA1 signatures and returns them Base64-encoded. signEntry wraps one entry in a list
 * and delegates to signEntries. signEntries sorts the entries, appends each one followed by a
 * newline, adds appId and signs that text with webSocketID as the key. signRaw signs a raw string
 * keyed by the app id.
 */
package com.bokecc.sskt.base.mqtt;

import com.bokecc.sskt.base.common.util.base64.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * 类说明：HMAC-SHA1 签名工具
 */
public class SignatureUtil {
    /**
     * 参数拼接，计算签名
     */
    public static String signEntry(String entry, String appId, String webSocketID) throws NoSuchAlgorithmException, InvalidKeyException {
        List<String> entryList = new ArrayList<String>();
        entryList.add(entry);
        return signEntries(entryList, appId, webSocketID);
    }

    public static String signEntries(List<String> entries, String appId, String webSocketID) throws NoSuchAlgorithmException,
            InvalidKeyException {
        // This sorts the caller's list in place. Example: entries [b, a] with appId x give the
        // signed text a, newline, b, newline, x.
        Collections.sort(entries);

        StringBuilder signature = new StringBuilder();
        for (String e : entries) {
            signature.append(e).append("\n");
        }

        signature.append(appId);
        return hmacSha1(signature.toString(), webSocketID);
    }

    /**
     * HMAC-SHA1签名
     */
    public static String hmacSha1(String value, String key) throws InvalidKeyException,
            NoSuchAlgorithmException {
        // Key and value are both encoded as UTF-8. The 20-byte digest is then passed to the Base64
        // helper.
        byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes(Charset.forName("UTF-8")));
        byte[] hexArray = Base64.encodeBase64(rawHmac);
        return new String(hexArray, Charset.forName("UTF-8"));
    }

    public static String signRaw(String raw, String appID) throws NoSuchAlgorithmException, InvalidKeyException {
        return hmacSha1(raw, appID);
    }
}
