/*
 * Callback interface whose single method receives the ClassInterViewBean that was selected.
 */
package interview;

import com.evdanix.cyleria.entity.ClassInterViewBean;

public interface ClassInterViewCallback {
    void onInterViewSelected(ClassInterViewBean bean);
}
