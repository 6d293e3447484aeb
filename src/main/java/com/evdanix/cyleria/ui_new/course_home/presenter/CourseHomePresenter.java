/*
 * Coordinates the course home screen: it pulls class, service, notice, agreement, mock exam and
 * teacher dialogue data through CourseHomeModelImpl and static request helpers, caches each result
 * in a field, and tells the view to refresh so it can read the data back through the getters. Some
 * requests chain into others: class short info leads to the extension entrance lookup, while the
 * teacher dialogue and mock exam responses each trigger initCourseware. Dialog timing rests on
 * shared state: isNoticeFinish gates the service status dialogs, and the dialogOrder tags gate the
 * privilege and evaluate prompts. Every callback that touches the view first checks iView, which
 * destroy() sets to null.
 */
package com.evdanix.cyleria.ui_new.course_home.presenter;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.callback.DataCallback;
import app.callback.ShareCallback;

import com.evdanix.cyleria.entity.ClassBBSInfoBean;
import com.evdanix.cyleria.entity.ClassServiceAndStatusBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.entity.FiltStatusBean;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.MockExamRecordBean;
import com.evdanix.cyleria.entity.NoticeBean;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui_new.course_home.bean.InsuranceBean;
import com.evdanix.cyleria.ui_new.course_home.bean.TcpBean;
import com.evdanix.cyleria.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.cyleria.ui_new.course_home.model.CourseHomeModelImpl;
import com.evdanix.cyleria.ui_new.course_home.service_type.AbsServiceNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.MyServiceUtilsNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.RestudyNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.SwitchClassNew;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.share.PosterManager;

import session.UserSession;

import app.util.CommonUtils2;
import app.util.DateUtils;

import tormevel.net.TormeVelRequests;

public class CourseHomePresenter {

    /**
     * Set to null by destroy(); callbacks that reach the view check it first, so responses that
     * arrive later only update cached fields.
     */
    private CourseHomeContract.IView iView;
    private CourseHomeContract.IModel iModel;
    /**
     * The constructor calls classListBean.getType(), so a non-null bean must be passed in even
     * though most getters also handle null.
     */
    private ClassListBean classListBean;
    /**
     * Stays null until getMyServiceByNet succeeds; until then showDialogRule does nothing.
     */
    private ClassServiceAndStatusBean mServiceAndStatusBean;
    /**
     * Starts as the default service list and is replaced by the list built from the API response
     * in getMyServiceByNet.
     */
    private List<AbsServiceNew> myServices;
    /**
     * Only resetNoticeState sets this flag. showDialogRule needs it and the service bean together,
     * so whichever of the two arrives last fires the status dialogs.
     */
    private boolean isNoticeFinish;
    private ClassShortInfo classShortInfo;
    /**
     * coursePastTime, warrantyStart, warrantyEnd and isShowMore are written only as side effects
     * of getCourseTip, so they hold the last computed values.
     */
    private String coursePastTime;
    private long warrantyStart, warrantyEnd;
    /**
     * Zero means not yet decided. getClassType only fills it while it is zero, so once it becomes
     * 1 or 2 it never changes.
     */
    private int classType;
    private boolean isShowMore;
    private boolean wxHasBind;
    private ProUpParamBean proUpParamBean;
    private boolean noNeedWxDialogByNet;
    /**
     * Used as a set of tags ("notice", "privilege_un", "privilege_ed") for prompts that are
     * already settled; setDialogTag skips duplicates and ableShowDialog reads it.
     */
    private List<String> dialogOrder;
    /**
     * Set on any response to the feedback request, after which getServiceFeedback returns at once.
     */
    private boolean feedFinish;
    private List<PosterBean> bannerEntities;
    private ExtensionEntranceBean extensionBean;
    private ClassBBSInfoBean classBBSInfoBean;
    /**
     * Set once the notice request gets any response; later getMsgByNet calls go straight to the
     * view's next dialog step.
     */
    private boolean msgFinish;
    private TeacherDialogueBean teacherDialogueBean;
    private MockExamBean mockExamBean;
    private boolean isMockMore;
    /**
     * Courseware results: textMockBean for type 2 (mock exam) and textTDBean for type 6 (teacher
     * dialogue), filled by initCourseware.
     */
    private TextDownBean textTDBean, textMockBean;
    private FiltStatusBean filtStatusBean;
    /**
     * Null until showTcp first runs; each run replaces it with a new list.
     */
    private List<TcpBean> tcpBeans;

    public CourseHomePresenter(CourseHomeContract.IView iView, ClassListBean classListBean) {
        this.iView = iView;
        this.classListBean = classListBean;
        iModel = new CourseHomeModelImpl();
        // The default service list depends only on whether the class type is 6.
        myServices = MyServiceUtilsNew.getDefaultService(classListBean.getType() == 6);
        dialogOrder = new ArrayList<>();
        bannerEntities = new ArrayList<>();
    }

    /**
     * Covers three independent flows (class switch, drop-out, rebuild). For each record id
     * AppPrefs stores the last status whose dialog was raised, so each status shows at most once
     * per id. The pref is written before the view check, so a status counts as shown even when the
     * view is gone. Example: switch status 1 with stored 0 stores 1 and shows the switch dialog; a
     * later call with stored 1 does nothing; a server change to 3 then shows the fail dialog.
     */
    private void showDialogRule() {
        if (isNoticeFinish && mServiceAndStatusBean != null) {
            int switchId = mServiceAndStatusBean.getClassStudentChangeId();
            int dropOutID = mServiceAndStatusBean.getClassDropOutId();
            int restudyId = mServiceAndStatusBean.getClassRebuildId();

            if (mServiceAndStatusBean.getClassStudentChangeStatus() == 1 && (AppPrefs.getBanjiClassChangeStatus(switchId) != 1)) {
                AppPrefs.setBanjiClassChangeStatus(switchId, 1);

                if (null != iView) {
                    iView.showSwitchClassDialog();
                }
            } else if (mServiceAndStatusBean.getClassStudentChangeStatus() == 3 && (AppPrefs.getBanjiClassChangeStatus(switchId) != 3)) {
                AppPrefs.setBanjiClassChangeStatus(switchId, 3);
                if (null != iView) {
                    iView.showSwitchClassFailDialog();
                }
            }
            // This is an if, not an else-if, so a drop-out dialog can appear in the same pass as a
            // switch dialog.
            if (mServiceAndStatusBean.getClassDropOutStatus() == 1 && (AppPrefs.getBanjiClassDropOutStatus(dropOutID) != 1)) {
                AppPrefs.setBanjiClassDropOutStatus(dropOutID, 1);
                if (null != iView) {
                    iView.showDropoutDialog();
                }
            } else if (mServiceAndStatusBean.getClassDropOutStatus() == 3 && (AppPrefs.getBanjiClassDropOutStatus(dropOutID) != 3)) {
                AppPrefs.setBanjiClassDropOutStatus(dropOutID, 3);
                if (null != iView) {
                    iView.showDropoutFailDialog();
                }
            }
            if (mServiceAndStatusBean.getClassRebuildStatus() == 1 && (AppPrefs.getBanjiClassRebuildStatus(restudyId) != 1)) {
                // Status 1 for rebuild also needs the per-class rebuild pref to be 0. If it is
                // not, the per-id pref is left alone, so the check runs again on the next pass.
                if (AppPrefs.getBanjiClassRebuildStatusByClassId(getClassId()) == 0) {
                    AppPrefs.setBanjiClassRebuildStatus(restudyId, 1);
                    if (null != iView) {
                        iView.showRestudyDialog();
                    }
                }
            } else if (mServiceAndStatusBean.getClassRebuildStatus() == 3 && (AppPrefs.getBanjiClassRebuildStatus(restudyId) != 3)) {
                AppPrefs.setBanjiClassRebuildStatus(restudyId, 3);
                if (null != iView) {
                    iView.showRestudyFailDialog();
                }
            } else if (mServiceAndStatusBean.getClassRebuildStatus() == 4 && (AppPrefs.getBanjiClassRebuildStatus(restudyId) != 4)) {
                AppPrefs.setBanjiClassRebuildStatus(restudyId, 4);
                if (null != iView) {
                    iView.showRestudyToPayDialog();
                }
            }
        }
    }

    public List<AbsServiceNew> getMyServices() {
        return myServices;
    }

    private void setClassShortInfo(ClassShortInfo classShortInfo) {
        this.classShortInfo = classShortInfo;
    }

    public ClassListBean getClassListBean() {
        // Returns a new empty bean when none is held so callers can chain getters. The new
        // instance is not stored, so later changes to it are lost.
        return classListBean == null ? new ClassListBean() : classListBean;
    }

    public int getClassId() {
        // These id getters return -1 as a sentinel when there is no class bean.
        return classListBean == null ? -1 : classListBean.getClassId();
    }

    public int getCourseType() {
        return classListBean == null ? -1 : classListBean.getCourseType();
    }

    public int getCourseSkuId() {
        return classListBean == null ? -1 : classListBean.getSkuId();
    }

    public int getClassStudentId() {
        return classListBean == null ? -1 : classListBean.getClassStudentId();
    }

    public ClassServiceAndStatusBean getServiceApiBean() {
        // Like getClassListBean, this returns a throwaway empty bean until the service request
        // succeeds.
        return mServiceAndStatusBean == null ? new ClassServiceAndStatusBean() : mServiceAndStatusBean;
    }

    /**
     * Marks the notice step done and reruns the dialog rule, so status dialogs held back while a
     * notice was pending can now appear.
     */
    public void resetNoticeState() {
        this.isNoticeFinish = true;
        showDialogRule();
    }

    public String getCoursePastTime() {
        return coursePastTime;
    }

    public long getWarrantyStart() {
        return warrantyStart;
    }

    public long getWarrantyEnd() {
        return warrantyEnd;
    }

    public ClassShortInfo getClassShortInfo() {
        return classShortInfo;
    }

    /**
     * Maps the services to 1 when a SwitchClassNew is open and 2 when a RestudyNew is open. The
     * first open one in list order wins because both checks need classType to be 0. Example:
     * [RestudyNew open, SwitchClassNew open] gives 2. An empty list returns 0 without touching the
     * cached value.
     */
    public int getClassType() {
        if (CommonUtils2.isListNotEmpty(myServices)) {
            for (AbsServiceNew asn : myServices) {
                if (classType == 0 && asn instanceof SwitchClassNew) {//当calssType为0时，才走if语句，说明之前没有值，后期有值就不走了
                    classType = ((SwitchClassNew) asn).getIsOpen() == 1 ? 1 : 0;
                }
                if (classType == 0 && asn instanceof RestudyNew) {//当calssType为0时，才走if语句，说明之前没有值，后期有值就不走了
                    classType = ((RestudyNew) asn).getIsOpen() == 1 ? 2 : 0;
                }
            }
            return classType;
        }
        return 0;
    }

    /**
     * Builds the service-period tip text. It prefers classShortInfo, falls back to classListBean,
     * and returns "" when both are null. It also sets warrantyStart, warrantyEnd, coursePastTime
     * and isShowMore, which is why isShowMore is reset first.
     */
    public String getCourseTip() {
        isShowMore = false;
        if (classShortInfo != null) {
            warrantyStart = classShortInfo.getClassStartTime();
            // A positive class end means a live-class end date exists, so the text names both the
            // live-class end and the service-period end.
            if (classShortInfo.getClassEnd() > 0) {
                // With hasAllCourseStatus 2 and a type other than 6, only the service period is
                // shown, and it ends at classStopTime.
                if ((classListBean.getHasAllCourseStatus() == 2) && classListBean.getType() != 6) {
                    coursePastTime = DateUtils.formatDate(classShortInfo.getClassStopTime());
                    warrantyEnd = classShortInfo.getClassStopTime();
                    return "重修服务期至" + coursePastTime;
                } else if (classShortInfo.getAllowGua() == 1) {//allowGua ==1 允许再延期
                    if (null != extensionBean) {
                        // An approved extension (status 1, result 1) moves the end to the deadline
                        // without setting the show-more flag.
                        if (extensionBean.getDelayApplyStatus() == 1 && extensionBean.getDelayApplyResult() == 1) {
                            coursePastTime = DateUtils.formatDate(classShortInfo.getDeadLine());
                            warrantyEnd = classShortInfo.getDeadLine();
                            return "直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课，重修服务期至" + coursePastTime;
                        }
                        // Show-more is chosen when the entrance is shown, or when the status is
                        // non-zero and not (status 1 with result -1). Example: status 2, result -1
                        // → show-more with deadline; status 1, result -1, entrance hidden → plain
                        // text ending at classStopTime; status 0 → show-more only if the entrance
                        // is shown.
                        if (extensionBean.isShowEntrance() || (extensionBean.getDelayApplyStatus() != 0 && (extensionBean.getDelayApplyResult() != -1 || extensionBean.getDelayApplyStatus() != 1))) {
                            isShowMore = true;
                            coursePastTime = DateUtils.formatDate(classShortInfo.getDeadLine());
                            warrantyEnd = classShortInfo.getDeadLine();
                            return "本期直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课，重修服务期如满足延期条件，至" + coursePastTime;
                        } else {
                            coursePastTime = DateUtils.formatDate(classShortInfo.getClassStopTime());
                            warrantyEnd = classShortInfo.getClassStopTime();
                            return "直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课，重修服务期至" + coursePastTime;
                        }
                    } else {
                        // Extension info not loaded yet, so the text assumes an extension may
                        // apply. When the entrance response arrives, getExtensionEntrance calls
                        // resetTitleTip so the view can ask for the tip again.
                        isShowMore = true;
                        coursePastTime = DateUtils.formatDate(classShortInfo.getDeadLine());
                        warrantyEnd = classShortInfo.getDeadLine();
                        return "本期直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课，重修服务期如满足延期条件，至" + coursePastTime;
                    }
                } else {
                    coursePastTime = DateUtils.formatDate(classShortInfo.getClassStopTime());
                    warrantyEnd = classShortInfo.getClassStopTime();
                    return "直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课，重修服务期至" + coursePastTime;
                }
            } else {
                // Without a class end, warrantyEnd is always classStopTime, even when allowGua is
                // 1 and the text shows the deadline through coursePastTime. Example: stop time A,
                // deadline B → warrantyEnd A, coursePastTime B.
                warrantyEnd = classShortInfo.getClassStopTime();
                if (classShortInfo.getAllowGua() == 1) {
                    isShowMore = true;
                    coursePastTime = DateUtils.formatDate(classShortInfo.getDeadLine());
                    return "重修服务期至" + DateUtils.formatDate(classShortInfo.getClassStopTime()) + "，到期符合条件可逐年延期至" + coursePastTime;
                } else {
                    coursePastTime = DateUtils.formatDate(classShortInfo.getClassStopTime());
                    return "重修服务期至" + coursePastTime;
                }
            }
        } else if (classListBean != null) {
            // Fallback when short info has not arrived: every time value comes from the class list
            // bean.
            warrantyStart = classListBean.getClassStartTime();
            warrantyEnd = classListBean.getClassStopTime();
            coursePastTime = DateUtils.formatDate(classListBean.getClassStopTime());
            if ((classListBean.getHasAllCourseStatus() == 2) && classListBean.getType() != 6) {
                return "重修服务期至" + coursePastTime;
            } else {
                return "直播课至" + DateUtils.formatDate(classListBean.getClassStudentStopTime()) + "结课，重修服务期至" + coursePastTime;
            }
        }
        return "";
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * Whenever the privilege check can't run (error, server exception, null bean or no view), both
     * privilege tags are added so prompts waiting on them are not held back.
     */
    public void getProUpParam() {
        TormeVelRequests.loadProUpParam(new MVPModelCallbacks<ProUpParamBean>() {
            @Override
            public void onError(Throwable e) {
                setDialogTag("privilege_un");
                setDialogTag("privilege_ed");
            }

            @Override
            public void onException(BaseModel baseModel) {
                setDialogTag("privilege_un");
                setDialogTag("privilege_ed");
            }

            @Override
            public void onSuccess(ProUpParamBean bean) {
                if (iView == null || bean == null) {
                    noNeedWxDialogByNet = true;
                    setDialogTag("privilege_un");
                    setDialogTag("privilege_ed");
                } else {
                    proUpParamBean = bean;
                    judgeWxDialog();
                }
            }
        });
    }

    /**
     * openProPu, when non-empty, takes precedence over noOpenProPu. A value of "1" shows the bind
     * dialog and leaves the tags unset; any other value shows the switch icon and settles the
     * tags. wxHasBind becomes true whenever openProPu is present, whatever its value. With neither
     * field present, or no bean or view, only the tags are set.
     */
    private void judgeWxDialog() {
        if (iView != null && proUpParamBean != null) {
            if (CommonUtils2.isValidString(proUpParamBean.getOpenProPu())) {
                if ("1".equals(proUpParamBean.getOpenProPu())) {
                    iView.showWxBindDialog();
                    TormeVelFrameHelper.getInstance().setHasSepecialExit(true);
                } else {
                    iView.showSwitchClassIcon();
                    setDialogTag("privilege_un");
                    setDialogTag("privilege_ed");
                }
                // Read after the branch, so it sees either the flag just set or one already left
                // on the shared singleton.
                if (TormeVelFrameHelper.getInstance().isHasSepecialExit()) {
                    iView.showWxBindEntrance();

                }
                noNeedWxDialogByNet = true;
                wxHasBind = true;
            } else if (CommonUtils2.isValidString(proUpParamBean.getNoOpenProPu())) {
                // "1" shows the unbind dialog and keeps noNeedWxDialogByNet false without settling
                // the tags; any other value shows the entrance and settles the tags.
                if ("1".equals(proUpParamBean.getNoOpenProPu())) {
                    iView.showWxUnbindDialog();
                    noNeedWxDialogByNet = false;
                } else {
                    iView.showWxBindEntrance();
                    noNeedWxDialogByNet = true;
                    setDialogTag("privilege_un");
                    setDialogTag("privilege_ed");
                }
                wxHasBind = false;
            } else {
                setDialogTag("privilege_un");
                setDialogTag("privilege_ed");
            }
        } else {
            setDialogTag("privilege_un");
            setDialogTag("privilege_ed");
        }
    }

    public ProUpParamBean getProUpParamBean() {
        return proUpParamBean;
    }

    public boolean isNoNeedWxDialogByNet() {
        return noNeedWxDialogByNet;
    }

    public boolean judgeSwitchTip() {
        // True when openProPu is present, the same condition that makes judgeWxDialog treat the
        // user as bound.
        return proUpParamBean != null && CommonUtils2.isValidString(proUpParamBean.getOpenProPu());

    }

    public boolean isWxHasBind() {
        return wxHasBind;
    }

    public void setDialogTag(@NonNull String tag) {
        // The contains check keeps each tag once, so the remove in removeDialogTag takes the tag
        // out completely.
        if (!dialogOrder.contains(tag)) {
            dialogOrder.add(tag);
        }
    }

    public void removeDialogTag(@NonNull String tag) {
        dialogOrder.remove(tag);
    }

    /**
     * 判断弹框是否可以显示
     *
     * @param tag 弹框标识
     * @return true可以，false不可以
     */
    public boolean ableShowDialog(@NonNull String tag) {
        // Privilege prompts need only "notice" settled. "evaluate" leaves the switch and needs all
        // three tags. Any other tag is always allowed. Example: with [notice, privilege_un],
        // "privilege_ed" gives true and "evaluate" gives false.
        switch (tag) {
            case "evaluate":
                break;
            case "privilege_ed":
            case "privilege_un":
                if (dialogOrder.contains("notice")) {
                    return true;
                }
                return false;
            default:
                return true;
        }
        if (!dialogOrder.contains("notice")
                || !dialogOrder.contains("privilege_un")
                || !dialogOrder.contains("privilege_ed")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Once any response has arrived, later calls return without a request.
     */
    public void getServiceFeedback() {
        if (feedFinish) {
            return;
        }
        TormeVelRequests.loadFeedback(new MVPModelCallbacks<FeedbackBean>() {
            @Override
            public void onError(Throwable e) {
                feedFinish = true;
            }

            @Override
            public void onException(BaseModel baseModel) {
                feedFinish = true;
            }

            @Override
            public void onSuccess(FeedbackBean bean) {
                if (iView != null) {
                    iView.showServiceFeedbackDialog(bean);
                }
                feedFinish = true;
            }
        });
    }

    public void setBannerEntities(List<PosterBean> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public List<PosterBean> getBannerEntities() {
        return bannerEntities;
    }

    public void getAdByNet() {
        // Loads posters for the ad position from the frame helper. An empty or failed result keeps
        // the current banner list, and the error callback does nothing. Both lambdas return null;
        // results reach the screen only through setBannerEntities and resetBanner.
        PosterManager.INSTANCE.loadPosters(ApplicationHolder.getApplication(), "0", TormeVelFrameHelper.getInstance().getCourseHomeAdPosition(), new Function1<List<PosterBean>, Unit>() {
            @Override
            public Unit invoke(List<PosterBean> posterBeanList) {
                if (iView == null) {
                    return null;
                }
                if (CommonUtils2.isListNotEmpty(posterBeanList)) {
                    setBannerEntities(posterBeanList);
                    iView.resetBanner();
                }
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                return null;
            }
        });
    }

    public void getExtensionEntrance() {
        //是否显示extensionBean入口
        iModel.getExtensionEntrance((int) UserSession.getUserId(), getClassListBean().getClassStudentId(), new MVPModelCallbacks<ExtensionEntranceBean>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(ExtensionEntranceBean entranceBean) {
                // A null response also keeps the previous extensionBean.
                if (entranceBean == null) {
                    return;
                }
                extensionBean = entranceBean;
                if (null != iView) {
                    // The title tip is reset after extensionBean is stored, so getCourseTip sees
                    // the new extension status.
                    iView.resetTitleTip();
                    if (entranceBean.isShowEntrance()) {
                        // The entrance flag passed to the view is true only for an applied but
                        // undecided request (status 1, result 0).
                        iView.showExtensionEntrance(entranceBean.getDelayApplyStatus() == 1 && entranceBean.getDelayApplyResult() == 0);
                    }
                    if (entranceBean.isNoticeStatus()) {
                        iView.showExtensionDialog();
                    }
                }
            }
        });
    }

    /**
     * Fetches the class date info. On success it stores it (even when null), rebuilds the
     * agreement list, and applies the download interval. It then chains to the extension lookup
     * when allowGua is 1; in that case the title tip is refreshed by that lookup's success instead
     * of here.
     */
    public void getClassDateInfo() {
        iModel.getClassShortInfo((int) UserSession.getUserId(), UserSession.getAppType(), getClassListBean().getClassStudentId(), new MVPModelCallbacks<ClassShortInfo>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(ClassShortInfo bean) {
                // Stored before showTcp because showTcp reads classShortInfo for its scholarship
                // and employment entries.
                setClassShortInfo(bean);
                showTcp();
                if (bean == null) {
                    return;
                }
                TormeVelHelper.handleDownloadInterval(classListBean, bean.getDownloadInterval());
                if (bean.getAllowGua() == 1) {
                    getExtensionEntrance();
                } else if ((null != iView)) {
                    iView.resetTitleTip();
                }
            }
        });
    }

    /**
     * The success toast runs even after destroy(); only finishing the activity needs the view.
     */
    public void closeClass() {
        iModel.closeClass(getClassListBean().getClassStudentId(), (int) UserSession.getUserId(), UserSession.getAppType(), getClassListBean().getClassTypeId(), new MVPModelCallbacks<String>() {
            @Override
            public void onError(Throwable e) {

                ToastUtils.showCenter("关闭班级失败");
            }

            @Override
            public void onException(BaseModel baseModel) {

                ToastUtils.showCenter("关闭班级失败");
            }

            @Override
            public void onSuccess(String msg) {
                ToastUtils.showCenter("班级已关闭");
                if (null != iView) {
                    iView.finishActivity();
                }
            }
        });
    }

    /**
     * Only a server exception with state -2 clears the cached forum info; other failures keep the
     * old value. ableJumpDY reads this field.
     */
    public void getClassBBSInfo() {
        iModel.getClassBBS(getClassListBean().getClassId(), (int) UserSession.getUserId(), 0, new MVPModelCallbacks<ClassBBSInfoBean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {
                if (baseModel.getState() == -2) {
                    classBBSInfoBean = null;
                }
            }

            @Override
            public void onSuccess(ClassBBSInfoBean bbsInfo) {
                classBBSInfoBean = bbsInfo;
            }
        });
    }


    /**
     * After the first response, later calls skip the request and just move the view to its next
     * dialog step. A failure is handled like an empty notice. When a notice is shown, neither
     * resetNoticeState nor the "notice" tag happens here, so status dialogs and privilege prompts
     * wait until those methods are called.
     */
    public void getMsgByNet() {
        if (msgFinish) {
            if (null != iView) {
                iView.getOtherDialogData();
            }
            return;
        }
        int skuId = getClassListBean().getSkuId();
        int classTypeId = getClassListBean().getClassTypeId();
        int classId = getClassListBean().getClassId();
        int userId = (int) UserSession.getUserId();
        iModel.getNewNotice(skuId, classTypeId, classId, userId, new MVPModelCallbacks<NoticeBean>() {

            @Override
            public void onError(Throwable e) {
                // If the view is gone, msgFinish still becomes true but the "notice" tag is not
                // added.
                if (null != iView) {
                    resetNoticeState();
                    setDialogTag("notice");
                    iView.getOtherDialogData();
                }
                msgFinish = true;
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (null != iView) {
                    resetNoticeState();
                    setDialogTag("notice");
                    iView.getOtherDialogData();
                }
                msgFinish = true;
            }

            @Override
            public void onSuccess(NoticeBean bean) {
                if (null != iView) {
                    if (bean != null) {
                        iView.showNewNoticeDialog(bean);
                    } else {
                        resetNoticeState();
                        setDialogTag("notice");
                    }
                    iView.getOtherDialogData();
                }
                msgFinish = true;
            }
        });
    }

    public void saveNotice(int id, int sonNoticeId, int userId) {
        // The second argument is fixed at 1, and every outcome of the save is ignored.
        iModel.saveNotice(id, 1, sonNoticeId, userId, new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    public void getMyServiceByNet() {
        iModel.getClassServiceAndStatus(UserSession.getAppType(), getClassListBean().getClassId(), getClassListBean().getClassStudentId(), getClassListBean().getSkuId(), new MVPModelCallbacks<ClassServiceAndStatusBean>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onSuccess(ClassServiceAndStatusBean servicesBean) {
                // The response is dropped when the view is gone, so the status bean stays null and
                // showDialogRule stays inactive.
                if (null != iView) {
                    mServiceAndStatusBean = servicesBean;
                    // The dialog rule runs before myServices is rebuilt, and resetService tells
                    // the view to read the new list.
                    showDialogRule();
                    myServices = MyServiceUtilsNew.getServicesFromApi(mServiceAndStatusBean, getClassListBean());
                    iView.resetService();
                }
            }


        });
    }

    public TeacherDialogueBean getTeacherDialogueBean() {
        return teacherDialogueBean;
    }

    public void getFamousDialogue() {
        iModel.getFamousDialogue(getClassListBean().getClassId(), getClassListBean().getSkuId(), (int) UserSession.getUserId(), new MVPModelCallbacks<TeacherDialogueBean>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(TeacherDialogueBean dialogueBean) {
                if (iView == null) {
                    return;
                }
                // A null response keeps the previous teacherDialogueBean. Courseware for type 6 is
                // fetched only after the bean is stored, because initCourseware reads its id.
                if (dialogueBean != null) {
                    teacherDialogueBean = dialogueBean;
                    if (null != iView) {
                        iView.resetTeacherDialogue();
                    }
                    initCourseware(6);
                }
            }
        });
    }

    public void getMock() {
        iModel.getMockList(getClassListBean().getClassId(), getClassListBean().getSkuId(), (int) UserSession.getUserId(), new MVPModelCallbacks<MockExamPackBean>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(MockExamPackBean mockPack) {
                if (iView == null) {
                    return;
                }
                // The first exam in server order becomes the displayed one; isMockMore records
                // whether there are others. A null or empty pack clears both.
                if (mockPack != null && CommonUtils2.isListNotEmpty(mockPack.getClassMockExams())) {
                    // Records are attached first, so the exam passed to the view already carries
                    // its record.
                    convertMockData(mockPack);
                    mockExamBean = mockPack.getClassMockExams().get(0);
                    isMockMore = mockPack.getClassMockExams().size() > 1;
                } else {
                    mockExamBean = null;
                    isMockMore = false;
                }
                if (null != iView) {
                    iView.resetMock();
                }
                if (mockExamBean != null) {
                    // Fetches type 2 courseware, which reads mockExamBean's id.
                    initCourseware(2);
                }
            }

        });
    }

    /**
     * Indexes records by mockId in a SparseArray and attaches each one to the exam with the same
     * id. A later record with the same mockId replaces an earlier one. Example: records for 7 and
     * 9, exams 7 and 8 → exam 7 gets its record and exam 8 is left unchanged. It returns early
     * unless both lists are non-empty.
     */
    private void convertMockData(MockExamPackBean mockPack) {
        if (mockPack == null || !CommonUtils2.isListNotEmpty(mockPack.getClassMockExams()) || !CommonUtils2.isListNotEmpty(mockPack.getClassMockExamRecord())) {
            return;
        }
        SparseArray array = new SparseArray();
        for (MockExamRecordBean record : mockPack.getClassMockExamRecord()) {
            array.put(record.getMockId(), record);
        }
        for (int i = 0; i < mockPack.getClassMockExams().size(); i++) {
            MockExamBean mock = mockPack.getClassMockExams().get(i);
            MockExamRecordBean record = (MockExamRecordBean) array.get(mock.getId());
            if (array.get(mock.getId()) != null) {
                mock.setClassMockExamRecordBean(record);
            }
        }
    }

    /**
     * Picks one exam in three tiers against server time. First comes the first exam whose exam
     * window contains now, in list order. Next comes the in-class exam with the earliest class
     * start. Otherwise the caller's list is sorted in place by exam start, and the method returns
     * the first exam not yet started, or the last one. Example: now 100, starts 50, 120, 200, none
     * in window or class → 120.
     */
    private MockExamBean getRightMockExam(List<MockExamBean> mockList) {
        long currentTime = ServerTime.getCurrentTime();
        // 优先返回正在考试中的模考
        for (MockExamBean mock : mockList) {
            if (currentTime >= mock.getExamStartTime() && currentTime <= mock.getExamEndTime()) {
                return mock;
            }
        }
        // 其次是正在上课时间段内的模考
        List<MockExamBean> inClassList = new ArrayList<>();
        for (MockExamBean mock : mockList) {
            // Class windows are built from classDate plus the start and end time strings, so
            // entries with a zero date or a missing time are skipped.
            if (mock.getClassDate() != 0 && CommonUtils2.isValidString(mock.getClassStartTime()) && CommonUtils2.isValidString(mock.getClassEndTime())
                    && currentTime >= DateUtils.combineDateAndTime(mock.getClassDate(), mock.getClassStartTime())
                    && currentTime <= DateUtils.combineDateAndTime(mock.getClassDate(), mock.getClassEndTime())) {
                inClassList.add(mock);
            }
        }
        if (CommonUtils2.isListNotEmpty(inClassList)) {
            Collections.sort(inClassList, new Comparator<MockExamBean>() {
                @Override
                public int compare(MockExamBean first, MockExamBean second) {
                    if (DateUtils.combineDateAndTime(first.getClassDate(), first.getClassStartTime())
                            == DateUtils.combineDateAndTime(second.getClassDate(), second.getClassStartTime())) {
                        return 1;
                    }
                    return Long.valueOf(DateUtils.combineDateAndTime(first.getClassDate(), first.getClassStartTime()))
                            .compareTo(Long.valueOf(DateUtils.combineDateAndTime(second.getClassDate(), second.getClassStartTime())));
                }
            });
            return inClassList.get(0);
        }
        // 否则取最近一场未开始的模考，都已结束则取最后一场
        Collections.sort(mockList, new Comparator<MockExamBean>() {
            @Override
            public int compare(MockExamBean first, MockExamBean second) {
                if (first.getExamStartTime() == second.getExamStartTime()) {
                    return 1;
                }
                return Long.valueOf(first.getExamStartTime()).compareTo(Long.valueOf(second.getExamStartTime()));
            }
        });
        for (MockExamBean mock : mockList) {
            if (currentTime < mock.getExamStartTime()) {
                return mock;
            }
        }
        // Reached only when no exam starts in the future; for an empty list this returns null.
        if (!CommonUtils2.isListNotEmpty(mockList)) {
            return null;
        }
        return mockList.get(mockList.size() - 1);
    }

    public MockExamBean getMockExamBean() {
        return mockExamBean;
    }

    public boolean isMockMore() {
        return isMockMore;
    }

    public boolean ableJumpDY() {
        // True only when both the forum info and the short info are loaded and both flags equal 1.
        return classBBSInfoBean != null && classShortInfo != null && classShortInfo.getClassForum() == 1 && classBBSInfoBean.getIsShow() == 1;
    }

    public void getRollFillByNet() {
        ClassListFiltHelper.getInstance().getRollFillByNet(new DataCallback() {

            @Override
            public void successCallBack(Object data, int note, boolean isJump) {
                // The data passed in is ignored; the dialog decision reuses the filtStatusBean
                // already cached.
                handleFiltDialog();
            }

            @Override
            public void noDataCallBack(int note, boolean isJump) {

            }

            @Override
            public void noNetCallBack(int note, boolean isJump) {

            }
        }, new ShareCallback() {

            @Override
            public void showShareLoading() {
                if (null != iView) {
                    iView.showShareLoading();
                }
            }

            @Override
            public void hideShareLoading() {
                if (null != iView) {
                    iView.hideShareLoading();
                }
            }

            @Override
            public void onShareSubscribe(Disposable d) {

            }
        });
    }

    /**
     * The status is always stored and the agreement list rebuilt. Only when isShow is true does it
     * run the intercept check and pass a loading callback; otherwise it passes null, so no loading
     * indicator is driven through this presenter.
     */
    public void getFiltStatusByNet(boolean isShow) {
        ClassListFiltHelper.getInstance().getFiltStatusByNet(getClassStudentId(), new DataCallback<FiltStatusBean>() {

            @Override
            public void successCallBack(FiltStatusBean bean, int note, boolean isJump) {
                filtStatusBean = bean;
                //拦截+显示
                if (isShow) {
                    handleFiltDialog();
                }
                showTcp();
            }

            @Override
            public void noDataCallBack(int note, boolean isJump) {

            }

            @Override
            public void noNetCallBack(int note, boolean isJump) {

            }
        }, isShow ? new ShareCallback() {

            @Override
            public void showShareLoading() {
                if (iView != null) {
                    iView.showShareLoading();
                }
            }

            @Override
            public void hideShareLoading() {
                if (iView != null) {
                    iView.hideShareLoading();
                }
            }

            @Override
            public void onShareSubscribe(Disposable d) {

            }
        } : null);
    }

    /**
     * Returns true, meaning intercept, while the status is unknown. Otherwise it returns whether
     * the helper's dialog code is non-zero. The code reaches the view before the return, so it
     * does so even when it is 0.
     */
    public boolean handleFiltDialog() {
        if (filtStatusBean != null) {
            int dialog = ClassListFiltHelper.getInstance().isNeedIntercept(getClassStudentId(),
                    filtStatusBean.getClassOpenNoticeStatus(),
                    filtStatusBean.getAgreementStatus(),
                    filtStatusBean.getAgreementType(),
                    filtStatusBean.getInsuranceId());
            if (iView != null) {
                iView.handleFirstDialog(dialog);
            }
            return dialog != 0;
        }
        return true;
    }

    public void getNewInsurance() {
        // Nothing happens before the filt status is loaded, because the insurance id comes from
        // it. The loading indicator is hidden on every outcome.
        if (filtStatusBean != null) {
            if (iView != null) {
                iView.showShareLoading();
            }
            iModel.getNewInsurance(filtStatusBean.getInsuranceId(), new MVPModelCallbacks<InsuranceBean>() {

                @Override
                public void onError(Throwable e) {
                    if (iView != null) {
                        iView.hideShareLoading();
                    }
                }

                @Override
                public void onException(BaseModel baseModel) {
                    if (iView != null) {
                        iView.hideShareLoading();
                    }
                }

                @Override
                public void onSuccess(InsuranceBean insuranceBean) {
                    if (iView != null) {
                        iView.hideShareLoading();
                        iView.jumpInsurance(insuranceBean);
                    }
                }
            });
        }
    }

    public List<TcpBean> getTcpBeans() {
        return tcpBeans;
    }

    /**
     * Rebuilds the agreement list from scratch in a fixed order: agreement entry, scholarship,
     * open notice, employment. It runs after both the class short info and the filt status
     * responses, so whichever arrives second completes the list. The view is refreshed only when
     * the frame helper enables agreements.
     */
    private void showTcp() {
        tcpBeans = new ArrayList<>();
        if (filtStatusBean != null) {
            // A positive insurance id always gives a service agreement of type 6, whatever
            // agreementType is. With no insurance and type 0, no agreement entry is added.
            // Example: insurance 5, type 2, status 2 → one signed service entry of type 6, not a
            // course agreement.
            if (filtStatusBean.getInsuranceId() > 0 || filtStatusBean.getAgreementType() == 0) {
                if (filtStatusBean.getInsuranceId() > 0) {
                    TcpBean tcpBean;
                    // Agreement status 3 is labelled expired and 2 signed; any other status leaves
                    // the label empty.
                    if (filtStatusBean.getAgreementStatus() == 3) {
                        tcpBean = new TcpBean("《服务保障协议》", "", "已失效", 6);
                    } else if (filtStatusBean.getAgreementStatus() == 2) {
                        tcpBean = new TcpBean("《服务保障协议》", "", "已签署", 6);
                    } else {
                        tcpBean = new TcpBean("《服务保障协议》", "", "", 6);
                    }
                    tcpBeans.add(tcpBean);
                }
            } else if (filtStatusBean.getAgreementType() == 1) {
                TcpBean tcpBean;
                if (filtStatusBean.getAgreementStatus() == 3) {
                    tcpBean = new TcpBean("《服务保障协议》", "", "已失效", filtStatusBean.getAgreementType());
                } else if (filtStatusBean.getAgreementStatus() == 2) {
                    tcpBean = new TcpBean("《服务保障协议》", "", "已签署", filtStatusBean.getAgreementType());
                } else {
                    tcpBean = new TcpBean("《服务保障协议》", "", "", filtStatusBean.getAgreementType());
                }
                tcpBeans.add(tcpBean);
            } else if (filtStatusBean.getAgreementType() == 2) {
                TcpBean tcpBean;
                if (filtStatusBean.getAgreementStatus() == 3) {
                    tcpBean = new TcpBean("《课程协议》", "", "已失效", filtStatusBean.getAgreementType());
                } else if (filtStatusBean.getAgreementStatus() == 2) {
                    tcpBean = new TcpBean("《课程协议》", "", "已签署", filtStatusBean.getAgreementType());
                } else {
                    tcpBean = new TcpBean("《课程协议》", "", "", filtStatusBean.getAgreementType());
                }
                tcpBeans.add(tcpBean);
            }
        }
        if (classShortInfo != null && classShortInfo.getBurse() == 1) {
            tcpBeans.add(new TcpBean("星学奖学金", "", "", 3));
        }
        if (filtStatusBean != null && filtStatusBean.getClassOpenNoticeTime() != 0) {
            // The open-notice entry is added only when a signing time exists; the time is
            // formatted as yyyy.MM.dd.
            TcpBean tcpBean = new TcpBean("课程开课协议", "", "签署时间" + DateUtils.formatTime(filtStatusBean.getClassOpenNoticeTime(), "yyyy.MM.dd"), 4);
            tcpBeans.add(tcpBean);
        }
        if (classShortInfo != null && classShortInfo.getEmploymentAgreementTemplateId() != 0) {
            tcpBeans.add(new TcpBean("就业协议", "", "", 5));
        }
        if (TormeVelFrameHelper.getInstance().isShowAgreement() && null != iView) {
            iView.resetTcp();
        }
    }

    /**
     * teacherDialogueBean must already be loaded, since it is dereferenced at once. Status 0 sends
     * a subscribe request, and any other status is treated as subscribed and sends a cancel. On
     * success the count moves by one and the status flips. Example: count 10, status 0 → 11 and
     * status 1. A status of 2 → count 9, status 0.
     */
    public void changeSubNum() {
        if (iView != null) {
            iView.showShareLoading();
        }
        int sub = teacherDialogueBean.getSubscribeStatus() == 0 ? 0 : 1;
        iModel.saveUserSubscribe(teacherDialogueBean.getId(), sub, (int) UserSession.getUserId(), new MVPModelCallbacks<String>() {
            // The action label is fixed when the callback is built, so the toasts match the
            // request that was sent.
            String tmp = sub == 0 ? "预约" : "取消预约";

            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.hideShareLoading();
                    ToastUtils.showCenter(tmp + "失败");
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (iView != null) {
                    iView.hideShareLoading();
                    ToastUtils.showCenter(tmp + "失败");
                }
            }

            @Override
            public void onSuccess(String str) {
                if (iView != null) {
                    iView.hideShareLoading();
                    int i = sub == 0 ? 1 : -1;
                    teacherDialogueBean.setSubscribCount(teacherDialogueBean.getSubscribCount() + i);
                    int j = sub == 0 ? 1 : 0;
                    teacherDialogueBean.setSubscribeStatus(j);
                    iView.resetSub();
                    ToastUtils.showCenter(tmp + "成功");
                }
            }
        });
    }

    /**
     * Only drops the view reference; requests already in flight still finish and update cached
     * fields.
     */
    public void destroy() {
        iView = null;
    }

    public void initCourseware(int type) {
        // Skips the request when the bean whose id is needed is missing. Any type other than 2 or
        // 6 is sent with examId 0.
        if (type == 2 && mockExamBean == null || type == 6 && teacherDialogueBean == null) {
            return;
        }
        int examId = 0;
        if (type == 2) {
            examId = mockExamBean.getId();
        } else if (type == 6) {
            examId = teacherDialogueBean.getId();
        }
        iModel.getTextDownBean(getClassListBean().getClassId(), examId, type, new MVPModelCallbacks<TextDownBean>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onSuccess(TextDownBean textDownBean) {
                if (iView != null && textDownBean != null) {
                    if (type == 2) {
                        textMockBean = textDownBean;
                        iView.resetPdf(2);
                    } else if (type == 6) {
                        textTDBean = textDownBean;
                        // A downState of 1 sets statePdf to 2; any other downState sets it to 1.
                        teacherDialogueBean.setStatePdf(textTDBean.getDownState() != 1 ? 1 : 2);
                        iView.resetPdf(6);
                    }
                }
            }
        });
    }

    // type 2: 模考, 6: 名师对话
    public TextDownBean getTextDownBean(int type) {
        // Null until initCourseware succeeds for that type, and always null for any other type.
        if (type == 2) {
            return textMockBean;
        }
        if (type == 6) {
            return textTDBean;
        }
        return null;
    }

    public void getExamQuery() {
        // A non-empty static list on ReuseCoreApi is reused without a request. On failure the view
        // gets null so it can still show the dialog.
        if (CommonUtils2.isListNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (iView != null) {
                iView.showLivingRedDialog(ReuseCoreApi.livePlayRedCopywritings);
            }
            return;
        }
        if (iView != null) {
            iView.showShareLoading();
        }
        ReuseCoreApi.getExamQuery(new MVPModelCallbacks<ArrayList<String>>() {
            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.hideShareLoading();
                    iView.showLivingRedDialog(null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (iView != null) {
                    iView.hideShareLoading();
                    iView.showLivingRedDialog(null);
                }
            }

            @Override
            public void onSuccess(ArrayList<String> strings) {
                if (iView != null) {
                    iView.hideShareLoading();
                    iView.showLivingRedDialog(strings);
                }
            }
        });
    }

    public String getCourseName() {
        // Both text getters return "" when there is no class bean.
        return classListBean == null ? "" : classListBean.getClassTypeTitle();
    }

    public String getCourseNum() {
        return classListBean == null ? "" : classListBean.getClassNo();
    }

    public boolean hasOpenTcp() {
        // Reads the class list bean, not filtStatusBean, so it can differ from the open-notice
        // entry built by showTcp. It dereferences the bean without a null check.
        return classListBean.getClassOpenNoticeTime() != 0;
    }
}
