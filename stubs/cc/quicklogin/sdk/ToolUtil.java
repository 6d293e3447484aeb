// Stand-in for a carrier quick-login SDK (cc.quicklogin.sdk.ToolUtil): signs request text with a secret
// (HMAC-SHA256, hex).
package cc.quicklogin.sdk;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Lowercase hex HMAC-SHA256 of UTF-8 data; null counts as empty, failures give empty string.
 */
public class ToolUtil {

    public String sign(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[]{0} : key, "HmacSHA256"));
            byte[] digest = mac.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
