/*
 * Loads recite details or recite lists through ReciteCollectRequest and submits a recite type,
 * handing the view to each HttpCallback. Both loaders apply the same success rule: a null or empty
 * detail list goes to onReciteEmpty, and any other result goes whole to onReciteLoaded.
 */
package app.qbank.recite;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;

import java.util.HashMap;

import com.trello.rxlifecycle2.LifecycleProvider;
import net.HttpCallback;
import app.recite.callback.ReciteCollectApi;
import app.recite.callback.ReciteView;
import qbank.request.ReciteCollectRequest;

/**
 * name：背诵收藏Presenter
 */
public class ReciteCollectPresenter {

    private ReciteView view;
    private ReciteCollectApi repository;

    public ReciteCollectPresenter(ReciteView view) {
        this.view = view;
        repository = new ReciteCollectRequest();
    }

    public void loadReciteDetails(LifecycleProvider request, final HashMap<String, Object> map) {
        // Like every call here, this sends the current time in milliseconds as a string alongside
        // the caller's map.
        repository.getReciteDetails(request, System.currentTimeMillis() + "", map, new HttpCallback<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo vo) {
                // For example, a result whose list holds 0 items is reported as empty, so
                // onReciteLoaded is never given an empty list.
                if (null == vo.getReciteDetailList() || vo.getReciteDetailList().size() <= 0) {
                    view.onReciteEmpty();
                } else {
                    view.onReciteLoaded(vo);
                }
            }
        });
    }

    public void loadReciteList(LifecycleProvider request, final HashMap<String, Object> map) {        repository.getReciteList(request, System.currentTimeMillis() + "", map, new HttpCallback<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo vo) {
                if (null == vo.getReciteDetailList() || vo.getReciteDetailList().size() <= 0) {
                    view.onReciteEmpty();
                } else {
                    view.onReciteLoaded(vo);
                }
            }
        });
    }

    /**
     * The type reported back is read from the caller's map, so it must be stored there as an
     * Integer under "type", or the cast in onSuccess fails.
     */
    public void submitReciteType(LifecycleProvider request, final HashMap<String, Object> map) {        repository.submitReciteType(request, System.currentTimeMillis() + "", map, new HttpCallback<EmptyVo>(view) {
            @Override
            public void onSuccess(EmptyVo vo) {
                view.onReciteTypeSubmitted((Integer) map.get("type"));
            }
        });
    }
}
