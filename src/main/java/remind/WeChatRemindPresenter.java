/*
 * Keeps the user's WeChat follow and reminder state as the server reports it, and turns a tap on
 * the reminder into a dialog or an update request. Both the state query and the update post
 * through RemindApi and pass their answers to StateObserver. StateObserver stores the answer in
 * the shared state field and refreshes the view. destroy cancels open requests and drops the view,
 * and after that every view call is skipped by its null check.
 */
package remind;

import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import session.UserSession;

/**
 * The WeChat study reminder of the logged-in user: whether the user follows the official account
 * and has the reminder on. A tap turns it on (after following) or asks before turning it off.
 */
public class WeChatRemindPresenter {

    /** The reminder requests. */
    public interface RemindApi {
        @FormUrlEncoded
        @POST("users/wechatRemind/state")
        Observable<BaseModel<RemindState>> getRemindState(@Field("userId") long userId);

        /** @param close "1" turns the reminder off, "0" on */
        @FormUrlEncoded
        @POST("users/wechatRemind/update")
        Observable<BaseModel<RemindState>> updateRemind(@Field("userId") long userId, @Field("close") String close);
    }

    /** Follow and reminder state of the user. */
    public static class RemindState {
        public boolean followed;
        public boolean remind;
    }

    /**
     * Becomes null after destroy, so each use checks it first.
     */
    private WeChatRemindView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until the first successful answer; handleRemindClick treats null the same as "not
     * followed".
     */
    private RemindState state;

    public WeChatRemindPresenter(WeChatRemindView view) {
        this.view = view;
    }

    private RemindApi api() {
        return ServiceGenerator.getService(RemindApi.class);
    }

    /**
     * Shows no progress dialog, and a failed query shows no toast because its observer is not
     * marked as an update.
     */
    public void queryRemindState() {
        api().getRemindState(UserSession.getUserId())
                .compose(RxSchedulers.<RemindState>compose())
                .subscribe(new StateObserver(false));
    }

    public void handleRemindClick() {
        if (view == null) {
            return;
        }
        // The reminder flag is checked before the follow flag. For example, followed=false with
        // remind=true still opens the close dialog.
        if (state != null && state.remind) {
            view.showCloseRemindDialog();
        } else if (state == null || !state.followed) {
            view.showFollowDialog();
        } else {
            // Reached only when the user follows and the reminder is off; "0" asks the server to
            // turn it on.
            update("0");
        }
    }

    /**
     * Passes the value through unchanged. Per RemindApi, "1" turns the reminder off.
     */
    public void closeRemind(String close) {
        update(close);
    }

    /**
     * The progress dialog shown here is dismissed by StateObserver on success, on exception or on
     * error.
     */
    private void update(String close) {
        if (view != null) {
            view.showProgressDialog();
        }
        api().updateRemind(UserSession.getUserId(), close)
                .compose(RxSchedulers.<RemindState>compose())
                .subscribe(new StateObserver(true));
    }

    public void destroy() {
        // clear disposes every subscription added in onSubscribe but leaves the container usable,
        // so later requests are still tracked.
        disposables.clear();
        view = null;
    }

    private class StateObserver extends BaseObserver<RemindState> {
        private final boolean fromUpdate;

        StateObserver(boolean fromUpdate) {
            this.fromUpdate = fromUpdate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Tracked so that destroy can cancel a request still in flight.
            disposables.add(d);
        }

        @Override
        protected void onSuccess(RemindState remindState) {
            // A null answer also replaces the state, so the next tap opens the follow dialog.
            state = remindState;
            if (view != null) {
                view.dismissProgressDialog();
                // A null answer shows the reminder as off.
                view.setRemindState(remindState != null && remindState.remind);
            }
        }

        @Override
        protected void onException(BaseModel model) {
            super.onException(model);
            done();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            done();
        }

        private void done() {
            if (view != null) {
                view.dismissProgressDialog();
            }
            // Only an update reports failure. A failed query leaves the earlier state and view
            // unchanged.
            if (fromUpdate) {
                ToastUtils.showCenter("设置失败，请稍后重试");
            }
        }
    }
}
