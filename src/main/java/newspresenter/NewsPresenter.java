/*
 * Every request builds ClassService, subscribes with a BaseObserver and adds its Disposable to one
 * CompositeDisposable, which release() clears after nulling the view. Each path that reaches the
 * screen checks the view for null, so an answer arriving after release is dropped. The page number
 * comes from the caller, and no paging state is kept here.
 */
package newspresenter;

import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import news.NewsView;
import tormevel.net.ClassService;

/**
 * The user's news list: pages of messages, marking all read and clearing all. The screen names
 * its answers: showNews for a page (hideLoading first), showError once all are marked read,
 * showLoading once all are cleared, state 3 (reload) when the first page fails.
 */
public class NewsPresenter {

    private static final int RELOAD = 3;

    private NewsView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NewsPresenter(NewsView view) {
        this.view = view;
    }

    public void loadNews(final int page, int userId) {
        ServiceGenerator.getService(ClassService.class)
                .getAllMessages(page, userId)
                .compose(RxSchedulers.<List<MyNewsBean>>compose())
                .subscribe(new BaseObserver<List<MyNewsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so release() can cancel the request.
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(List<MyNewsBean> list) {
                        // The list goes to the screen unchecked, empty or null included.
                        if (view != null) {
                            view.hideLoading();
                            view.showNews(list);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // super.onException is not called here, unlike in onError, so a failure
                        // answer runs only failed(page).
                        failed(page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        failed(page);
                    }
                });
    }

    /**
     * Both failure paths end here. Loading is always hidden, but only a failure on page 1 or below
     * switches the layout to the reload state: page 1 failing shows reload, while page 3 failing
     * just stops loading and leaves the list as it is.
     */
    private void failed(int page) {
        if (view != null) {
            view.hideLoading();
            if (page <= 1) {
                view.setLoadingLayoutState(RELOAD);
            }
        }
    }

    /**
     * There is no onError or onException override, so a failure reaches only BaseObserver's
     * handling and the screen is not told.
     */
    public void markAllRead(int userId) {
        ServiceGenerator.getService(ClassService.class)
                .readAllMessages(userId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * Has the same shape as markAllRead: only success reaches the screen.
     */
    public void clearAll(int userId) {
        ServiceGenerator.getService(ClassService.class)
                .deleteAllMessages(userId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * After this, callbacks see a null view and do nothing, and the composite stays usable for
     * later requests.
     */
    public void release() {
        view = null;
        disposables.clear();
    }
}
