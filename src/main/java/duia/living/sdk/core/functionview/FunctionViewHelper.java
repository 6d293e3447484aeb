/*
 * Keeps one shared helper that lazily builds one gift panel, one speed panel, one share panel and
 * one ratio panel from the application context and caches each of them. On every request it
 * rebinds the cached panel to the caller's control view and refreshes it before returning it, so
 * callers always get a panel set up for their current state. getInstance uses double-checked
 * locking. destory clears the gift, speed and share panels and the singleton, so the next
 * getInstance starts a new helper with empty caches.
 */
package duia.living.sdk.core.functionview;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.record.RecordControlView;

public class FunctionViewHelper {
    /**
     * Must be volatile for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed helper.
     */
    private static volatile FunctionViewHelper singleton;

    private FunctionViewHelper() {
    }

    public static FunctionViewHelper getInstance() {
        // The outer check skips the lock once the helper exists. The inner check stops two threads
        // that both passed the outer check from each creating a helper.
        if (singleton == null) {
            synchronized (FunctionViewHelper.class) {
                if (singleton == null) {
                    singleton = new FunctionViewHelper();
                }
            }
        }
        return singleton;
    }

    private LivingGiftView mLivingGiftView;
    private RecordBeisuView mBeisuView;
    private LivingShareView mLivingShareView;
    private RatioView RatioView;

    public void destory() {
        if (mLivingGiftView != null) {
            mLivingGiftView = null;
        }
        if (mBeisuView != null) {
            mBeisuView = null;
        }
        if (mLivingShareView != null) {
            mLivingShareView = null;
        }
        // Once this is null, the next getInstance builds a fresh helper, and that helper creates
        // new panels on first use.
        if (singleton != null) {
            singleton = null;
        }
    }

    public LivingGiftView getLivingGiftView(LivingControlView livingControlView) {
        if (mLivingGiftView == null) {
            mLivingGiftView = new LivingGiftView(ApplicationHolder.getApplication());

        }
        // The control view is rebound on every call, even when the cached panel is reused, so the
        // panel always reports to the latest caller.
        mLivingGiftView.setLivingControlView(livingControlView);
        mLivingGiftView.updaView();
        return mLivingGiftView;
    }

    public LivingShareView getLivingShareView(ControlView mLvControlView) {
        if (mLivingShareView == null) {
            mLivingShareView = new LivingShareView(ApplicationHolder.getApplication());
        }
        mLivingShareView.setControlView(mLvControlView);
        mLivingShareView.updataView();
        mLivingShareView.skinUpdate();
        return mLivingShareView;
    }


    public RatioView getRatioView(ControlView controlView) {
        if(RatioView == null){
            RatioView = new RatioView(ApplicationHolder.getApplication());
        }
        RatioView.setRecordControlView(controlView);
        RatioView.updataView();
        return RatioView;
    }

    public RecordBeisuView getRecordBeisuView(RecordControlView recordControlView) {
        if (mBeisuView == null) {
            mBeisuView = new RecordBeisuView(ApplicationHolder.getApplication());
        }
        mBeisuView.setRecordControlView(recordControlView);
        mBeisuView.updataView();
        return mBeisuView;
    }

}
