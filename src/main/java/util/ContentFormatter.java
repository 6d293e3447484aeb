package util;

import android.os.Build;
import android.text.Html;

/**
 * Message contents arrive as HTML fragments; the message list and the message page show them as
 * styled text. Null gives "".
 */
public class ContentFormatter {

    public static CharSequence format(String content) {
        if (content == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(content);
    }
}
