/*
 * markRead sends one request per call and ignores the answer. release() drops the screen and
 * cancels any request still running.
 */
package newspresenter;

import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import news.NewsDetailView;
import tormevel.net.ClassService;

/**
 * One news item: marks it read on the server when it is opened.
 */
public class NewsDetailPresenter {

    private NewsDetailView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NewsDetailPresenter(NewsDetailView view) {
        this.view = view;
    }

    public void markRead(int msgId) {
        ServiceGenerator.getService(ClassService.class)
                .readMessage(msgId)
                .compose(RxSchedulers.<MyNewsBean>compose())
                .subscribe(new BaseObserver<MyNewsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the composite so release() can dispose it.
                        disposables.add(d);
                    }

                    // Nothing is shown on success, and failures fall to BaseObserver's own
                    // handling.
                    @Override
                    protected void onSuccess(MyNewsBean bean) {
                    }
                });
    }

    public void release() {
        // clear() disposes every collected subscription but leaves the composite usable, so
        // markRead still works after release.
        view = null;
        disposables.clear();
    }
}
