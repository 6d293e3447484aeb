/*
 * Posts the class id and the session's user id to the rank endpoint and reports the outcome
 * through MVPModelCallbacks, turning a missing rank into 0.
 */
package model;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import session.UserSession;

/**
 * The class learning report's rank of the logged-in user in a class (0 when not ranked).
 */
public class ReportModel {

    /**
     * ServiceGenerator builds this Retrofit service, and the two ids go as form fields of one
     * POST.
     */
    interface ReportService {
        @FormUrlEncoded
        @POST("classes/learnRank")
        Observable<BaseModel<Long>> getLearnRank(@Field("classId") long classId, @Field("userId") long userId);
    }

    /**
     * The user id is read from UserSession at each call, not passed in.
     */
    public void loadTime(long classId, final MVPModelCallbacks<Object> callbacks) {
        ServiceGenerator.getService(ReportService.class)
                .getLearnRank(classId, UserSession.getUserId())
                .compose(RxSchedulers.<Long>compose())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    protected void onSuccess(Long rank) {
                        // A null rank becomes 0L, so onSuccess always gets a Long: an answer with
                        // no data gives 0.
                        callbacks.onSuccess(rank == null ? 0L : rank);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own handling runs first, then the caller's callback.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }
                });
    }
}
