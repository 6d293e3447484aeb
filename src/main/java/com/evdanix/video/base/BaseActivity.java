/*
 * Provides an abstract base for fragment activities tied to RxLifecycle, fixing the start-up
 * sequence and adding screen-size and loading-dialog helpers. onCreate applies the fullScreen flag
 * to the window, then calls the five abstract init hooks in a fixed order, logging how long each
 * of the first four takes. One ProgressDialog reference is shared by showProgressDialog and
 * dismissProgressDialog, so at most one dialog is tracked at a time.
 */
package com.evdanix.video.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.video.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener {
    protected Resources resources;
    /**
     * Holds the one loading dialog this activity tracks; it is replaced on every
     * showProgressDialog call.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate, so a subclass has to set it before onCreate runs, for example in a
     * field initializer.
     */
    public boolean fullScreen;

    public BaseActivity() {
    }

    public abstract void initResources();

    public abstract void initViews();

    public abstract void initOperation();

    public abstract void initLayout();

    public abstract void initListener();

    /**
     * Reads fresh metrics from the default display on each call instead of caching them, so the
     * value follows the current orientation.
     */
    public int getScreenHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * The title bar is removed whether or not full screen is asked for; requestWindowFeature has
     * to run before any content view is set, which is why onCreate calls this first.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullScreen) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showProgressDialog(String strInfo) {
        // Consumes HOME and SEARCH presses while the dialog has focus and passes every other key
        // on, including BACK, which can still cancel the dialog because it is cancelable.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // A dialog still on screen is dismissed before being replaced; one that is not showing
        // just has its reference overwritten below.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        progressDialog = new ProgressDialog(this, R.style.MyDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
        // The content layout is set after show() and the label is filled in afterwards; a null or
        // empty strInfo falls back to a fixed default label.
        View view = View.inflate(this, R.layout.video_dialog_loading_process, null);
        progressDialog.setContentView(view);
        if (strInfo != null && !strInfo.equals("")) {
            ((TextView) view.findViewById(R.id.tv_show)).setText(strInfo);
        } else {
            ((TextView) view.findViewById(R.id.tv_show)).setText("加载中...");
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; otherwise it is kept.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Runs before super.onCreate so the window features are requested before anything sets
        // content.
        setFullScreen(fullScreen);
        super.onCreate(arg0);
        resources = getResources();
        long t1 = System.currentTimeMillis();
        // Subclasses can rely on this order: layout first, then resources, views, operations and
        // listeners, each step able to use what earlier ones set up. Timings go to the error log
        // under the tag videolog.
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
