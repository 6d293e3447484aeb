package duia.living.sdk.skin.load;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.skin.listener.ILoaderListener;
import duia.living.sdk.skin.listener.ISkinUpdate;

/**
 * Day/night skin of the live room. The day skin is the app's own resources. In the night skin a
 * resource "x" is replaced by "x_night" where that exists; a skin colour named
 * "skin_&lt;day&gt;_n&lt;night&gt;" (for example skin_333333_nffffff) carries its night value in its name.
 */
public class SkinManager {

    /** Skin type of {@link #load(int, ILoaderListener)}: 1 = night. */
    public static final int SKIN_NIGHT = 1;

    private static SkinManager instance;

    private final List<ISkinUpdate> observers = new ArrayList<>();
    private boolean night;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    private Context context() {
        return ApplicationHolder.getApplication();
    }

    public boolean isNight() {
        return night;
    }

    /** Restores the skin kept from the last run (the day skin here: night is chosen in the room). */
    public void load() {
        night = false;
    }

    /** Loads the given skin (1 = night) and restyles every attached screen. */
    public void load(int type, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        night = type == SKIN_NIGHT;
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        night = false;
        notifySkinUpdate();
    }

    /** Attaches a screen; under the night skin it is restyled at once (its views were inflated by day). */
    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
            if (night) {
                observer.onThemeUpdate();
            }
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
    }

    public int getColor(int resId) {
        Context context = context();
        if (night) {
            Resources res = context.getResources();
            String name = res.getResourceEntryName(resId);
            int nightId = res.getIdentifier(name + "_night", "color", res.getResourcePackageName(resId));
            if (nightId != 0) {
                return ContextCompat.getColor(context, nightId);
            }
            int idx = name.lastIndexOf("_n");
            if (name.startsWith("skin_") && idx > 0) {
                String hex = name.substring(idx + 2);
                if (hex.length() == 6 || hex.length() == 8) {
                    try {
                        return Color.parseColor("#" + hex);
                    } catch (IllegalArgumentException ignored) {
                        // not a colour: fall back to the day value
                    }
                }
            }
        }
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        Context context = context();
        if (night) {
            Resources res = context.getResources();
            String name = res.getResourceEntryName(resId);
            String type = res.getResourceTypeName(resId);
            int nightId = res.getIdentifier(name + "_night", type, res.getResourcePackageName(resId));
            if (nightId != 0) {
                return ContextCompat.getDrawable(context, nightId);
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
