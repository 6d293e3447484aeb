/*
 * Groups static helpers that need no shared state: orientation and network checks, dp conversion,
 * a stored login type, a DES token, bitmap conversion and scaling, hiding the keyboard, and a
 * search over sorted time strings.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Helpers of the live-class SDK: orientation, network, sizes, the CC viewer token.
 */
public class LivingUtils {

    /** True while the screen is in portrait. */
    public static boolean isPortrait() {
        // Anything that is not landscape counts as portrait.
        return ApplicationHolder.getApplication().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasNetWorkConection(Context context) {
        // A missing service or no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** CC login type kept in the SDK's preferences ("2" = viewer token login), "1" by default. */
    public static String getCCLoginType(Context context) {
        return context.getSharedPreferences("living_sdk", Context.MODE_PRIVATE).getString("cc_login_type", "1");
    }

    /** DES (ECB, PKCS5) of the text with the key's first 8 bytes, Base64 without line breaks. */
    public static String DESEncrypt(String text, String key) {
        try {
            byte[] keyBytes = new byte[8];
            // A key longer than 8 bytes is cut to its first 8; any exception along the way, such
            // as a null text or key, returns an empty string.
            byte[] given = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so they are drawn onto a 1×1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The bitmap scaled to the given width (height kept in ratio) as a drawable. */
    public static Drawable zoom(Bitmap bitmap, int targetWidth) {
        if (bitmap == null || targetWidth <= 0) {
            return null;
        }
        // Height keeps the ratio with integer division: 200×100 scaled to width 300 gives 100 *
        // 300 / 200 = 150.
        int h = Math.max(1, bitmap.getHeight() * targetWidth / Math.max(1, bitmap.getWidth()));
        return new BitmapDrawable(ApplicationHolder.getApplication().getResources(),
                Bitmap.createScaledBitmap(bitmap, targetWidth, h, true));
    }

    public static void hiddenInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still gives a window token to hide the keyboard
            // from.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Index of the time in the sorted list of times (as text); if absent, -(index of the first later time + 1). */
    public static int binarySearch(List<String> times, int value) {
        int low = 0;
        int high = times.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // Each entry is trimmed and parsed as a number, so the list must be sorted
            // numerically, not as text; a non-numeric entry throws NumberFormatException.
            long midVal = Long.parseLong(times.get(mid).trim());
            if (midVal < value) {
                low = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: times 10, 20, 30 and value 25: mid 1 (20) moves low to 2, mid 2 (30) moves high
        // to 1, so the result is -(2 + 1) = -3.
        return -(low + 1);
    }
}
