/*
 * A callback that receives a loaded list of ClassDowningBean entries.
 */
package app.download.callback;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

public interface ClassDowningCallback {

    void onDowningLoaded(List<ClassDowningBean> list);

}
