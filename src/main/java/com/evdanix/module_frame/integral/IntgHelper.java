/*
 * Process-wide holder for the host's IntgCallBack. init creates the singleton if needed and stores
 * the callback, replacing any earlier one. Module code reads it with
 * getInstance().getIntgCallBack(), which is null until init runs.
 */
package com.evdanix.module_frame.integral;

public class IntgHelper {

    private static volatile IntgHelper mInstance = null;

    private IntgHelper() {
    }

    public static IntgHelper getInstance() {
        // Double-checked locking; volatile makes the created instance visible to other threads.
        if (mInstance == null) {
            synchronized (IntgHelper.class) {
                if (mInstance == null) {
                    mInstance = new IntgHelper();
                }
            }
        }
        return mInstance;
    }

    public static void init(final IntgCallBack callBack) {
        try {
            if (mInstance == null) {
                mInstance = getInstance();
            }
            mInstance.setIntgCallBack(callBack);
        } catch (Exception e) {
        }
    }

    private IntgCallBack callBack;

    public IntgCallBack getIntgCallBack() {
        return callBack;
    }

    public void setIntgCallBack(IntgCallBack callBack) {
        this.callBack = callBack;
    }

}
