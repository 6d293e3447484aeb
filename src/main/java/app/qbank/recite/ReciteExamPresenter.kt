/*
 * Requests an exam-point list through AiExampointRequest and passes a successful result to the
 * view.
 */
package app.qbank.recite

import app.recite.callback.AiExampointCallback
import qbank.request.AiExampointRequest
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import net.HttpCallback

class ReciteExamPresenter(val reciteView: AiExampointCallback) {

    private val model = AiExampointRequest()

    fun loadExamPoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: java.util.HashMap<String, Any>) {
        // Only onSuccess is overridden, so errors go to HttpCallback's default handling and the
        // view gets no callback for them.
        model.loadExampointList(provider, jsonMap, object : HttpCallback<AiExampointListVo>() {
            override fun onSuccess(vo: AiExampointListVo?) {
                reciteView.onExampointListLoaded(vo)
            }
        })
    }

}
