/*
 * Reads the network-type JSON that AuthnHelper returns and pulls two values from it: the operator
 * code, mapped to a Carrier, and the network type code as a raw string.
 */
package app.auth;

import android.content.Context;

import duia.cmic.soo.sdk.auth.AuthnHelper;

import v0.Carrier;

/**
 * 运营商/网络类型相关能力（封装 AuthnHelper 调用）。
 */
public class OperatorHelper {
    /**
     * 获取运营商类型（对外暴露为 {@link Carrier}）。
     */
    public static Carrier getOperatorType(Context context) {
        String type = AuthnHelper.getInstance(context).getNetworkType(context)
                .optString("operatorType", String.valueOf(0));
        try {
            // A missing operatorType falls back to "0" before parsing. A non-numeric value makes
            // parseInt throw, and the catch then returns UNKNOWN; it does the same for anything
            // fromCode throws.
            return Carrier.fromCode(Integer.parseInt(type));
        } catch (Exception e) {
            return Carrier.UNKNOWN;
        }
    }

    /**
     * 获取网络类型原始编码（字符串）。
     */
    public static String getNetworkTypeCode(Context context) {
        return AuthnHelper.getInstance(context).getNetworkType(context).optString("networkType", "0");
    }
}
