/*
 * A callback that receives a loaded list of ClassDownedBean entries.
 */
package app.download.callback;

import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

public interface ClassDownedCallback {

    void onDownedLoaded(List<ClassDownedBean> list);
}
