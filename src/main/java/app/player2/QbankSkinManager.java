/*
 * Stores a day or night choice in the qbank-setting preferences under skin_type and applies it
 * app-wide through AppCompatDelegate; 0 means day and any other applied value means night.
 */
package app.player2;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.SPUtils;

/**
 * 皮肤管理类
 */
public class QbankSkinManager {
    private static QbankSkinManager instance;
    private static Context appContext;

    private String[] themeNames = {"日间", "夜间"};

    public QbankSkinManager(Context context) {
        appContext = context.getApplicationContext();
    }

    // 获取实例的方法
    public static QbankSkinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QbankSkinManager.class) {
                if (instance == null) {
                    // Checked again inside the lock so two threads racing past the first check
                    // create only one instance.
                    instance = new QbankSkinManager(context);
                }
            }
        }
        return instance;
    }

    private void saveTheme(int theme) {
        SPUtils.getInstance("qbank-setting").put("skin_type", theme);
    }

    public int getTheme() {
        // 0 (day) when nothing has been saved.
        return SPUtils.getInstance("qbank-setting").getInt("skin_type", 0);
    }
    public void applyTheme() {
        setTheme(getTheme());
    }

    public void setTheme(int theme) {
        // Only the upper bound is clamped: 5 becomes 0 (day), which is then saved.
        if (theme >= themeNames.length) {
            theme = 0;
        }

        // 保存新主题设置
        saveTheme(theme);

        // 应用新的主题模式
        if (theme == 0) {  // 日间模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {  // 夜间模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void toggleTheme() {
        int currentTheme = getTheme();
        // Any non-zero theme toggles back to day.
        int newTheme = (currentTheme == 0) ? 1 : 0;

        setTheme(newTheme);
    }
}
