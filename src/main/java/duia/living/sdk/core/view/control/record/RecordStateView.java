/*
 * Base for the player's state overlays. The constructor inflates up to four views (loading, speed
 * picker, network failure, playback end) from layout ids a subclass supplies, then calls the
 * subclass init hooks in that fixed order so they can find children and bind clicks. Those hooks
 * run inside the base constructor, before any subclass field initializers, so a value they assign
 * to a field that has an initializer would be overwritten.
 */
package duia.living.sdk.core.view.control.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class RecordStateView {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mLoadingView;
    protected View mRecordBeisu;
    protected View mNetFailureView;
    protected View mRecordPlayEndView;
    public RecordStateView(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(checkResourceID( getLoadingViewLayoutId()))
            mLoadingView = mInflater.inflate(getLoadingViewLayoutId(),null);

        if(checkResourceID( getRecordBeisuLayoutId()))
            mRecordBeisu = mInflater.inflate(getRecordBeisuLayoutId(),null);
        if(checkResourceID( getRecordNetFailureLayoutId()))
            mNetFailureView = mInflater.inflate(getRecordNetFailureLayoutId(),null);
        if(checkResourceID( getRecordPlayEndLayoutId()))
            mRecordPlayEndView =  mInflater.inflate(getRecordPlayEndLayoutId(),null);
        initLoadingView();
        initRecordBeisuView();
        initNetFailureView();
        initRecordPlayEndView();

    }
    /**
     * Takes the top byte of a resource id as its package id; ids with package 0 (unset) or 1
     * (framework) fail, and that view is not inflated. Example: 0x7f0b0012 >>> 24 = 0x7f = 127,
     * which passes.
     */
    private boolean checkResourceID(int id){
        int packageId = id >>> 24;
        return packageId >=2;
    }

    public View getLoadingView(){
        return  mLoadingView;
    }

    public abstract int getLoadingViewLayoutId();
    public abstract void initLoadingView();

    public abstract int getRecordBeisuLayoutId();

    public View getRecordBeisuView(){
        return mRecordBeisu;
    }

    public View getNetFailureView(){
        return mNetFailureView;
    }

    protected abstract int getRecordPlayEndLayoutId();
    protected abstract int getRecordNetFailureLayoutId();
    protected abstract void initRecordBeisuView();
    protected abstract void initNetFailureView();
    protected abstract void initRecordPlayEndView();
    //更新播放结束布局数据
    public void updatePlayEndView(){
        initRecordPlayEndView();
    }

    public View getRecordPlayEndView(){
        return mRecordPlayEndView;
    }
}
