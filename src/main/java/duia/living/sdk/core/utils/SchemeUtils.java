package duia.living.sdk.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.tool_core.helper.ToastUtils;

/**
 * Opens the class forum pages of the app through its own URI scheme (the app's package name): the
 * "ask a question" page of a class forum and the detail page of a post. Without a screen for the
 * URI a toast says so.
 */
public class SchemeUtils {

    private SchemeUtils() {
    }

    public static void schemeJumpQuestion(Context context, long classId, long bbsId, long userId, long type,
                                          long classTypeId, long bbsCateId, long skuId, long courseId) {
        Uri uri = base(context, "question").buildUpon()
                .appendQueryParameter("classId", String.valueOf(classId))
                .appendQueryParameter("bbsId", String.valueOf(bbsId))
                .appendQueryParameter("userId", String.valueOf(userId))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("classTypeId", String.valueOf(classTypeId))
                .appendQueryParameter("bbsCateId", String.valueOf(bbsCateId))
                .appendQueryParameter("skuId", String.valueOf(skuId))
                .appendQueryParameter("courseId", String.valueOf(courseId))
                .build();
        open(context, uri);
    }

    public static void schemeJumpPastedetail(Context context, long topicId) {
        Uri uri = base(context, "pastedetail").buildUpon()
                .appendQueryParameter("topicId", String.valueOf(topicId))
                .build();
        open(context, uri);
    }

    private static Uri base(Context context, String page) {
        return Uri.parse(context.getPackageName() + "://bbs/" + page);
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showCenter("暂不支持该页面");
        }
    }
}
