package com.bokecc.sskt.base.common.util.base64;

/**
 * Stand-in for the interactive-class SDK's bundled Base64 codec (not available): the one call the
 * SDK's MQTT signature makes, standard Base64 without line breaks.
 */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
