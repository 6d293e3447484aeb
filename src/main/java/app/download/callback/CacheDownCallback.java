/*
 * A callback that receives a loaded list of CacheDownBean entries.
 */
package app.download.callback;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;

import java.util.List;

public interface CacheDownCallback {

    void onCacheLoaded(List<CacheDownBean> list);

}
