package duia.living.sdk.chat.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.ApplicationHolder;

public class ChatInputUtils {

    public static Spannable convetToSpan( String key, Bitmap bitmap) {
        SpannableStringBuilder spanbuilder = new SpannableStringBuilder(key);
        // The image span covers the whole key, so the key text is replaced on screen by the
        // bitmap, aligned to the line bottom.
        spanbuilder.setSpan(new MyImageSpan(ApplicationHolder.getApplication(), bitmap, ImageSpan.ALIGN_BOTTOM), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanbuilder;
    }

    public static Spannable convetToSpan( String key, Drawable drawable) {
        SpannableStringBuilder spanbuilder = new SpannableStringBuilder(key);
        spanbuilder.setSpan(new MyImageSpan(drawable), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanbuilder;
    }

}
