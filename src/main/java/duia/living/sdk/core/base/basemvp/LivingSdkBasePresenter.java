/*
 * Keeps the presenter's view behind a weak reference so the presenter does not keep the activity
 * alive, and declares the lifecycle hooks the activity forwards to it.
 */
package duia.living.sdk.core.base.basemvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter基类
 *
 */

public abstract class LivingSdkBasePresenter<T> {

    protected Reference<T> mViewRef; //View接口类型的弱引用

    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view); //建立关联
    }

    /**
     * Throws NullPointerException before attachView or after detachView, and returns null once the
     * view has been collected; call isViewAttached first.
     */
    protected T getView() {
        return mViewRef.get(); //获取View
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null; //是否关联View
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();//清除引用
            mViewRef = null;
        }
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * 改变横竖屏，键盘显示
     */
    public abstract void onConfigurationChanged();

}
