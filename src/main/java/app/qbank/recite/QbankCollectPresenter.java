/*
 * Sends a collect request through ReciteEmptyRequest and, on success, tells the view which type
 * was submitted.
 */
package app.qbank.recite;

import com.evdanix.qbank.bean.EmptyVo;

import java.util.HashMap;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.HttpCallback;
import app.recite.callback.QbankCollectApi;
import app.recite.callback.ReciteCollectView;
import qbank.request.ReciteEmptyRequest;

/**
 *  name：收藏Presenter
 */
public class QbankCollectPresenter {
    public ReciteCollectView view;
    public QbankCollectApi repository;

    public QbankCollectPresenter(ReciteCollectView view) {
        this.view = view;
        repository = new ReciteEmptyRequest();
    }

    /**
     * Each request carries the current time in milliseconds as a string. The caller's map must
     * hold an Integer under "type", because onSuccess reads it back from this same map.
     */
    public void submitCollect(LifecycleProvider request, final HashMap<String, Object> map) {        repository.submitCollect(request, System.currentTimeMillis() + "", map, new HttpCallback<EmptyVo>() {
            @Override
            public void onSuccess(EmptyVo vo) {
                // A type stored as another number class, such as a Long, would make this cast
                // throw.
                view.onCollectSuccess((Integer) map.get("type"));
            }
        });
    }
}
