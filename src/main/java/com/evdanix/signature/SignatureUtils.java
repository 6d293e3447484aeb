package com.evdanix.signature;

/** Holder of the key/value pair that signed requests are built from. */
public class SignatureUtils {

    public static class Param {
        private final String key;
        private final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
