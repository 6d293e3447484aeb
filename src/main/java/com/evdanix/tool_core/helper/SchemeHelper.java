/*
 * Builds view intents for deep links into the app's own screens. An integer action code picks a
 * path, which is appended to a URI whose scheme is the app's package name. The intent carries an
 * optional Bundle. It is either returned for the caller to start, or started from the application
 * context after a check that some activity handles it.
 */
package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

public class SchemeHelper {
    /**
     * 构建自定义scheme
     */
    private static String buildSchemeUri(int actionCode) {
        // The result has the form "<package name>://<path>"; for example, code 61593 gives
        // "<package name>://main".
        String str;
        StringBuffer schemeBuffer = new StringBuffer();
        schemeBuffer.append(ApplicationHolder.getApplication().getPackageName());
        schemeBuffer.append("://");
        switch (actionCode) {
            case 61593:
                schemeBuffer.append("main");
                break;
            case 61556:
                schemeBuffer.append("offline_home");
                break;
            case 61545:
                schemeBuffer.append("past_course_home");
                break;
            case 61544:
                schemeBuffer.append("past_course_list");
                break;
            case 61555:
                schemeBuffer.append("free_course_home");
                break;
            case 61557:
                schemeBuffer.append("my_reply");
                break;
            case 61560:
                schemeBuffer.append("ai_admin");
                break;
            case 61592:
                schemeBuffer.append("choosesku");
                break;
            case 61575:
                schemeBuffer.append("mock_order");
                break;
            case 61554:
                schemeBuffer.append("sys_course_home");
                break;
            case 61577:
                schemeBuffer.append("job_recommend");
                break;
            case 61576:
                schemeBuffer.append("mock_exam");
                break;
            case 61588:
                schemeBuffer.append("tip_resume");
                break;
            case 61589:
                schemeBuffer.append("resume");
                break;
            case 61558:
                schemeBuffer.append("paste_detail");
                break;
            case 61571:
                schemeBuffer.append("begin_check");
                break;
            case 61574:
                schemeBuffer.append("add_offline_cache");
                break;
            case 61586:
                schemeBuffer.append("recruit_web");
                break;

            case 61587:
                schemeBuffer.append("recruit_history");
                break;
            case 61585:
                schemeBuffer.append("wechatremind");
                break;
            case 61572:
                schemeBuffer.append("all_question");
                break;
            case 61552:
                schemeBuffer.append("bao_xian");
                break;
            case 61573:
                schemeBuffer.append("community_home");
                break;
            case 61559:
                schemeBuffer.append("recent_notice");
                break;
            case 61553:
                schemeBuffer.append("open_course_detail");
                break;
            case 61590:
                schemeBuffer.append("videolist");
                break;
            case 61569:
                schemeBuffer.append("open_pdf");
                break;
            case 61561:
            // Codes 61561 and 61591 both lead to the login path.
            case 61591:
                schemeBuffer.append("login");
                break;
            default:
                // 未知的action不追加路径
                break;
        }
        str = schemeBuffer.toString();
        Log.i("LG", "scheme：" + str);
        return str;
    }

    public static Intent createSchemeIntent(int actionCode, Bundle bundle) {
        // The caller is responsible for starting the returned intent.
        String schemeUri = buildSchemeUri(actionCode);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUri));
        if (bundle != null) {
            // The whole Bundle travels as one extra under the key "scheme", so the receiver reads
            // it with getBundleExtra("scheme") rather than reading its keys directly.
            intent.putExtra("scheme", bundle);
        }
        // setFlags replaces any earlier flags. NEW_TASK is required when an intent is started from
        // a non-activity context such as the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开scheme指定界面
     */
    public static void openScheme(int actionCode, Bundle bundle) {
        // Builds the same intent as createSchemeIntent, then starts it here.
        String schemeUri = buildSchemeUri(actionCode);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUri));
        if (bundle != null) {
            intent.putExtra("scheme", bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no activity matches the URI, so startActivity is
        // skipped instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(ApplicationHolder.getApplication().getPackageManager()) != null) {
            ApplicationHolder.getApplication().startActivity(intent);
        } else {
            Log.e("SchemeHelper", "scheme启动activity失败没找到对应的activity--" + intent.getData());
        }
    }
}
