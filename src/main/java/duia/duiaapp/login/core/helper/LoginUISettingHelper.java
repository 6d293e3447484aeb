package duia.duiaapp.login.core.helper;

import android.widget.TextView;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.duiaapp.login.R;

import androidx.core.content.ContextCompat;

/**
 * UI设置
 */
public class LoginUISettingHelper {
    /**
     * Sets color and background and turns clicks back on, undoing setNoClick.
     */
    public static void setClick(TextView textButton){
        textButton.setClickable(true);
        textButton.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication()
                , R.color. cl_ffffff));
        textButton.setBackgroundResource(R.drawable.shape_login_corner_point);
    }
    public static void setNoClick(TextView textButton){
        // Turns clicks off; setClick turns them back on.
        textButton.setClickable(false);
        textButton.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication()
                , R.color.cl_999999));
        textButton.setBackgroundResource(R.drawable.shape_login_corner);
    }
}
