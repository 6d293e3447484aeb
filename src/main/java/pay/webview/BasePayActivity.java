package pay.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import pay.jsbridge.EventBusUtils;

/**
 * Base of the payment pages: builds the page ({@link #initViews()}), sets the status bar, and
 * receives the payment events while it lives.
 */
public abstract class BasePayActivity extends AppCompatActivity {

    protected ImmersionBar immersionBar;

    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initImmersionBar();
        EventBusUtils.register(this);
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(android.R.color.white).init();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
