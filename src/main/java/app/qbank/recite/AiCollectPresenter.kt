/*
 * Loads an AI collect list for a view and reports the outcome through AiCollectCallback. Both
 * methods pass the caller's lifecycle provider and parameter map to AiCollectRequest. Any error is
 * reported as onCollectEmpty, so each call ends in either a loaded list or the empty state.
 */
package app.qbank.recite

import app.recite.callback.AiCollectCallback
import qbank.request.AiCollectRequest
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import net.HttpCallback

class AiCollectPresenter(val collectView: AiCollectCallback) {

    private val model = AiCollectRequest()

    fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: java.util.HashMap<String, Any>) {
        model.loadCollectList(provider, jsonMap, object : HttpCallback<AiCollectListVo>() {
            override fun onError(code: Int, message: String?, data: String?) {
                // Calling super first keeps HttpCallback's own error handling before the view
                // switches to the empty state.
                super.onError(code, message, data)
                collectView.onCollectEmpty()
            }

            // vo may be null and is passed on unchanged, so the view has to handle null.
            override fun onSuccess(vo: AiCollectListVo?) {
                collectView.onCollectListLoaded(vo)
            }
        })
    }

    /**
     * Calls loadCollectIds instead, but the result still arrives as an AiCollectListVo through the
     * same two view callbacks.
     */
    fun reloadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: java.util.HashMap<String, Any>) {
        model.loadCollectIds(provider, jsonMap, object : HttpCallback<AiCollectListVo>() {
            override fun onError(code: Int, message: String?, data: String?) {
                super.onError(code, message, data)
                collectView.onCollectEmpty()
            }

            override fun onSuccess(vo: AiCollectListVo?) {
                collectView.onCollectListLoaded(vo)
            }
        })
    }
}
