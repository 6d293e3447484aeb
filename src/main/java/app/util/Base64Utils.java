package app.util;

import android.util.Base64;

/**
 * Base64 of the one-tap login answers.
 */
public class Base64Utils {

    public static byte[] decode(String text) {
        return Base64.decode(text == null ? "" : text, Base64.DEFAULT);
    }
}
