package pay.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the purchase module's goods (courses on sale) page, which the live room and the
 * replay put in their bottom pager, made by name with the sku, the user and the night-mode flag in its arguments. The purchase
 * module has no goods list here, so the page says there is nothing on sale; it follows the room's
 * day/night skin.
 */
public class GoodsListFragment extends Fragment {

    private TextView content;
    private boolean night;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        content = new TextView(inflater.getContext());
        content.setGravity(Gravity.CENTER);
        content.setText("暂无可购买的课程");
        night = getArguments() != null && getArguments().getBoolean("openNightMode", false);
        applyDayNightTheme(night);
        return content;
    }

    public void applyDayNightTheme(boolean isNight) {
        night = isNight;
        if (content != null) {
            content.setBackgroundColor(isNight ? Color.parseColor("#1e1e1e") : Color.WHITE);
            content.setTextColor(isNight ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        }
    }
}
