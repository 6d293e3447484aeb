/*
 * Base activity for the living screens that ties together a skin-aware layout inflater, an MVP
 * presenter and two broadcast receivers. onCreate installs the skin inflater factory before
 * super.onCreate. It then fills the shared level-icon map with bundled icons for levels 1 to 6,
 * scaled to the screen's horizontal dpi, and requests remote icons that replace those entries when
 * they arrive. initDataAfterView creates the presenter and attaches this activity as its view;
 * onResume, onPause, onStop and onDestroy call into it, so they rely on that having run.
 * onThemeUpdate reapplies the skin unless a subclass has switched that off, and onDestroy tears
 * everything down inside one try block.
 */
package duia.living.sdk.core.base.basemvp;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.core.view.LayoutInflaterCompat;

import common.CourseHelper;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.VipLevelHelper;
import com.tencent.mars.xlog.Log;

import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.broadcast.StartServiceReceiver;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.NetWorkStatusCallback;
import duia.living.sdk.living.chat.kit.ChatKitTools;
import duia.living.sdk.skin.attr.DynamicAttr;
import duia.living.sdk.skin.listener.IDynamicNewView;
import duia.living.sdk.skin.listener.ISkinUpdate;
import duia.living.sdk.skin.load.SkinInflaterFactory;
import duia.living.sdk.skin.load.SkinManager;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Activity基类
 *
 */

public abstract class LivingSdkBaseActivity<V, T extends LivingSdkBasePresenter<V>> extends DActivity implements ISkinUpdate, IDynamicNewView {

    /**
     * Assigned in initDataAfterView and used by the lifecycle methods without a null check, so it
     * must be set before onResume runs.
     */
    protected T mPresenter;

    private SkinInflaterFactory mSkinInflaterFactory;

    /**
     * When false, onThemeUpdate returns early; only enableResponseOnSkinChanging changes it.
     */
    private boolean isResponseOnSkinChanging = true;

    //各等级图标地址
    Map<String, String> map;
    LivingBroadcastReceive broadcastReceive;
    StartServiceReceiver startServiceReceiver;
    public PrefsHelper spUtils;
    /** Whether the screen has a notch (the full-screen layouts hide the top panel then); set in onCreate. */
    protected boolean ifhasNotchScreen;

    /**
     * Called from initDataAfterView each time it runs; the result becomes mPresenter.
     */
    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        //设置保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //在super方法之前设置
        mSkinInflaterFactory = new SkinInflaterFactory();
        // A LayoutInflater accepts a factory only once, so this has to happen before anything in
        // super.onCreate can set one or inflate views.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), mSkinInflaterFactory);
        super.onCreate(savedInstanceState);
        ifhasNotchScreen = duia.living.sdk.core.utils.NotchUtils.hasNotchScreen(this);

        //初始化的表情处理
        ChatKitTools.parseByMe("【礼物】【礼物】");

        // Keys "1" to "6" are looked up below; a null map skips the remote icon requests, and the
        // bundled icons stay in place.
        map = CourseHelper.getLevelUrls(ApplicationHolder.getApplication());

        float xdpi = ApplicationHolder.getApplication().getResources().getDisplayMetrics().xdpi;
        // xdpi is truncated to an int, e.g. 403.41 becomes 403, and is passed to LivingUtils.zoom
        // as the target size for every level bitmap.
        final int targetWidth = (int) xdpi;

        Log.e("直播回放", "targetWidth:" + targetWidth);

        // The map lives on the shared LVDataTransfer bean, so it is created once and reused across
        // activities; later puts replace entries for the same level.
        if (LVDataTransfer.getInstance().getDataBean().levelDrawable == null) {
            LVDataTransfer.getInstance().getDataBean().levelDrawable = new HashMap<>();
        }
        // Keys are the level number as a string, "1" to "6", the same keys the remote callback
        // writes to.
        for (int i = 1; i <= 6; i++) {
            Drawable drawable = getResources().getDrawable(VipLevelHelper.VipLevelIcons.drawableForLevel(i));
            LVDataTransfer.getInstance().getDataBean().levelDrawable.put(i + "", LivingUtils.zoom(LivingUtils.drawableToBitmap(drawable), targetWidth));
        }
        if (map != null) {
            for (int i = 1; i <= 6; i++) {
                // Remote icons load asynchronously; each callback overwrites the bundled bitmap
                // for its level, so the local icons serve until the remote ones arrive.
                VipLevelHelper.VipLevelIcons.loadLevelIcon(i, ApiUrls.buildTuUrl(map.get(i + "")),
                        new VipLevelHelper.LevelIconCallback() {
                            @Override
                            public void levelIconBack(int levelType, @Nullable Drawable resource) {
                                LVDataTransfer.getInstance().getDataBean().levelDrawable.put(levelType + "", LivingUtils.zoom(LivingUtils.drawableToBitmap(resource), targetWidth));
                            }
                        });
            }
        }

        // Created only if not already set; the field is public, so subclasses can use the same
        // "living_sp" preferences.
        if (spUtils == null) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
        }

        //修改状态栏的颜色
        changeStatusColor();
        //注册直播广播
        if (!ToolUtils.NonNull(broadcastReceive)) {
            // An existing receiver is reused; it is registered with the living intent filter so it
            // can relay those actions.
            broadcastReceive = new LivingBroadcastReceive();
        }
        registerReceiver(broadcastReceive, ToolUtils.livingIntentFilter());

        //网络
        Log.e("网络", "网络注册");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // A new receiver is created on each onCreate, and its callback forwards every reported
        // status to onNetStatus.
        startServiceReceiver = new StartServiceReceiver();
        startServiceReceiver.setCallBack(status -> {
            onNetStatus(status);
        });
        registerReceiver(startServiceReceiver, filter);
        Log.e("网络", "(onCreate:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 网络注册成功");
    }

    /**
     * Invoked from the network receiver's callback with WIFI, MOBILE or NONE.
     */
    public abstract void onNetStatus(NetWorkStatusCallback.NetStatus status);

    public void changeStatusColor() {
    }

    @Override
    public abstract void initDataBeforeView();

    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public void initDataAfterView() {
        //先创建Presenter 再关联View
        mPresenter = createPresenter();
        // The cast is unchecked because V is erased, so subclasses are expected to implement V
        // themselves.
        mPresenter.attachView((V) this);
    }

    @Override
    public abstract void initView(View contentView, @Nullable Bundle savedInstanceState);

    @Override
    @LayoutRes
    abstract public int getCreateViewLayoutId();

    @Override
    public abstract void findView(View contentView, Bundle savedInstanceState);

    @Override
    public abstract void onClick(View view);

    @Override
    public abstract void initListener();

    @Override
    public void onResume() {
        // The presenter is notified before super.onResume; attach registers this activity for skin
        // updates, and the matching detach is in onDestroy.
        mPresenter.onResume();
        super.onResume();
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // All teardown shares one try block: if an earlier step throws, the later unregister calls
        // and super.onDestroy are skipped, and the exception is only printed.
        try {
            mPresenter.onDestroy();
            mPresenter.detachView();
            //网络
            Log.e("网络", "网络反注册");
            // startServiceReceiver is always registered in onCreate, so it is unregistered here
            // without a check.
            unregisterReceiver(startServiceReceiver);
            if (ToolUtils.NonNull(broadcastReceive)) {
                unregisterReceiver(broadcastReceive);
            }
            SkinManager.getInstance().detach(this);
            mSkinInflaterFactory.clean();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onThemeUpdate() {
        Log.i("SkinBaseActivity", "onThemeUpdate");
        if (!isResponseOnSkinChanging) {
            return;
        }
        // Reapplies skin attributes to the views the factory recorded, then runs the
        // changeStatusColor hook so the status bar follows the new skin.
        mSkinInflaterFactory.applySkin();
        changeStatusColor();
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Covers views created in code rather than inflated, so later skin changes reach them too.
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
    }

    protected void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }

    protected void dynamicAddSkinEnableView(View view, List<DynamicAttr> pDAttrs) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
    }

    protected final void enableResponseOnSkinChanging(boolean enable) {
        isResponseOnSkinChanging = enable;
    }

}
