package naming;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import session.UserSession;

/** Name of an uploaded log archive: user id, device model and the time of the upload. */
public class LogNaming {

    public static String prefix() {
        String model = Build.MODEL == null ? "unknown" : Build.MODEL.replaceAll("[^A-Za-z0-9]", "");
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        return UserSession.getUserId() + "_" + model + "_" + time;
    }
}
