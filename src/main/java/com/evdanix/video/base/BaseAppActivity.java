/*
 * Gives AppCompat activities the same five-step start-up sequence as BaseActivity, plus a
 * content-transitions window feature, without the RxLifecycle binding or loading dialog. onCreate
 * calls super first, requests window features, caches resources, then runs initLayout,
 * initResources, initViews, initOperation and initListener in that order, timing the first four.
 */
package com.evdanix.video.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseAppActivity extends AppCompatActivity implements View.OnClickListener {
    protected Resources resources;
    public boolean fullScreen;

    public BaseAppActivity() {
    }

    public abstract void initResources();

    public abstract void initViews();

    public abstract void initOperation();

    public abstract void initLayout();

    public abstract void initListener();


    /**
     * Unlike BaseActivity's version, the title bar is only removed when full screen is requested.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before a content view is set, so this request and
        // setFullScreen both come ahead of initLayout.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        resources = getResources();
        setFullScreen(fullScreen);
        long t1 = System.currentTimeMillis();
        initLayout();
        Log.e("videolog", "layout" + String.valueOf(System.currentTimeMillis() - t1));
        t1 = System.currentTimeMillis();
        initResources();
        Log.e("videolog", "res" + String.valueOf(System.currentTimeMillis() - t1));
        t1 = System.currentTimeMillis();
        initViews();
        Log.e("videolog", "view" + String.valueOf(System.currentTimeMillis() - t1));
        t1 = System.currentTimeMillis();
        initOperation();
        Log.e("videolog", "op" + String.valueOf(System.currentTimeMillis() - t1));
        t1 = System.currentTimeMillis();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
