package app.live;

import android.os.Build;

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

    static class Holder {

    }
}
