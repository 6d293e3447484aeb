/*
 * Base for the loading, class-over and network-failure screens. The constructor inflates each
 * layout whose subclass-supplied id passes checkResourceID, then runs the three init hooks in that
 * order. Subclasses therefore wire their child views while the base constructor is still running.
 */
package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

//直播加载、下课、网络失败状态视图
public abstract class LivingStateView {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected View mLoadingView;
    protected View mLivingEndView;
    protected View mNetFailureView;;
    /**
     * Hooks run before the subclass's field initializers, so a field set in a hook must have no
     * initializer or it gets overwritten. A hook also runs when its view was skipped and the
     * getter is null.
     */
    public LivingStateView(Context context) {
        mContext=context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (checkResourceID(getLoadingViewLayoutId())) {
            mLoadingView = mInflater.inflate(getLoadingViewLayoutId(), null);
        }
        if (checkResourceID(getLivingEndLayoutId())) {
            mLivingEndView = mInflater.inflate(getLivingEndLayoutId(), null);
        }
        if (checkResourceID(getNetFailureLayoutId())) {
            mNetFailureView = mInflater.inflate(getNetFailureLayoutId(), null);
        }
        initLoadingView();
        initLivingEndView();
        initNetFailureView();
    }

    /***
     * 视频加载
     */
    public abstract int getLoadingViewLayoutId();
    public View getLoadingView() {
        return mLoadingView;
    }
    protected abstract void initLoadingView();

    /***
     * 下课/结束
     */
    public abstract int getLivingEndLayoutId();
    public View getLivingEndView() {
        return mLivingEndView;
    }
    public abstract void initLivingEndView();

    /***
     * 网络失败
     */
    public abstract int getNetFailureLayoutId();
    public View getNetFailureView() {
        return mNetFailureView;
    }
    protected abstract void initNetFailureView();

    //资源包id（高8位）不小于0x02才是有效的资源id
    private boolean checkResourceID(int resourceId) {
        // For example, 0x7f0a0012 shifts to 0x7f and passes, while 0 and ids with top byte 0x01
        // fail.
        int which = (resourceId >>> 24);
        return which >= 0x02;
}
}
