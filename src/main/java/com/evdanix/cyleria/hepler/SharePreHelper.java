package com.evdanix.cyleria.hepler;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Local flags of the class screens, kept in one preferences file: the class-open intercept state per
 * class, the enrolment-form state per user, and how often the class dialogs were shown.
 */
public class SharePreHelper {

    private static final String FILE = "cyleria_class_prefs";
    private static final String KEY_INTERCEPT = "class_intercept_status_";
    private static final String KEY_FILL_TIP = "class_fill_tip_";
    private static final String KEY_DIALOG_STEP = "class_dialog_step_";
    private static final String KEY_SHOW_DIALOG = "class_show_dialog_";
    private static final String KEY_HOME_DIMENSION = "class_show_dialog_home_dimension";

    private SharePreHelper() {
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Intercept status saved for a class; defValue when none was saved. */
    public static int getClassInterceptStatus(long classId, int defValue) {
        return prefs().getInt(KEY_INTERCEPT + classId, defValue);
    }

    public static void setClassInterceptStatus(long classId, int status) {
        prefs().edit().putInt(KEY_INTERCEPT + classId, status).apply();
    }

    /** Enrolment-form state saved for a user; defValue when none was saved. */
    public static int getClassFillTip(long userId, int defValue) {
        return prefs().getInt(KEY_FILL_TIP + userId, defValue);
    }

    public static void setClassFillTip(long userId, int isRollFill) {
        prefs().edit().putInt(KEY_FILL_TIP + userId, isRollFill).apply();
    }

    /** Whether the first full-screen dialog of this class enrolment was already recorded. */
    public static boolean getClassDialogStep(long classStudentId) {
        return prefs().getBoolean(KEY_DIALOG_STEP + classStudentId, false);
    }

    /** How many times the class dialog was shown for this class enrolment. */
    public static int getClassShowDialog(long classStudentId) {
        return prefs().getInt(KEY_SHOW_DIALOG + classStudentId, 0);
    }

    /** Counts one more showing of the class dialog for this class enrolment. */
    public static void setClassShowDialog(long classStudentId) {
        prefs().edit().putInt(KEY_SHOW_DIALOG + classStudentId, getClassShowDialog(classStudentId) + 1).apply();
    }

    public static boolean getClassShowDialogHomeDimension() {
        return prefs().getBoolean(KEY_HOME_DIMENSION, false);
    }

    public static void setClassShowDialogHomeDimension(boolean show) {
        prefs().edit().putBoolean(KEY_HOME_DIMENSION, show).apply();
    }
}
