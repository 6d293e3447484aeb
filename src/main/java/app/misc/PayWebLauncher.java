/*
 * Opens PayWebActivity from the given activity, passing the URL from
 * UrlHostHelper.jumpToAndPermission() as the "url" extra.
 */
package app.misc;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.cyleria.hepler.UrlHostHelper;

import pay.webview.PayWebActivity;

public class PayWebLauncher {

    public static void openPayWeb(Activity activity){
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", UrlHostHelper.jumpToAndPermission());
        activity.startActivity(intent);
    }
}
