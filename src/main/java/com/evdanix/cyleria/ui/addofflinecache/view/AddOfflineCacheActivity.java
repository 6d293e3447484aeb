package com.evdanix.cyleria.ui.addofflinecache.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Offline-cache page of a class reached from the class screens (extras "learnParamBean" and
 * "downType"). The chapter list with its cache actions is VideoAndPdfCacheActivity's: this page
 * hands its extras on to it, in chapter mode when no mode is given, and closes.
 */
public class AddOfflineCacheActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClassName(this, "com.evdanix.cyleria.ui.addofflinecache.view.VideoAndPdfCacheActivity");
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (!intent.hasExtra("downType")) {
            intent.putExtra("downType", 1);
        }
        startActivity(intent);
        finish();
    }
}
