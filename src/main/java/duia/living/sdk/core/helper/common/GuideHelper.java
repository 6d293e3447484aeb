package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;

/**
 * First-use guides of the live room and the replay, each shown once per install: "double-click to
 * swap video and slides" on the guide layer of the screen (a tap closes it) and "slide left for
 * more" when the bottom pager gets a course or score page.
 */
public class GuideHelper {

    private static final String PREFS = "duia_living_guide";
    private static final String KEY_DOUBLE_CLICK = "guide_double_click";
    private static final String KEY_RIGHT_SLIDE = "guide_right_slide";

    public void showDoubleClickView(final View guideView, Activity activity, ViewGroup subContainer, String function) {
        if (guideView == null || activity == null || !firstTime(activity, KEY_DOUBLE_CLICK)) {
            return;
        }
        if (guideView instanceof TextView) {
            ((TextView) guideView).setText(R.string.lv_guide_double_click);
        }
        guideView.setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
                guideView.setOnClickListener(null);
            }
        });
    }

    public void showRightSlide(Activity activity) {
        if (activity == null || !firstTime(activity, KEY_RIGHT_SLIDE)) {
            return;
        }
        ToastUtils.showCenter(activity.getString(R.string.lv_guide_right_slide));
    }

    /** True the first time a guide is asked for; marks it shown. */
    private static boolean firstTime(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(key, false)) {
            return false;
        }
        sp.edit().putBoolean(key, true).apply();
        return true;
    }
}
