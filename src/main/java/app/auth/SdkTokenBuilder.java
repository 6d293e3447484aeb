/*
 * Builds two strings for the login flow. One is a URL extended with an AES-encrypted JSON context.
 * The other is a ticket id, which is random when openid or mobile is empty and otherwise derived
 * from the masked mobile number plus the openid.
 */
package app.auth;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONObject;

import app.codec.Base62Encoder;
import app.util.AesUtils;
import app.util.DeviceInfo;
import app.util.Md5Utils;

/**
 * SDK Token 相关构建器。
 */
public class SdkTokenBuilder {
    /**
     * 在外部 URL 后追加 AES 加密上下文参数，失败时返回原 URL。
     */
    public static String buildUrl(Context context, String url, String t, String orderId, String authLoginResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("did", DeviceIdHelper.getDeviceId(context));
            object.put("sv", "1.0.32.1");
            object.put("oid", orderId);
            object.put("t", t);
            object.put("p", "1");
            if (!TextUtils.isEmpty(authLoginResult)) {
                object.put("a", authLoginResult);
            }
            // The encrypted text is appended after "&", so the result is well formed only if url
            // already has a query part. The assignment comes last, so any exception leaves url
            // unchanged and the original is returned.
            url = url + "&" + AesUtils.encrypt(object.toString(), DeviceInfo.getInstance(context).getSecretKey());
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 生成 ticketId。
     */
    public static String buildTicketId(String openid, String mobile) {
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(mobile)) {
            // Fallback id: uppercase MD5 of a random UUID with "F" appended, so it differs on each
            // call.
            return Md5Utils.md5(UUID.randomUUID().toString()).toUpperCase() + "F";
        }

        // The four mask asterisks are removed and the digits parsed. For example, "138****5678"
        // gives 1385678, which encodes to "5IJE". That is four characters, so "F" is appended
        // before the openid.
        int mbile = Integer.parseInt(mobile.replace("****", ""));
        String mb = Base62Encoder.encode(mbile);
        if (mb.length() == 4) {
            mb = mb + "F";
        }
        return mb + openid;
    }
}
