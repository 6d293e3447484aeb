/*
 * Reads and performs the user's daily sign-in. postSignState calls getUserIntegral only for
 * logged-in users. getUserIntegral loads the points summary into SignCardHelper.INSTANCE, stores
 * the signed flag in AppPrefs and, once signed, loads share data through getUserSignShare.
 * userSign marks task 1 complete through ReuseCoreApi, then after a one-second delay plays a
 * notice sound, reloads the summary and shows the success dialog. SignCardHelper.INSTANCE and the
 * static sound pool are shared across calls, and the sign view must be initialised with an
 * inflater before a dialog is shown.
 */
package com.evdanix.integral.helper;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.evdanix.integral.R;
import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.UserIntegralEntity;
import com.evdanix.integral.entity.UserSignShareEntity;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.Disposable;
import app.util.CommonUtils2;
import session.UserSession;

import java.util.concurrent.TimeUnit;

public class UserSignStateHelper {
    /**
     * Holds the most recent pool so the next sign-in can release it before replacing it, leaving
     * at most one pool from this class alive.
     */
    private static SoundPool noticeSoundPool;

    public static void getUserIntegral(final IntegralSignStateListener integralSignStateListener) {
        BaseObserver<UserIntegralEntity> userInfoBaseObserver = new BaseObserver<UserIntegralEntity>() {
            @Override
            protected void onSuccess(UserIntegralEntity userIntegralEntity) {
                if (userIntegralEntity != null) {
                    Log.e("签到", "获取积分信息数据成功" + userIntegralEntity.toString());

                    // The summary is stored in the shared SignCardHelper before any branching, so
                    // its dialogs can read the latest counts.
                    SignCardHelper instance = SignCardHelper.INSTANCE;
                    instance.setUserIntegralEntity(userIntegralEntity);

                    // A status of 0 is stored as not signed; any other value is stored as signed
                    // and also fetches share data, so share data is loaded only for users who have
                    // signed today.
                    if (userIntegralEntity.getUserSignStatus() == 0) {
                        AppPrefs.setIntegralDakaState(ApplicationHolder.getApplication(), false);//用户是否打卡
                    } else {
                        AppPrefs.setIntegralDakaState(ApplicationHolder.getApplication(), true);//用户是否打卡
                        getUserSignShare();
                    }
                    // The card helper's state mirrors the server status, overwriting any local
                    // value set earlier by userSign.
                    instance.setState(userIntegralEntity.getUserSignStatus());

                    if (integralSignStateListener != null) {
                        integralSignStateListener.signInfo(
                                userIntegralEntity.getUserSignCount(),
                                userIntegralEntity.getUserSignStatus(),
                                userIntegralEntity.getUserIntegralSum(),
                                userIntegralEntity.getUserSignSum()
                        );

                    }
                } else {
                    // A successful call with a null body is treated as an exception with an empty
                    // message, so the listener still receives a callback.
                    if (integralSignStateListener != null) {
                        integralSignStateListener.signErroOrException(IntegralSignStateListener.StateInfo.excepion, "");
                    }
                }
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                // The server's message is shown as a centred toast only when it is a valid string;
                // the listener still gets an empty message.
                if (baseModel != null && CommonUtils2.isValidString(baseModel.getStateInfo())) {
                    ToastUtils.showCenter(baseModel.getStateInfo());
                }
                if (integralSignStateListener != null) {
                    integralSignStateListener.signErroOrException(IntegralSignStateListener.StateInfo.excepion, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (integralSignStateListener != null) {
                    integralSignStateListener.signErroOrException(IntegralSignStateListener.StateInfo.error, "");
                }
            }
        };
        // The user id is narrowed to int for the request.
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getUserIntegral((int) UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(userInfoBaseObserver);
    }

    public static void getUserSignShare() {
        BaseObserver<UserSignShareEntity> baseObserver = new BaseObserver<UserSignShareEntity>() {
            @Override
            protected void onSuccess(UserSignShareEntity userSignShareEntity) {
                // The reply is passed on unchecked, including null; failures only show a toast and
                // never reach a listener.
                SignCardHelper.INSTANCE.initSignShareData(userSignShareEntity);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if (baseModel != null && CommonUtils2.isValidString(baseModel.getStateInfo())) {
                    ToastUtils.showCenter(baseModel.getStateInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getUserSignShare((int) UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(baseObserver);
    }

    public static void postSignState(final IntegralSignStateListener listener) {
        if (UserSession.isLogin()) {
            getUserIntegral(listener);
        } else {
            // Logged-out users get fixed values without a network call: count -1, status 0, points
            // sum -1, sign sum 1. This branch calls the listener without a null check, so callers
            // must pass one.
            listener.signInfo(-1, 0, -1, 1);
        }
    }

    public static void userSign(LayoutInflater inflater, final FragmentManager supportFragmentManager, final IntegralSignStateListener integralSignStateListener) {
        SignCardHelper instance = SignCardHelper.INSTANCE;
        // The sign view is built from the inflater first because showSignSuccessDialog, reached
        // later in the delayed step, needs it.
        instance.initSignView(inflater);
        // Reports task 1 as complete for the user; on success the export helper is told to check
        // task 1 as well.
        ReuseCoreApi.completeTasks(UserSession.getUserId(), 1, -1, new MVPModelCallbacks() {
            public void onSuccess(Object o) {
                IntegralAExportHelper.getInstance().checkCompleteTask(1);
                Log.e("签到", "签到-成功-去获取积分信息数据+弹框");
                // Waits 1000 ms before the sound and dialog. The Disposable is ignored, so the
                // delay cannot be cancelled from here.
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 1000L, new BindingClickHelper.DisposableCallback() {
                    @Override
                    public void getDisposable(Disposable resultBeanDisposable) {

                    }
                }, new DelayCallback() {
                    @Override
                    public void onDelay(Long aLong) {
                        // Builds a fresh pool for one stream on the music stream and releases the
                        // previous one, so repeated sign-ins do not pile up pools.
                        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                        if (noticeSoundPool != null) {
                            noticeSoundPool.release();
                        }
                        noticeSoundPool = soundPool;
                        // SoundPool.load is asynchronous, so playback is started from the
                        // load-complete callback: full volume on both channels, priority 1, no
                        // loop, normal rate.
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                            }
                        });
                        soundPool.load(ApplicationHolder.getApplication(), R.raw.intg_daka_notice, 1);

                        // Reloads the summary so the listener receives updated counts. setState(1)
                        // marks the card signed at once, and the reply from getUserIntegral later
                        // overwrites it with the server status.
                        getUserIntegral(integralSignStateListener);
                        SignCardHelper instance = SignCardHelper.INSTANCE;
                        instance.setState(1);
                        instance.showSignSuccessDialog(supportFragmentManager);
                    }
                });


            }

            // Failures of the task call skip the delay, sound and dialog and only report to the
            // listener, with an empty message in both cases.
            public void onException(BaseModel baseModel) {
                if (integralSignStateListener != null) {
                    integralSignStateListener.signErroOrException(IntegralSignStateListener.StateInfo.excepion, "");
                }
            }

            public void onError(Throwable th) {
                if (integralSignStateListener != null) {
                    integralSignStateListener.signErroOrException(IntegralSignStateListener.StateInfo.error, "");
                }
            }
        });
    }
}
