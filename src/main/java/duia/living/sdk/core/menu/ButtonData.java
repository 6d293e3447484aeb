package duia.living.sdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of the bottom menu's expandable button: its icon and the function key it stands for
 * ("menu_open" for the main button, "share", "night", "mic" ...).
 */
public class ButtonData {

    private Drawable icon;
    private String strFuction;

    public static ButtonData buildIconButton(Context context, int iconResId, String strFuction) {
        ButtonData data = new ButtonData();
        data.icon = ContextCompat.getDrawable(context, iconResId);
        data.strFuction = strFuction;
        return data;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getStrFuction() {
        return strFuction;
    }

    public void setStrFuction(String strFuction) {
        this.strFuction = strFuction;
    }
}
