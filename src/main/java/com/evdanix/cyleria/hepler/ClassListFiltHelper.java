/*
 * Process-wide helper that decides whether a class screen must block or prompt the student, and
 * shows the matching dialogs. It caches a roll-fill value per user, loaded from SharePreHelper on
 * first use and refreshed by getRollFillByNet; -1 means unknown. isNeedIntercept combines that
 * cache with payment, class mode, live type and month to produce a flag, and it saves a per-class
 * status that isNeedInterceptByNet reads back. Each show method opens a dialog and holds other
 * PuwManager popups until that dialog is dismissed.
 */
package com.evdanix.cyleria.hepler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import config.AppConfig;
import session.UserSession;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.FiltStatusBean;
import com.evdanix.cyleria.entity.RollIsFillBean;
import com.evdanix.cyleria.ui_new.rollcard.view.RollForClassActivity;
import com.evdanix.cyleria.view.TormeVelSafeDialog;
import com.evdanix.cyleria.view.AiTwoBtTitleContentDialog;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mars.xlog.Log;

import app.callback.DataCallback;
import app.callback.ShareCallback;

import app.popup.PuwManager;

import pay.freelogin.NewWapLoginUrlUtil;
import pay.webview.PayWebActivity;

import tormevel.net.ClassService;

/**
* @desc 关于课程列表过滤复杂情况的单例类
 **/
public class ClassListFiltHelper {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully published
     * reference.
     */
    private static volatile ClassListFiltHelper mInstance;
    /**
     * Cached roll-fill value for userId. -1 means not yet known and makes getIsRollFill reread
     * storage.
     */
    private int isRollFill=-1;
    private long userId;
    private ClassListFiltHelper() {
    }

    public static ClassListFiltHelper getInstance() {
        if (mInstance == null) {
            synchronized (ClassListFiltHelper.class) {
                if (mInstance == null) {
                    mInstance = new ClassListFiltHelper();
                    // Seeds the cache for whoever is logged in at first use; getIsRollFill later
                    // detects a change of account.
                    mInstance.userId = UserSession.getUserId();
                    mInstance.isRollFill = SharePreHelper.getClassFillTip(mInstance.userId, -1);
                }
            }
        }
        return mInstance;
    }

    //通过网络获取过滤状态
    public void getFiltStatusByNet(int classStudentId, DataCallback<FiltStatusBean> listener, ShareCallback callBack) {
        // Loading is shown before the request and hidden on every outcome. The listener is called
        // only on success with a non-null bean, with index 0 and end false, so on failure the
        // caller gets no callback, only the toast.
        if (callBack != null) {
            callBack.showShareLoading();
        }
        ServiceGenerator.getService(ClassService.class)
                .checkClassAgreementStatus(classStudentId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<FiltStatusBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        ToastUtils.showCenter("网络不给力，请检查网络设置");
                    }

                    @Override
                    protected void onException(BaseModel bean) {
                        super.onException(bean);
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        ToastUtils.showCenter("网络不给力，请检查网络设置");
                    }

                    @Override
                    protected void onSuccess(FiltStatusBean bean) {
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        if (bean != null) {
                            if (listener != null) {
                                listener.successCallBack(bean, 0, false);
                            }
                        }else{
                            ToastUtils.showCenter("网络不给力，请检查网络设置");
                        }
                    }
                });
    }

    public int getIsRollFill() {
        // -1 is never written to storage (see setIsRollFill), so while the cache holds -1 each
        // call rereads storage until a real value has been saved.
        if(isRollFill==-1){
            isRollFill = SharePreHelper.getClassFillTip(userId,-1);
        }
        //检查是否切换了账号
        if(userId!=UserSession.getUserId()){
            userId = UserSession.getUserId();
            isRollFill = SharePreHelper.getClassFillTip(userId,-1);
        }
        return isRollFill;
    }

    /**
     * Timestamp of the last accepted getRollFillByNet call made with a listener, used to drop such
     * calls arriving within 1000 ms.
     */
    private long noRepeatTime = 0;
    /**
     * Refreshes the roll-fill cache from the server, then calls the listener with null data;
     * callers read the result through getIsRollFill. Request failures leave the cache unchanged
     * and do not call the listener.
     */
    public void getRollFillByNet(DataCallback listener, ShareCallback callBack) {
        // Debounce: a second call with a listener within one second returns at once, without showing
        // loading or calling back. A screen's fetch without a listener as it opens is not held back and
        // holds none back (else the class home's own check right after it was dropped and its dialogs stopped).
        if (listener != null && System.currentTimeMillis() - noRepeatTime < 1000) {
            Log.e("LG","getRollFillByNet防止重复点击");
            return;
        }
        if (listener != null) {
            noRepeatTime = System.currentTimeMillis();
        }
        if (callBack != null) {
            callBack.showShareLoading();
        }
        // Without a student id the fill request cannot be made. The id is fetched instead, and
        // this call ends without asking for the fill value.
        if (UserSession.getStudentId() == 0) {
            Log.e("LG","学生id为0，studentId == 0有问题");
            TormeVelFrameHelper.getInstance().getStduentIdByNet(new DataCallback() {
                @Override
                public void successCallBack(Object list, int i, boolean end) {
                    if (callBack != null) {
                        callBack.hideShareLoading();
                    }
                    setIsRollFill(-1);
                    if (listener != null) {
                        listener.successCallBack(null, 0, false);
                    }
                }

                // On no data or no network the loading shown above is hidden as well, the state is
                // reset to -1 and the listener is still called with null data.
                @Override
                public void noDataCallBack(int modelCd, boolean end) {
                    if (callBack != null) {
                        callBack.hideShareLoading();
                    }
                    setIsRollFill(-1);
                    if (listener != null) {
                        listener.successCallBack(null, 0, false);
                    }
                }

                @Override
                public void noNetCallBack(int modelCd, boolean end) {
                    if (callBack != null) {
                        callBack.hideShareLoading();
                    }
                    setIsRollFill(-1);
                    if (listener != null) {
                        listener.successCallBack(null, 0, false);
                    }
                }
            });
            return;
        }
        ServiceGenerator.getService(ClassService.class)
                .getFill((int) UserSession.getStudentId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<RollIsFillBean>() {
                    // On a request or server failure, loading is hidden and a toast is shown, but
                    // the cache is kept and the listener is not called.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        ToastUtils.showCenter("网络不给力，请检查网络设置");
                    }

                    @Override
                    protected void onException(BaseModel bean) {
                        super.onException(bean);
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        ToastUtils.showCenter("网络不给力，请检查网络设置");
                    }

                    @Override
                    protected void onSuccess(RollIsFillBean bean) {
                        if (callBack != null) {
                            callBack.hideShareLoading();
                        }
                        if (bean != null) {
                            if (mInstance == null) {
                                ToastUtils.showCenter("网络不给力，请检查网络设置");
                                return;
                            }
                            // setIsRollFill also saves the value for the current user whenever it
                            // is not -1.
                            setIsRollFill(bean.getFill());
                            if (listener != null) {
                                // Data is null here; the fresh value is read from the cache
                                // through getIsRollFill.
                                listener.successCallBack(null, 0, false);
                            }

                        }else{
                            ToastUtils.showCenter("网络不给力，请检查网络设置");
                        }
                    }
                });
    }

    //判断是否显示拦截或提示
    public int isNeedIntercept(int classId, int isPassShouFei, int classMode, int liveType, int month) {
        // Flag 3 remains only when the first payment has been made and the cache is -1. Trace:
        // isPassShouFei=1, isRollFill=1, classMode=1, month=0, liveType=2 stores status 3 and
        // returns flag 4. With liveType=3 the flag stays 0, so the final step overwrites status 3
        // with 0.
        int flag = 3;
        if (isPassShouFei == 0) {//是否交过首付款
            SharePreHelper.setClassInterceptStatus(classId, 1);
            flag = 1;
        } else {
            // Reads the field directly, not through getIsRollFill, so it uses whatever value is
            // cached, without the account-change check; call getIsRollFill first to refresh it.
            if(isRollFill==0){
                SharePreHelper.setClassInterceptStatus(classId, 2);
                flag = 2;
            }else if(isRollFill==-1){
                SharePreHelper.setClassInterceptStatus(classId, 2);
            }else {
                if (month <= 0 && classMode == 1) {
                    flag = 0;
                    SharePreHelper.setClassInterceptStatus(classId, 3);
                    if (liveType == 2) {
                        flag = 4;
                    } else if (liveType == 1) {
                        flag = 5;
                    }
                } else if (month > 0 && classMode == 1) {
                    flag = 6;
                    SharePreHelper.setClassInterceptStatus(classId, 3);
                } else {
                    // Any classMode other than 1 returns 0, which the final step stores as status
                    // 0.
                    flag = 0;
                }
            }
        }
        // Every 0 result ends with stored status 0, so isNeedInterceptByNet then reports false for
        // that class.
        if(flag==0){
            SharePreHelper.setClassInterceptStatus(classId, 0);
        }
        return flag;

    }

    //根据本地保存的状态判断当前班级是否需要弹出提示
    public boolean isNeedInterceptByNet(int classId){
        // A class with no stored status reads the default 27, which is above 0, so it counts as
        // needing a prompt until isNeedIntercept has stored a status for it.
        return SharePreHelper.getClassInterceptStatus(classId, 27) > 0;
    }

    //设置班级填写报名表状态
    public void setIsRollFill(int isRollFill) {
        // Rebinds the cache to the current session user, so a later getIsRollFill sees no account
        // change.
        userId = UserSession.getUserId();
        // -1 is kept only in memory. Storage keeps the last real value, which getIsRollFill
        // rereads while the cache is -1.
        if(isRollFill!=-1){
            SharePreHelper.setClassFillTip(userId, isRollFill);
        }
        this.isRollFill = isRollFill;
    }

    /**
     * Shows the activation prompt. The right action opens PayWebActivity with a URL built from the
     * NewWapLoginUrlUtil base plus classStudentId, os=2 and the app type as query values.
     * FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context.
     */
    public void showClassOpenTip(final Context context,final long classStudentId, FragmentManager fragmentManager) {
        AiTwoBtTitleContentDialog dialog = AiTwoBtTitleContentDialog.createDialog(true,true, Gravity.CENTER);
        // Releases the popup block set by forbidShow below on any kind of dismissal, so each
        // forbid is matched by one allow.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setTitle("课程未激活")
                .setContentGravity(Gravity.CENTER)
                .setContent("请阅读《课程开课协议》同意后\n课程将被激活")
                .setActionLeft("取消")
                .setActionRight("立即前往")
                .setRightColor(R.color.cl_e1bb69)
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", NewWapLoginUrlUtil.getBaseUrl("muc") + "courseactivation?classStudentId=" + classStudentId + "&os=2&appType=" + AppConfig.getAppType());
                        context.startActivity(intent);

                    }
                })
                .show(fragmentManager, null);
        //开启禁止弹窗
        PuwManager.getInstance().forbidShow();
    }
    /**
     * Same flow as showClassOpenTip, but the right action opens RollForClassActivity. No new-task
     * flag is added here, so context needs to be an Activity.
     */
    public void showRollCardTip(final Context context,FragmentManager fragmentManager) {
        AiTwoBtTitleContentDialog dialog = AiTwoBtTitleContentDialog.createDialog(true,true, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setTitle("学籍信息未完善").setContentGravity(Gravity.CENTER)
                .setContent("请完善信息，方便老师为你提供\n更好的学习服务")
                .setActionLeft("取消").setActionRight("立即前往")
                .setRightColor(R.color.cl_e1bb69)
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开填写数据页面
                        context.startActivity(new Intent(context, RollForClassActivity.class));
                    }
                })
                .show(fragmentManager, null);
        //开启禁止弹窗
        PuwManager.getInstance().forbidShow();
    }
    /**
     * Agreement prompt whose texts come from string resources. The ids are turned into strings
     * with +"" before UrlHostHelper.jumpToAgreement. The tracking event fires when the dialog is
     * shown, not when it is tapped.
     */
    public void showXieYiTip(final Context context,final long classId,final long orderId,final long classStudentId,FragmentManager fragmentManager){
        AiTwoBtTitleContentDialog dialog = AiTwoBtTitleContentDialog.createDialog(true,true, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setTitle(context.getString(R.string.cyleria_dialog_protocol))
                .setContentGravity(Gravity.CENTER)
                .setContent(context.getString(R.string.cyleria_dialog_protocol_content))
                .setActionLeft(context.getString(R.string.cyleria_dialog_no_sign))
                .setActionRight(context.getString(R.string.cyleria_dialog_sign))
                .setRightColor(R.color.cl_e1bb69)
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlHostHelper.jumpToAgreement(context,classId+"",orderId+"",classStudentId+"");
                    }
                })
                .show(fragmentManager, null);
        //开启禁止弹窗
        PuwManager.getInstance().forbidShow();
        //打点
        EventTracker.trackInsuranceDealClick();
    }
    /**
     * Two-action guarantee dialog: the up action calls UrlHostHelper.jumpToInsurance, and the down
     * action calls jumpToPrivilegeWap with type 3 and classId narrowed to int. Popups are held
     * until dismissal, and the tracking call runs when the dialog is shown.
     */
    public void showBaoXianTip(final Context context, final long classId, final long orderId, final long classStudentId, FragmentManager fragmentManager){
        TormeVelSafeDialog dialog = TormeVelSafeDialog.createDialog(true,true, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setTitle("服务保障协议").setContent(context.getString(R.string.cyleria_dialog_baoxian_content))
                .setActionUp("选考期").setActionDown("休学")
                .setHide(true)
                .setClassTheme(true)
                .setUpListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入选考期申请页
                        UrlHostHelper.jumpToInsurance(context,classId+"",orderId+"",classStudentId+"");
                    }
                })
                .setDownListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转权益页面
                        UrlHostHelper.jumpToPrivilegeWap(context,3,(int)classId,classStudentId);
                    }
                })
                .show(fragmentManager, null);
        //开启禁止弹窗
        PuwManager.getInstance().forbidShow();
        //打点
        EventTracker.trackSurePassDealClick();
    }
}
