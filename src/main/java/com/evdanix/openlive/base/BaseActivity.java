/*
 * Base activity that fixes the setup order for every screen. onCreate applies the fullScreen flag
 * to the window, then calls the subclass hooks readIntent, findViews, loadData, setupViews and
 * initListener in that order. Last, it applies a transparent status bar with dark icons.
 * Subclasses must also supply onClick, because the class declares View.OnClickListener without
 * implementing it.
 */
package com.evdanix.openlive.base;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    protected Resources resources;
    /**
     * Read only once, in onCreate, so a subclass must set it before super.onCreate runs, for
     * example in a field initializer.
     */
    public boolean fullScreen = false;
    /**等待框**/
    private ProgressDialog progressDialog;

    /**沉浸式状态栏***/
    private void setupImmersionBar(){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColorInt(Color.parseColor("#00ffffff"))
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * set full screen
     *
     * @param enable is full screen
     */
    public void setFullScreen(boolean enable){
        // Android accepts a window feature request only before content is added, so onCreate calls
        // this ahead of the subclass hooks. The title bar is removed even when enable is false.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (enable){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * related to View need userInterface
     */
    public abstract void setupViews();

    /**
     * used to find widget
     */
    public abstract void findViews();

    public abstract void loadData();

    public abstract void readIntent();

    /**
     * the listener to activity
     */
    public abstract void initListener();

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // dismiss can throw IllegalArgumentException once the dialog's window is detached.
                // That exception is only logged, and the reference is cleared either way.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        setFullScreen(fullScreen);
        readIntent();
        findViews();
        loadData();
        setupViews();
        initListener();
        setupImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }
}
