/*
 * Runs four remote requests through the ClassService proxy from ServiceGenerator and passes each
 * outcome to a caller-supplied MVPModelCallbacks. Every method follows the same path: it gets the
 * service, calls one endpoint, applies the RxSchedulers.compose() transformer and subscribes an
 * anonymous BaseObserver. That observer forwards success, error and server-exception results to
 * the callback. Each subscription handle goes into one CompositeDisposable that all four requests
 * share, so several requests can be in flight at once on a single repository instance.
 */
package app.calendar;

import com.evdanix.cyleria.entity.CalendarDayDataBean;
import com.evdanix.cyleria.entity.CalendarMonthDataBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import tormevel.net.ClassService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.contract.CalendarModel;

public class CalendarRepository implements CalendarModel {
    /**
     * Collects the Disposable of every request made by this instance, across all four load
     * methods, as each one is subscribed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Requests one day's course data for the given times and time arguments, passed through
     * unchanged. The callback gets exactly one of onSuccess, onError or onException, depending on
     * how BaseObserver classifies the response.
     */
    @Override
    public void loadCalendarDay(int times, long time, final MVPModelCallbacks<CalendarDayDataBean> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getDayCourse(times,time)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CalendarDayDataBean>() {
                    @Override
                    protected void onSuccess(CalendarDayDataBean t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the callback is told, so anything
                        // BaseObserver does with an error is finished by the time the caller
                        // reacts.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // BaseObserver sends a server-side failure that still parsed into a
                        // BaseModel here, not to onError, so callers must handle both paths.
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is added to the shared container at subscription time, before
                        // any result can arrive.
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Takes no parameters and sends the share-message payload to the callback, with the same
     * forwarding and registration as the day request.
     */
    @Override
    public void loadDakaShareMsg(final MVPModelCallbacks<DakaShareMsgEntity> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getDakaShareMsg()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<DakaShareMsgEntity>() {
                    @Override
                    protected void onSuccess(DakaShareMsgEntity t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Asks for sign-in state for the given skuId and returns it as a DakaInfoEntity through the
     * callback.
     */
    @Override
    public void loadDakaInfo(int skuId, final MVPModelCallbacks<DakaInfoEntity> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getSignInState(skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<DakaInfoEntity>() {
                    @Override
                    protected void onSuccess(DakaInfoEntity t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Passes min and max straight to the month endpoint as a long range, together with times, and
     * gets back month course data.
     */
    @Override
    public void loadCalendarMonth(int times, long min, long max, final MVPModelCallbacks<CalendarMonthDataBean> callback) {
        ServiceGenerator.getService(ClassService.class)
                .getMonthCourse(times, min, max)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CalendarMonthDataBean>() {
                    @Override
                    protected void onSuccess(CalendarMonthDataBean t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }
}
