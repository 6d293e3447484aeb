package app.live;

import android.content.Context;
import android.os.Build;

import app.util.CommonUtils2;

public class DeviceUtils {
    static Holder holder = new Holder();


    /**
     * Returns the device model with all spaces removed, or null if none is set.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.replace(" ", "");
        }
        return model;
    }

    /** The app's device id (the same id the rest of the app sends). */
    public static String getUniqueId(Context context) {
        return CommonUtils2.getUniqueId(context);
    }

    /** The phone's IMEI is not read (the app holds no phone-state permission for it): empty. */
    public static String getImei(Context context) {
        return "";
    }

    static class Holder {

    }
}
