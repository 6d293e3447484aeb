/*
 * Provides one shared instance through getInstance. The instance is created lazily, on the first
 * call. The null check is repeated inside a lock on the class, so concurrent first callers still
 * create only one object.
 */
package duia.living.sdk.record.play.manager;

import android.content.res.Configuration;

import duia.living.sdk.record.play.view.RecordView;

public class DuiaRecordConfigurationManager {
    private static DuiaRecordConfigurationManager mInstance;
    public static DuiaRecordConfigurationManager getInstance() {
        if(mInstance==null){
            synchronized (DuiaRecordConfigurationManager.class){
                if(mInstance==null){
                    mInstance=new DuiaRecordConfigurationManager();
                }
            }
        }
        return mInstance;
    }
    public void initView(RecordView recordView){
    }
    public void onConfigurationChanged(Configuration newConfig, RecordView recordView){
    }
}
