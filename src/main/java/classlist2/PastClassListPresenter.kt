/*
 * Loads the past class list and drives a view through three callbacks: show loading, show content,
 * and hand over a list. loadClassList shows loading unless detached, then requests the list. Every
 * outcome shows content first and then passes either a filtered list or null. The detached flag is
 * checked before any view callback in a response, so a detached presenter drops results without
 * touching the view.
 */
package classlist2

import tormevel.net.TormeVelRequests
import app.util.CommonUtils2
import com.evdanix.cyleria.entity.ClassListTmpBean
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

class PastClassListPresenter(private val showLoading: () -> Unit,
                         val showContent: () -> Unit,
                         val resetClassList: (List<ClassListBean>?) -> Unit) {
    private var detached : Boolean = false

    fun isDetached() = detached

    fun loadClassList() {
        if (!detached) {
            showLoading()
        }
        TormeVelRequests.loadPastClassList(object : MVPModelCallbacks<ClassListTmpBean> {
            override fun onSuccess(t: ClassListTmpBean?) {
                val classList : MutableList<ClassListBean>?
                if (t == null || !CommonUtils2.isListNotEmpty(t.classList)) {
                    if (isDetached()) {
                        return@onSuccess
                    }
                    showContent()
                    classList = null
                } else {
                    if (isDetached()) {
                        return@onSuccess
                    }
                    showContent()

                    // Only entries with courseType 0 are kept. For example, types [0, 1, 0] yield
                    // two entries, and if none match, resetClassList gets an empty list rather
                    // than null.
                    classList = mutableListOf()
                    for (classListBean in t.classList) {
                        if (classListBean.courseType == 0) {
                            classList.add(classListBean)
                        }
                    }
                }
                resetClassList(classList)
            }

            // Errors and exception models are handled the same way: content is shown and the list
            // is cleared with null.
            override fun onError(e: Throwable?) {
                if (!isDetached()) {
                    showContent()
                    resetClassList(null)
                }
            }

            override fun onException(baseModel: BaseModel<*>?) {
                if (!isDetached()) {
                    showContent()
                    resetClassList(null)
                }
            }

        })
    }
}
