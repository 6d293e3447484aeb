package com.evdanix.video;

import android.os.Environment;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A removable card besides the primary storage, for tests of the storage choice. Robolectric's
 * contexts report one external files folder whatever {@link ShadowEnvironment#addExternalDir}
 * adds; with this shadow a context reports the card's app folder second, as a device with a card
 * does. Use with {@code @Config(shadows = ShadowCardVolume.class)}.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowCardVolume extends ShadowContextImpl {

    private static File card;

    /** Mounts a card; returns its root. */
    public static File insert(String name) {
        card = ShadowEnvironment.addExternalDir(name);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        return card;
    }

    /** The card is taken out of the test's device. */
    public static void forget() {
        card = null;
    }

    /**
     * Static, so that a context made before this shadow was in place (an Application an earlier
     * test class left in a static) is answered too.
     */
    @Implementation(methodName = "getExternalFilesDirs")
    protected static File[] externalFilesDirs(String type) {
        File primary = RuntimeEnvironment.getApplication().getExternalFilesDir(type);
        if (card == null) {
            return new File[]{primary};
        }
        File dir = new File(card, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files"
                + (type == null || type.isEmpty() ? "" : "/" + type));
        dir.mkdirs();
        return new File[]{primary, dir};
    }
}
