/*
 * Drives a class home screen built around one RecyclerView, whose rows come from the mixed-type
 * list allData. The list starts as a marker string, the function area, the service title and
 * service list, and an optional agreement block. Later the presenter's callbacks (resetBanner,
 * resetMock, resetTeacherDialogue, resetService, resetTcp and others) splice items into allData by
 * position and notify the adapter. Scrolling the collapsing AppBarLayout blends the title colours
 * and runs title animations. Scrolling the list moves the highlight across four title anchors, and
 * tapping an anchor scrolls the list back, with a placeholder row so the section can sit under the
 * title. Overlays wait on the isAbleShowDialog flag and on presenter dialog tags, and they retry
 * on one-second delays. EventBus events from service items and download tasks are routed to the
 * same handlers. initDataBeforeView must run before initView, because it creates the presenter,
 * allData and the adapter that initView attaches.
 */
package com.evdanix.cyleria.ui_new.course_home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.ClassExpireDateDialog;
import com.evdanix.cyleria.dialog.ComplaintDialog;
import com.evdanix.cyleria.dialog.CoursePastDownDialog;
import com.evdanix.cyleria.dialog.MyKnowDialog;
import com.evdanix.cyleria.dialog.NoticeDialog;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.cyleria.dialog.OtherAppTipDialog;
import com.evdanix.cyleria.dialog.OtherCoursePastLGDialog;
import com.evdanix.cyleria.dialog.RebuildCourseDialog;
import com.evdanix.cyleria.dialog.TwoBtContentDialog;
import com.evdanix.cyleria.dialog.TwoBtTitleDialog;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.entity.MockExamRecordBean;
import com.evdanix.cyleria.entity.NoticeBean;
import com.evdanix.cyleria.event.MyServiceEvent;
import com.evdanix.cyleria.event.ServicePastEvent;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.hepler.CourseWareRecordHelper;
import com.evdanix.cyleria.hepler.MiniProjectShowHelper;
import com.evdanix.cyleria.hepler.SharePreHelper;
import com.evdanix.cyleria.hepler.SobotHelper;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.cyleria.ui.tormevel.other.TextDownCallback;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui.queryresult.QueryResultWebActivity;
import com.evdanix.cyleria.ui.textdown.ui.TextbookActivity;
import com.evdanix.cyleria.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.cyleria.ui_new.course.view.work.WorkActivity;
import com.evdanix.cyleria.ui_new.course_home.adapter.CourseHomeAdapter;
import com.evdanix.cyleria.ui_new.course_home.bean.FunctionBean;
import com.evdanix.cyleria.ui_new.course_home.bean.InsuranceBean;
import com.evdanix.cyleria.ui_new.course_home.bean.MockAndPdfBean;
import com.evdanix.cyleria.ui_new.course_home.bean.TcpBean;
import com.evdanix.cyleria.ui_new.course_home.bean.TitleBean;
import com.evdanix.cyleria.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.cyleria.ui_new.course_home.other.CourseHomeLeftView;
import com.evdanix.cyleria.ui_new.course_home.other.OtherClassLayoutManager;
import com.evdanix.cyleria.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.cyleria.ui_new.course_home.presenter.CourseHomePresenter;
import com.evdanix.cyleria.ui_new.course_home.service_type.AbsServiceNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.ExclusivePrivilegeNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.ExtensionEntranceNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.SwitchClassNew;
import com.evdanix.cyleria.ui_new.teacher_dialogue.TeacherDialogueListActivity;
import com.evdanix.mock.view.OpenTextActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.module_frame.cyleria.TeacherInfoBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.qbank_transfer.SceneConstants;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import app.callback.ShareCallback;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.FileUtil;
import app.util.NetworkUtils2;
import app.util.UrlUtils;

import util.DensityUtil;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import androidx.core.content.ContextCompat;

import app.download.CoursewareDownloader;

import app.textdown.TaskEvent;

import app.popup.PuwManager;

import download.CacheManager;
import database.DatabaseManager;

import tormevel.net.TormeVelRequests;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.NewWapLoginUrlUtil;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

/**
 * Description:course_home
 */
public class CourseHomeActivity extends DActivity implements OnItemClickListener, CourseHomeContract.IView, ShareCallback {

    /**
     * Plain view references, all assigned in findView from the layout. Any method that touches
     * them before findView has run would see null.
     */
    private View cl_course_home_root,//根布局
            cl_course_home_title,//标题栏
            iv_title_bg,//标题显示背景
            iv_title_tip,//活动提示图标
            v_anchor_cursor_1,//锚点一下划线
            v_anchor_cursor_2,//锚点二下划线
            v_anchor_cursor_3,//锚点三下划线
            v_anchor_cursor_4,//锚点四下划线
            iv_wx_bdc,//背单词悬浮
            v_other_shadow,//其他班级浮层阴影
            cl_unbind,//未绑定微信dialog
            v_replace_vx_dialog,//微信绑定dialog背景
            v_replace_unbind_close,//未绑定微信dialog关闭
            v_replace_unbind_bt,//未绑定微信dialog绑定微信
            cl_wx_bind,//已绑定微信dialog
            v_replace_bind_close,//已绑定微信dialog关闭
            v_replace_bind_first,//已绑定微信dialog我的转班
            v_replace_bind_second,//已绑定微信dialog积分
            v_replace_bind_three;//已绑定微信dialog三倍提醒
    private CoordinatorLayout cl_course_home;//根布局协调器
    private AppBarLayout abl_course_home;//协调滑动的布局
    private ImageView iv_title_back_white,//标题左侧白色返回按钮
            iv_title_back_black;//标题左侧黑色返回按钮
    private CourseHomeLeftView iv_title_left_bg;//标题左侧背景
    private TextView tv_title_name,//标题名称
            tv_title_num,//标题期号
            tv_title_tip,//活动提示小字
            tv_title_anchor_1,//锚点一
            tv_title_anchor_2,//锚点二
            tv_title_anchor_3,//锚点三
            tv_title_anchor_4;//锚点四
    private RecyclerView rlv_course_home;//主视图
    private RelativeLayout rl_other_layout;//其他班级浮层block
    private SimpleDraweeView sdv_unbind_face,//未绑定时头像
            sdv_bind_face;//已绑定时头像
    /**
     * Created in initDataBeforeView from the class bean in the intent. Almost every handler reads
     * class ids, SKU and cached beans through it, and onDestroy releases it.
     */
    private CourseHomePresenter presenter;
    //----------------------------------//
    private static final String TAG_LEARN = "learn";
    private static final String TAG_FUN = "function";
    private static final String TAG_SER = "service";
    private static final String TAG_TCP = "tcp";
    private static final String TAG_TD = "teacherDialogue";
    private static final String TAG_MOCK = "mock";
    private static final String TAG_BAN = "banner";
    /**
     * Operation codes for changeRecyclerView. UPDATE_MOCK_PDF only replaces an existing row and
     * never inserts one, while INSERT_OR_UPDATE inserts when the row is absent.
     */
    private static final int INSERT_OR_UPDATE = 1;
    private static final int UPDATE_MOCK_PDF = 2;
    private static final int REMOVE = 3;

    /**
     * Receives allData in initDataBeforeView, and every later splice is reported to it through
     * notifyItem* calls, which use the same positions as allData.
     */
    private CourseHomeAdapter adapter;

    /**
     * Row order kept by the splicing code: 0 marker string, then an optional banner List at 1,
     * FunctionBean, optional TeacherDialogueBean, optional MockAndPdfBean, the TitleBean "服务"
     * followed directly by the service List, and finally an optional TitleBean "协议" followed by
     * the agreement List as the last row.
     */
    private volatile List<Object> allData;//首页显示的数据集合

    /**
     * Built once in resetWxBdcApp. tranLeft slides the floating icon into view and tranRight
     * slides it out, and the scroll listener picks one from the scroll direction.
     */
    private ObjectAnimator tranLeft, tranRight;//微信背单词小图标左出右收动画
    private boolean isWxBdcShow = false;//微信背单词小图标是否显示
    private boolean isTranViewShow;//微信背单词小图标状态是否为开
    private boolean isTranAnimFinish = true;//小图标出现消失动画是否完成
    /**
     * Slide distance for the floating icon, set to 50dp in initDataBeforeView.
     */
    private float tranX;//x轴
    /**
     * The icon's getX() captured on the first scroll that finds it shown. 0 means not captured
     * yet.
     */
    private float viewX;//x轴
    /**
     * Three percent-driven ExpectAnim timelines built in initExpectAnim and advanced from the
     * AppBarLayout offset listener.
     */
    private ExpectAnim leftAnim, tvAnim, expectAnim;

    /**
     * Resolved once in initDataBeforeView so that colorAnim and titleNameAnim can blend them on
     * every offset change without looking up resources again.
     */
    private int blackC, whiteC, goldenC;//标题颜色
    /**
     * Stays 0 until resetVPHeight reads a measured root height. The WeChat overlay code falls back
     * to screen height minus status bar while it is 0.
     */
    private int thisHeight;//vp总高度

    /**
     * Starts true so the first onResume loads the mock card. It is set true again before opening
     * the mock answer page or the all-mocks page, so that coming back reloads the card once.
     */
    private boolean mock_Refresh = true;//刷新模考课件状态
    /**
     * Set true before leaving for the dropout, switch-class or restudy pages, so the next onResume
     * reloads services and then clears the flag.
     */
    private boolean service_Refresh = true;//刷新我的服务状态

    //----------------------------------//
    private TextDownBeanDao mockDao;//课件下载数据库
    /**
     * Read from SharePreHelper per class student. While it is false, onResume and step 0 of
     * handleFirstDialog ask the presenter for messages.
     */
    private boolean isFirstDialog;//是否为首次弹窗·本地记录
    private NoticeDialog dialog;//通知浮层
    private int noticeId;//通知浮层ID
    /**
     * Only ever set to false in this class, so every onResume asks the presenter for teacher
     * dialogue data.
     */
    private boolean td_Refresh;//是否刷新老师对话直播列表
    //----------------------------------//
    private volatile boolean isAbleShowDialog;//是否可以显示弹窗
    /**
     * Set when the user leaves to bind WeChat. The next getOtherDialogData clears the
     * "privilege_ed" tag once, so the bound overlay can appear after returning.
     */
    private boolean isRemoveDialogTag;//再次显示微信弹窗时是否需要先擦除dialogTag
    //标题
    private CourseHomeAdapter.PlaceViewStatus mPlaceStatus;//顶部标题tab占位view状态
    private SafeLinearLayoutManager linearLayoutManager;
    /**
     * One flag per guided tip step in handleFirstDialog, so each tip shows at most once per item
     * tap. OnItemClick resets all of them.
     */
    private boolean firstD, secondD, threeD, fourD, fiveD;//各步骤浮层是否已显示
    /**
     * Makes sure step 0 of handleFirstDialog requests messages only once per activity.
     */
    private boolean onlyOnce;//只请求一次浮层消息
    /**
     * Set true by initDataAfterView and by the exclusive-service event, and set false once the
     * unbound overlay opens. This limits showWxUnbindDialog to one showing per arming.
     */
    private boolean firstShowUnBindWx;//首次显示未绑定弹窗

    /**
     * Index of the highlighted title anchor, from 1 to 4. It is 0 at start, so the first
     * changePosition(1) from initView always takes effect.
     */
    private int idx;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent pending retry from showExtensionDialog. The two fields below do the
     * same for the WeChat overlays, and onDestroy disposes all three.
     */
    private Disposable disposable;
    private Disposable wxBindDisposable;//已绑定微信弹窗重试
    private Disposable wxUnbindDisposable;//未绑定微信弹窗重试
    /**
     * Created on each tap of the other-classes item. onBackPressed closes it first while it is
     * showing.
     */
    private OtherClassLayoutManager otherClassLayoutManager;//其他班级浮层

    /**
     * Shows the notice prepared by showNewNoticeDialog once no other overlay blocks it. Until then
     * it calls itself again every second through BindingClickHelper.delay.
     */
    private void HandlerNoticeDialog() {
        // Both conditions are needed: dialog is set in showNewNoticeDialog, and isAbleShowDialog
        // is false while a WeChat overlay or an earlier notice is up.
        if (isAbleShowDialog && dialog != null) {
            dialog.show(getSupportFragmentManager(), "");
            // Cleared before the notice is recorded so that no other overlay starts while this one
            // is visible. The close and dismiss listeners set it back.
            isAbleShowDialog = false;
            // Tells the presenter which notice the user has seen, keyed by user, notice id and
            // class.
            presenter.saveNotice((int) UserSession.getUserId(), noticeId, presenter.getClassId());
        } else {
            BindingClickHelper.delay(TimeUnit.SECONDS, 1L, null, new DelayCallback() {
                @Override
                public void onDelay(Long mill) {
                    HandlerNoticeDialog();
                }
            });
        }
    }

    /**
     * 局部刷新
     * <p>
     * INSERT_OR_UPDATE 不存在时添加，存在时更新
     * UPDATE_MOCK_PDF 更新课件状态
     * REMOVE 存在时移除
     *
     * @param mode 内容操作模式
     * @param tag  数据标识
     */
    private synchronized void changeRecyclerView(int mode, String tag) {
        // Silently does nothing while allData is null or empty. Every branch below depends on the
        // fixed row order described at allData.
        if (CommonUtils2.isListNotEmpty(allData)) {
            int index;
            switch (tag) {
                case TAG_TD:
                    // A teacher dialogue row is found by its type, so only one can exist, at
                    // whatever index it currently has.
                    index = getTypeIndex(TAG_TD);//判断已有
                    if (mode == INSERT_OR_UPDATE) {
                        if (index != -1) {
                            allData.remove(index);
                            // The row is replaced with a new TeacherDialogueBean built from the
                            // presenter's bean instead of being mutated, so the adapter rebinds it
                            // at the same index.
                            allData.add(index, new TeacherDialogueBean(presenter.getTeacherDialogueBean()));
                            adapter.notifyItemChanged(index);
                        } else {
                            // The teacher dialogue row goes right after FunctionBean. With a
                            // banner List at index 1, FunctionBean sits at 2 and the new row at 3.
                            // Without a banner, FunctionBean sits at 1 and the row at 2.
                            int i = 3;//当前tag位置
                            if (!(allData.get(1) instanceof List)) {//无课程宣传
                                i = 2;
                            }
                            allData.add(i, new TeacherDialogueBean(presenter.getTeacherDialogueBean()));
                            // Marks everything from the insertion point on as changed, because
                            // every row after the new one has moved by one position.
                            adapter.notifyItemRangeChanged(i, allData.size() + 1);
                        }
                    } else if (mode == UPDATE_MOCK_PDF) {
                        if (index != -1) {
                            allData.remove(index);
                            allData.add(index, new TeacherDialogueBean(presenter.getTeacherDialogueBean()));
                            adapter.notifyItemChanged(index);
                        }
                    } else if (mode == REMOVE) {
                        if (index != -1) {
                            allData.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                    break;

                case TAG_MOCK:
                    // The mock row is also found by type (MockAndPdfBean), so at most one exists.
                    index = getTypeIndex(TAG_MOCK);//判断已有
                    boolean existModel = index != -1;
                    if (mode == INSERT_OR_UPDATE) {
                        if (existModel) {
                            allData.remove(index);
                            // This constructor takes no download record, unlike the
                            // UPDATE_MOCK_PDF branch below, which also passes the stored type-2
                            // course file record.
                            allData.add(index, new MockAndPdfBean(presenter.getMockExamBean(), presenter.isMockMore()));
                            adapter.notifyItemChanged(index);
                        } else {
                            // The mock row goes after FunctionBean and, when present, after the
                            // teacher dialogue row. For example, with a banner and a teacher
                            // dialogue row, i = 3 + 1 = 4.
                            int i = 3;//当前tag位置
                            if (!(allData.get(1) instanceof List)) {//无课程宣传
                                i = 2;
                            }
                            if (getTypeIndex(TAG_TD) != -1) {//老师对话
                                i += 1;
                            }
                            allData.add(i, new MockAndPdfBean(presenter.getMockExamBean(), presenter.isMockMore()));
                            adapter.notifyItemRangeChanged(i, allData.size() + 1);
                        }
                    } else if (mode == UPDATE_MOCK_PDF) {
                        if (existModel) {
                            allData.remove(index);
                            // Rebuilds the card with the type-2 download record, so the PDF button
                            // reflects whether the file is being downloaded or already saved.
                            allData.add(index, new MockAndPdfBean(presenter.getMockExamBean(), presenter.getTextDownBean(2), presenter.isMockMore()));
                            adapter.notifyItemChanged(index);
                        }
                    } else if (mode == REMOVE) {
                        if (existModel) {
                            allData.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                    break;

                case TAG_BAN:
                    // Index 1 holds a List only when a banner exists, because FunctionBean would
                    // otherwise sit there. The banner is therefore replaced in place or inserted
                    // at 1.
                    if (allData.get(1) instanceof List) {//存在课程宣传
                        allData.remove(1);//移除
                        allData.add(1, presenter.getBannerEntities());//添加课程宣传
                        adapter.notifyItemChanged(1);
                    } else {
                        allData.add(1, presenter.getBannerEntities());//添加课程宣传
                        // Inserting at 1 shifts every later row down by one. getTypeIndex searches
                        // afresh each time, so later lookups still find their rows.
                        adapter.notifyItemInserted(1);
                    }
                    break;

                case TAG_SER:
                    // The service list is already changed in place by the caller
                    // (handleMyServiceDate, showSwitchClassIcon, resetService). This branch only
                    // rebinds the list row, one after the "服务" title.
                    index = getTypeIndex(TAG_SER) + 1;
                    adapter.notifyItemChanged(index);
                    break;

                case TAG_TCP:
                    // Looks for the "协议" title. Its list is expected to be the last row, so an
                    // update replaces allData's last element.
                    index = getTypeIndex(TAG_TCP);//判断已有
                    if (index != -1) {
                        allData.remove(allData.size() - 1);
                        allData.add(presenter.getTcpBeans());
                        adapter.notifyItemChanged(allData.size());
                    } else {
                        // With no agreement block yet, the title and the list are appended at the
                        // end and reported as a two-row insert starting at the old size. For
                        // example, size 5 inserts rows 5 and 6.
                        int i = allData.size();
                        allData.add(new TitleBean("协议"));
                        allData.add(presenter.getTcpBeans());
                        adapter.notifyItemRangeInserted(i, 2);
                    }
                    // An agreement block now exists, so anchor 4 (which scrolls to it) is shown.
                    tv_title_anchor_4.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // After every tag, the whole list is rebound as well, so rows that shifted because of
            // an insert or remove redraw with their new positions.
            adapter.notifyItemRangeChanged(0, allData.size());
        }
    }

    private void closeClass() {
        // Confirmation before closing the class. Only the right button asks the presenter to close
        // it, and the left one just dismisses.
        TwoBtContentDialog dialog = TwoBtContentDialog.create(true, false, Gravity.CENTER);
        dialog.setActionLeft("取消")
                .setActionRight("确认关闭")
                .setContent("关班后学习权限永久关闭")
                .setRightColor(R.color.cl_e1bb69)
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).setRightListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                presenter.closeClass();
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    //退班
    private void dropout() {
        // Set before leaving so that the service list reloads in onResume after the web flow. The
        // integer passed to jumpToPrivilegeWap selects the page: dropout passes 3, switchClass 1
        // and restudy 2.
        service_Refresh = true;
        EventTracker.trackStopClass();
        UrlHostHelper.jumpToPrivilegeWap(
                CourseHomeActivity.this,
                3,
                presenter.getClassId(),
                presenter.getClassStudentId());
    }

    /**
     * Linear scan that returns the first row matching the tag, or -1. Service and agreement rows
     * are matched by their TitleBean text, so the titles "服务" and "协议" must stay the same as the
     * ones used when the rows are built.
     */
    private int getTypeIndex(String tag) {
        int index = 0;
        // Tags with no rule here, such as TAG_LEARN and TAG_BAN, always come back as -1. Callers
        // that add 1 to the TAG_SER result rely on the service title being present.
        while (index < allData.size()) {
            if ((tag.equals(TAG_TD) && allData.get(index) instanceof TeacherDialogueBean) ||
                    (tag.equals(TAG_FUN) && allData.get(index) instanceof FunctionBean) ||
                    (tag.equals(TAG_MOCK) && allData.get(index) instanceof MockAndPdfBean) ||
                    (tag.equals(TAG_SER) && allData.get(index) instanceof TitleBean && "服务".equals(((TitleBean) allData.get(index)).getTitle())) ||
                    (tag.equals(TAG_TCP) && allData.get(index) instanceof TitleBean && "协议".equals(((TitleBean) allData.get(index)).getTitle()))) {
                return index;
            } else {
                index++;
            }
        }
        return -1;
    }

    /**
     * 服务数据操作
     *
     * @param mode   1 添加专项权益 2 添加扩展入口
     * @param entity 扩展入口
     */
    private synchronized void handleMyServiceDate(int mode, ExtensionEntranceNew entity) {

        // Position of the service List row, directly after the "服务" title.
        int i = getTypeIndex(TAG_SER) + 1;

        // Mode 1 puts an ExclusivePrivilegeNew entry first unless the list already starts with
        // one. The entity argument is ignored in this mode.
        if (mode == 1) {//insert专项权益 前置

            // Reads element 0, so the service list must hold at least one entry when this runs.
            if (!"exclusive_privilege".equals(((AbsServiceNew) ((List<?>) allData.get(i)).get(0)).getAlias())) {//专项权益不在首位
                ((List<AbsServiceNew>) allData.get(i)).add(0, new ExclusivePrivilegeNew());
            }

        } else if (mode == 2) {//insert扩展入口

            // Mode 2 keeps the privilege entry first: the extension entrance goes to index 1
            // behind it, or to index 0 when no privilege entry leads.
            if ("exclusive_privilege".equals(((AbsServiceNew) ((List<?>) allData.get(i)).get(0)).getAlias())) {//专项权益在首位
                ((List<AbsServiceNew>) allData.get(i)).add(1, entity);
            } else {
                ((List<AbsServiceNew>) allData.get(i)).add(0, entity);
            }
        }

        // The list is changed right away, but the adapter notification is posted to the
        // RecyclerView's queue and runs on the UI thread after the current work.
        rlv_course_home.post(new Runnable() {
            @Override
            public void run() {
                changeRecyclerView(INSERT_OR_UPDATE, TAG_SER);//更新服务区域
            }
        });
    }

    private void toNotice() {
        // Checks connectivity first and shows a toast instead of opening a page that would fail to
        // load. The class type, class and SKU ids are passed as strings.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenter("网络连接异常，请检查您的网络");
            return;
        }
        UrlHostHelper.jumpToNoticeList(CourseHomeActivity.this,
                String.valueOf(presenter.getClassListBean().getClassTypeId()),
                String.valueOf(presenter.getClassId()),
                String.valueOf(presenter.getCourseSkuId()));
    }

    private void toComplaint() {
        // Uses NetworkUtils2.isAvailable with this activity, while toNotice uses
        // isNetworkConnected. Both show the same text when offline.
        if (NetworkUtils2.isAvailable(CourseHomeActivity.this)) {
            UrlHostHelper.jumpToComplaint(CourseHomeActivity.this, "" + presenter.getClassId());
        } else {
            ToastUtils.showCenterText("网络连接异常，请检查您的网络");
        }
    }

    private void toCheck() {
        // Opens the target through a scheme code with no extras.
        Intent goChdj = SchemeHelper.createSchemeIntent(61571, null);

        startActivity(goChdj);
    }

    private void toQueryResult() {
        // Builds a login-free web URL carrying the SKU, the app type and extType 1, and passes
        // both the URL and the same SKU and extType to QueryResultWebActivity.
        WapLoginFree ultimateWap = new WapLoginFree();
        ultimateWap.setSku(presenter.getCourseSkuId() + "");
        ultimateWap.setAppType(PayCreater.getInstance().appType);
        ultimateWap.setExtType(1);
        String url = WapJumpUtils.getWapUrl("58", ultimateWap);
        Intent intent = new Intent(this, QueryResultWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("skuId", presenter.getCourseSkuId());
        intent.putExtra("extType", 1);
        startActivity(intent);
    }

    private void switchClass() {
        // Same pattern as dropout: reload services after returning, then open the privilege web
        // page with mode 1.
        service_Refresh = true;
        EventTracker.trackChangeClass();
        UrlHostHelper.jumpToPrivilegeWap(
                CourseHomeActivity.this,
                1,
                presenter.getClassId(),
                presenter.getClassStudentId());

    }

    private void restudy() {
        // Same pattern as dropout, with mode 2.
        service_Refresh = true;
        EventTracker.trackRebuild();
        UrlHostHelper.jumpToPrivilegeWap(
                CourseHomeActivity.this,
                2,
                presenter.getClassId(),
                presenter.getClassStudentId());
    }

    @Override
    public void handleFirstDialog(int step) {
        // The presenter calls this with step numbers while it works through its first-visit
        // checks. Each showing step is guarded by its own flag, so repeated calls for a step do
        // nothing until OnItemClick resets the flags.
        switch (step) {
            case 0:
                // Step 0 asks for messages only when the local record says the first-visit dialog
                // has not been done and no request has been made yet.
                if (!isFirstDialog && !onlyOnce) {
                    onlyOnce = true;
                    presenter.getMsgByNet();
                }
                break;

            case 1:
                if (!firstD) {
                    firstD = true;
                    ClassListFiltHelper.getInstance().showClassOpenTip(CourseHomeActivity.this, presenter.getClassStudentId(), CourseHomeActivity.this.getSupportFragmentManager());
                }
                break;

            case 2:
                if (!secondD) {
                    secondD = true;
                    ClassListFiltHelper.getInstance().showRollCardTip(CourseHomeActivity.this, CourseHomeActivity.this.getSupportFragmentManager());
                }
                break;

            case 3:
                // Step 3 has no guard: every call asks the presenter for roll-fill data again.
                presenter.getRollFillByNet();
                break;

            case 4:
                if (!threeD) {
                    threeD = true;
                    ClassListFiltHelper.getInstance().showXieYiTip(CourseHomeActivity.this,
                            presenter.getClassId(),
                            presenter.getClassListBean().getOrderId(),
                            presenter.getClassStudentId(),
                            CourseHomeActivity.this.getSupportFragmentManager());
                }
                break;

            // Steps 5 and 6 each show the insurance tip, and each has its own flag, so both can
            // show once.
            case 5:
                if (!fourD) {
                    fourD = true;
                    ClassListFiltHelper.getInstance().showBaoXianTip(CourseHomeActivity.this,
                            presenter.getClassId(),
                            presenter.getClassListBean().getOrderId(),
                            presenter.getClassStudentId(),
                            CourseHomeActivity.this.getSupportFragmentManager());
                }
                break;

            case 6:
                if (!fiveD) {
                    fiveD = true;
                    ClassListFiltHelper.getInstance().showBaoXianTip(CourseHomeActivity.this,
                            presenter.getClassId(),
                            presenter.getClassListBean().getOrderId(),
                            presenter.getClassStudentId(),
                            CourseHomeActivity.this.getSupportFragmentManager());
                }
                break;

            default:
                break;
        }
    }

    //顶部折叠
    public void behaviorToTop() {
        // Collapses the app bar as if the list had been dragged up. A 1000px nested pre-scroll is
        // more than the bar can consume, so it ends fully collapsed.
        CoordinatorLayout.Behavior _behavior = ((CoordinatorLayout.LayoutParams) abl_course_home.getLayoutParams()).getBehavior();
        if (_behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) _behavior;
            // The instanceof check above already rules out null. The last argument 1 is
            // ViewCompat.TYPE_NON_TOUCH, so the scroll is treated as not user-driven.
            if (behavior != null) {
                behavior.onNestedPreScroll(cl_course_home, abl_course_home, rlv_course_home, 0, 1000, new int[]{0, 0}, 1);
            }
        }

    }

    //标题锚点变化
    public void changePosition(int position) {
        // Skips all work when the anchor is already highlighted. For example, going from idx 2 to
        // position 3 resets anchor 2 to 15sp, normal weight, the muted colour and a hidden
        // underline, then sets anchor 3 to 18sp, bold, the dark colour and a visible underline.
        if (idx != position) {//防重复响应
            if (idx == 1) {
                tv_title_anchor_1.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_806242));
                tv_title_anchor_1.setTextSize(15F);
                tv_title_anchor_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_anchor_cursor_1.setVisibility(View.GONE);
            } else if (idx == 2) {
                tv_title_anchor_2.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_806242));
                tv_title_anchor_2.setTextSize(15F);
                tv_title_anchor_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_anchor_cursor_2.setVisibility(View.GONE);
            } else if (idx == 3) {
                tv_title_anchor_3.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_806242));
                tv_title_anchor_3.setTextSize(15F);
                tv_title_anchor_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_anchor_cursor_3.setVisibility(View.GONE);
            } else if (idx == 4) {
                tv_title_anchor_4.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_806242));
                tv_title_anchor_4.setTextSize(15F);
                tv_title_anchor_4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_anchor_cursor_4.setVisibility(View.GONE);
            }
            // A position outside 1 to 4 (such as -1 from the scroll listener) clears the old
            // highlight without setting a new one, and idx still takes that value.
            if (position == 1) {
                tv_title_anchor_1.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_13110f));
                tv_title_anchor_1.setTextSize(18F);
                tv_title_anchor_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_anchor_cursor_1.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                tv_title_anchor_2.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_13110f));
                tv_title_anchor_2.setTextSize(18F);
                tv_title_anchor_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_anchor_cursor_2.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                tv_title_anchor_3.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_13110f));
                tv_title_anchor_3.setTextSize(18F);
                tv_title_anchor_3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_anchor_cursor_3.setVisibility(View.VISIBLE);
            } else if (position == 4) {
                tv_title_anchor_4.setTextColor(ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_13110f));
                tv_title_anchor_4.setTextSize(18F);
                tv_title_anchor_4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                v_anchor_cursor_4.setVisibility(View.VISIBLE);
            }
            idx = position;
        }
    }

    @Override
    public void OnItemClick(int position, Object object, int type) {
        // Each item tap re-arms every guided tip step, so the next filter pass can show them
        // again.
        fiveD = false;
        fourD = false;
        threeD = false;
        secondD = false;
        firstD = false;
        //处理筛选浮层配置逻辑
        if (presenter.handleFiltDialog()
                && ClassListFiltHelper.getInstance().isNeedInterceptByNet(presenter.getClassStudentId())) {
            presenter.getFiltStatusByNet(true);
            return;
        }
        boolean needDownTip = false;
        // Class type 6 is the ended class. Only video, question bank, other-classes and the
        // extension entrance stay usable there, and every other tap shows the download tip dialog.
        if (presenter.getClassListBean().getType() == 6) {//已结束
            needDownTip = true;
        }
        if (needDownTip) {
            if (type == 22) {//录播
                EventTracker.trackClassHomeVideo(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
                TormeVelFrameHelper.getInstance().jumpToVideoList(presenter.getCourseSkuId());
            } else if (type == 21) {//题库
                EventTracker.trackClassHomeTiku(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
                TormeVelFrameHelper.getInstance().jumpToQbankHome(presenter.getCourseSkuId());
            } else if (type == 13) {//其他班级
                showOtherCoursePastDialog();
            } else if (type == 5) {//扩展入口
                AbsServiceNew entity = (AbsServiceNew) object;
                // The extension entrance is the one service entry that still executes after the
                // class has ended.
                if ("ExtensionEntrance".equals(entity.getAlias())) {
                    entity.execute(this);
                    return;
                }
                showDownTipDialog();
            } else {
                showDownTipDialog();
            }
            return;
        }
        // Service entries carry their own action, so the tap simply runs the entry with this
        // activity.
        if (type == 5) {//服务
            ((AbsServiceNew) object).execute(this);
            return;
        }
        // Only branches that assign intent and do not return reach the single startActivity at the
        // end: types 11, 14, 23, 24, 35, 81 and agreement subtypes 4 and 5. Java's
        // definite-assignment check enforces this.
        Intent intent;

        if (type == 11) {//课程
            // Classes with course type 10 have no main-line course to open, so the tap only shows
            // a toast.
            if (presenter.getClassListBean().getClassCourseType() == 10) {//习题班
                ToastUtils.showCenter("该班级为习题班  未配置主线课程");
                return;
            }
            // Classroom type 1 opens the appointment page, and any other value opens the normal
            // course page. Both receive the full class bean.
            if (ClassroomTypeHelper.getClassroomType(presenter.getClassListBean()) == 1) {
                intent = new Intent(CourseHomeActivity.this, AppointmentActivity.class);
            } else {
                intent = new Intent(CourseHomeActivity.this, CourseActivity.class);
            }
            intent.putExtra("classBean", presenter.getClassListBean());
        } else if (type == 12) {//联系老师
            if (!NetworkUtils2.isAvailable(CourseHomeActivity.this)) {
                ToastUtils.showCenter(CourseHomeActivity.this.getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            // Opens the customer-service chat only when the class has service enabled (hasService
            // == 1), and otherwise shows a toast.
            if (presenter.getClassListBean().getHasService() == 1) {
                SobotHelper.serviceByNet(CourseHomeActivity.this, 15855875, presenter.getCourseSkuId(), CourseHomeActivity.this, "" + presenter.getClassListBean().getClassScheduleId());
                return;
            }
            ToastUtils.showCenter("暂未开通教务服务");
            return;
        } else if (type == 13) {//其他班级
            // A new overlay manager is built on every tap, and it is kept so onBackPressed can
            // close it.
            otherClassLayoutManager = new OtherClassLayoutManager(CourseHomeActivity.this.getSupportFragmentManager(), v_other_shadow, rl_other_layout, presenter.getClassListBean(), 0);
            otherClassLayoutManager.show();
            return;
        } else if (type == 14) {//作业
            intent = new Intent(CourseHomeActivity.this, WorkActivity.class);
            intent.putExtra("classBean", presenter.getClassListBean());
        } else if (type == 21) {//题库
            EventTracker.trackClassHomeTiku(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
            TormeVelFrameHelper.getInstance().jumpToQbankHome(presenter.getCourseSkuId());
            return;
        } else if (type == 22) {//视频列表
            EventTracker.trackClassHomeVideo(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
            TormeVelFrameHelper.getInstance().jumpToVideoList(presenter.getCourseSkuId());
            return;
        } else if (type == 23) {//社区
            // The presenter decides whether the community is open for this class.
            if (!presenter.ableJumpDY()) {
                ToastUtils.showCenter(CourseHomeActivity.this.getString(R.string.cyleria_communityIsNotOpen));
                return;
            }
            EventTracker.trackClassHomeCommSku(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
            PackageManager pm = getPackageManager();
            intent = SchemeHelper.createSchemeIntent(61573, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("classId", (long) presenter.getClassId());
            intent.putExtra("classType", (long) presenter.getClassListBean().getCourseType());
            intent.putExtra("sku", presenter.getCourseSkuId());
            // Stops without any message when no installed activity resolves the scheme intent.
            if (pm.queryIntentActivities(intent, 0).isEmpty()) {
                return;
            }
        } else if (type == 24) {//教材专栏
            //判断支付条款是否签署
            if (TormeVelHelper.showPayTermsStatusDialog(this, presenter.getClassListBean())) {
                return;
            }
            // A SKU of 0 means no textbook page can be opened, so the tap is ignored.
            if (presenter.getCourseSkuId() != 0) {
                EventTracker.trackClassHomeTextbook(TormeVelFrameHelper.getInstance().getSkuNameById(presenter.getCourseSkuId()));
                intent = new Intent(CourseHomeActivity.this, TextbookActivity.class);
                intent.putExtra("skuId", String.valueOf(presenter.getCourseSkuId()));
                intent.putExtra("classTypeId", String.valueOf(presenter.getClassListBean().getClassTypeId()));
                intent.putExtra("classId", presenter.getClassId());
                intent.putExtra("classNo", presenter.getClassListBean().getClassNo());
                intent.putExtra("coverUrl", presenter.getClassListBean().getClassTypeCoverAppUrl() + "");
                intent.putExtra("title", presenter.getClassListBean().getClassTypeTitle() + "");
                // vipStatus is fixed to 1 for pages opened from here.
                intent.putExtra("vipStatus", 1);
            } else {
                return;
            }
        } else if (type == 31) {//模拟考（做题）
            MockExamRecordBean recordBean = presenter.getMockExamBean().getClassMockExamRecordBean();
            int writeStatus = recordBean.getWriteStatus();
            // Without a user paper id, writeStatus -1 is passed in place of the record's status.
            if (!CommonUtils2.isStrNotEmpty(recordBean.getUserPaperId())) {
                writeStatus = -1;
            }
            TormeVelFrameHelper.getInstance().toAnswerPage(
                    SceneConstants.codes.getMockScene(),
                    writeStatus,
                    presenter.getMockExamBean().getPaperId() + "",
                    recordBean.getUserPaperId(),
                    recordBean.getMockId(),
                    1,
                    presenter.getMockExamBean().getClassId(),
                    null,
                    TormeVelFrameHelper.getInstance().getMenuIdBySkuId(CourseHelper.getSkuId(ApplicationHolder.getApplication())) + "",
                    presenter.getMockExamBean().getReportTime(),
                    "",
                    0);
            // Returning from the answer page should reload the mock card in onResume.
            mock_Refresh = true;
            return;
        } else if (type == 32) {//模拟考（直播中）
            MockExamBean lesson = (MockExamBean) object;
            // A live mock needs a room id that matches its type: type 1 needs a CC room id and
            // type 2 a Gensee id. Any other combination returns without opening anything.
            if (lesson.getType() == 1 && CommonUtils2.isStrNotEmpty(lesson.getCcRoomId())) {
                if (null != lesson.getClassMockExamRecordBean()) {
                    // Records stat code "3" for the live entry when a record bean exists. The
                    // replay branch below uses "4".
                    TormeVelHelper.MockExamTongJi(lesson.getClassMockExamRecordBean().getMockId() + "", "3");
                }
            } else if (lesson.getType() == 2 && CommonUtils2.isStrNotEmpty(lesson.getGenseeId())) {
                if (null != lesson.getClassMockExamRecordBean()) {
                    TormeVelHelper.MockExamTongJi(lesson.getClassMockExamRecordBean().getMockId() + "", "3");
                }
            } else {
                return;
            }
            TormeVelFrameHelper.playMockLiving(
                    lesson.getClassStartTime(),
                    lesson.getClassEndTime(),
                    lesson.getClassId(),
                    lesson.getId(),
                    lesson.getType(),
                    lesson.getCcRoomId(),
                    lesson.getPlayPass(),
                    lesson.getGenseeId(),
                    lesson.getName(),
                    lesson.getAuthorityUserId(),
                    lesson.getTeacherName(),
                    lesson.getLiveRoomSignature(),
                    1,
                    false,
                    lesson.getRedpackNotice(),
                    presenter.getClassListBean().getSkuId());
            return;
        } else if (type == 33) {//模拟考（回放）
            MockExamBean lesson = (MockExamBean) object;

            // The record bean may be null, in which case no stat is recorded but the replay still
            // opens.
            if (null != lesson.getClassMockExamRecordBean()) {
                TormeVelHelper.MockExamTongJi(lesson.getClassMockExamRecordBean().getMockId() + "", "4");

            }
            TormeVelFrameHelper.playMockRecord(
                    lesson.getClassStartTime(),
                    lesson.getClassEndTime(),
                    lesson.getClassId(),
                    lesson.getId(),
                    lesson.getType(),
                    lesson.getCcRoomId(),
                    lesson.getVideoId(),
                    lesson.getCcLiveId(),
                    lesson.getPlayPass(),
                    lesson.getGenseeId(),
                    lesson.getName(),
                    lesson.getAuthorityUserId(),
                    lesson.getTeacherName(),
                    lesson.getLiveRoomSignature(),
                    false,
                    presenter.getClassListBean().getSkuId(),
                    false, null);
            return;
        } else if (type == 34) {//模拟考（下载PDF）
            MockExamBean lesson = presenter.getMockExamBean();

            // Looks up the stored download record for course file type 2 (mock PDFs).
            TextDownBean textDownBean = presenter.getTextDownBean(2);
            if (null != textDownBean) {//数据库存在
                // The stored file name is compared with the file name in the current URL. A match
                // with downState 1 opens the file, and a match in any other state only shows
                // "下载中".
                if (textDownBean.getDownUrlName().equals(CommonUtils2.getUrlName(lesson.getPptUrl()))) {
                    if (textDownBean.getDownState() == 1) {//已下载
                        intent = new Intent(this, OpenTextActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("filePath", textDownBean.getFilePath());

                        startActivity(intent);
                    } else {
                        ToastUtils.showCenterText("下载中");
                    }
                } else {
                    //课件已更新，删除旧记录后重新缓存
                    CourseWareRecordHelper.delRecord(textDownBean.getFilePath(), lesson.getClassId(), lesson.getId(), lesson.getName(), lesson.getName());
                    BaseDialogHelper helper = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                            .setAction("知道了")
                            .setTitle("老师更新了课件内容，需要重新缓存")
                            .setActionListener(new ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startDownLoadPdf(lesson);
                                }
                            });
                    helper.show(getSupportFragmentManager(), null);
                }
            } else {//数据库不存在
                // With no record at all, the download starts at once. Its success callback makes
                // the presenter reload course file type 2.
                startDownLoadPdf(lesson);
            }
            return;
        } else if (type == 35) {//模拟考（全部）
            // Returning from the all-mocks page reloads the mock card.
            mock_Refresh = true;
            intent = SchemeHelper.createSchemeIntent(61576, null);
            intent.putExtra("classId", presenter.getClassId());
            intent.putExtra("skuId", presenter.getCourseSkuId());
        } else if (type == 36) {//模拟考(空)
            // For this type the adapter passes the toast text itself as the item object.
            String tip = (String) object;
            ToastUtils.showCenter(tip);
            return;
        } else if (type == 37) {//考试查询
            presenter.getExamQuery();
            return;
        } else if (type == 6) {//协议
            TcpBean entity = (TcpBean) object;
            // Agreement rows carry a subtype. Subtypes 1, 2, 3 and 6 hand off and return, 4 and 5
            // build a PayWebActivity intent for the shared startActivity, and any other value
            // returns.
            switch (entity.getType()) {
                case 1://保险协议
                    // Agreement status 3 means expired, and then only a toast is shown.
                    if (presenter.getClassListBean().getAgreementStatus() == 3) {//判定是否失效
                        ToastUtils.showCenter("保险协议已失效");
                        return;
                    }
                    UrlHostHelper.jumpToInsuranceInfo(
                            CourseHomeActivity.this,
                            presenter.getClassId() + "",
                            presenter.getClassListBean().getOrderId() + "",
                            presenter.getClassStudentId() + "");
                    return;

                case 2://课程协议
                    if (presenter.getClassListBean().getAgreementStatus() == 3) {//判定是否失效
                        ToastUtils.showCenter("课程协议已失效");
                        return;
                    }
                    UrlHostHelper.jumpToAgreementInfo(
                            CourseHomeActivity.this,
                            presenter.getClassId() + "",
                            presenter.getClassListBean().getOrderId() + "",
                            presenter.getClassStudentId() + "");
                    return;
                case 3://奖学金协议
                    UrlHostHelper.jumpToScholarship(
                            CourseHomeActivity.this,
                            presenter.getClassListBean().getClassTypeId() + "",
                            presenter.getClassStudentId() + "");
                    return;

                case 4://课程开课协议
                    intent = new Intent(CourseHomeActivity.this, PayWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The URL is composed from the "muc" base URL, the class student id, os=2 and
                    // the app type.
                    intent.putExtra("url", NewWapLoginUrlUtil.getBaseUrl("muc") + "courseactivation?classStudentId=" + presenter.getClassListBean().getClassStudentId() + "&os=2&appType=" + AppConfig.getAppType());
                    break;

                case 5://就业协议
                    intent = new Intent(CourseHomeActivity.this, PayWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Same base URL, with the employment agreement template id from the
                    // presenter's class info.
                    intent.putExtra("url", NewWapLoginUrlUtil.getBaseUrl("muc") + "jobagreement?templateId=" + presenter.getClassShortInfo().getEmploymentAgreementTemplateId() + "&os=2&appType=" + AppConfig.getAppType());
                    break;

                case 6://新保险协议
                    presenter.getNewInsurance();
                    return;

                default://防错位
                    return;
            }

        } else if (type == 81) {//问答列表
            intent = new Intent(CourseHomeActivity.this, TeacherDialogueListActivity.class);
            intent.putExtra("classId", presenter.getClassId());
            intent.putExtra("skuId", presenter.getCourseSkuId());
            intent.putExtra("className", presenter.getClassListBean().getClassTypeTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (type == 82) {//老师对话直播（下载PDF）
            // Same flow as the mock PDF, but for course file type 6 and the teacher dialogue's PPT
            // URL.
            TextDownBean textDownBean = presenter.getTextDownBean(6);
            if (null != textDownBean) {//数据库存在
                if (textDownBean.getDownUrlName().equals(CommonUtils2.getUrlName(presenter.getTeacherDialogueBean().getPptUrl()))) {
                    if (textDownBean.getDownState() == 1) {//已下载
                        Intent goText = SchemeHelper.createSchemeIntent(61569, null);

                        goText.putExtra("fileName", textDownBean.getFileName());
                        goText.putExtra("filePath", textDownBean.getFilePath());

                        startActivity(goText);
                    } else {
                        ToastUtils.showCenterText("下载中");
                    }
                } else {
                    //课件已更新，删除旧记录后重新缓存
                    CourseWareRecordHelper.delRecord(textDownBean.getFilePath(), presenter.getTeacherDialogueBean().getClassId(), presenter.getTeacherDialogueBean().getId(), presenter.getTeacherDialogueBean().getName(), presenter.getTeacherDialogueBean().getName());
                    BaseDialogHelper helper = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                            .setAction("知道了")
                            .setTitle("老师更新了课件内容，需要重新缓存")
                            .setActionListener(new ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Downloads with -1 as the lesson position and reloads course
                                    // file type 6 on success.
                                    CoursewareDownloader.addDownloadTask(CourseHomeActivity.this,
                                            mockDao,
                                            presenter.getClassListBean().getClassId(),
                                            presenter.getTeacherDialogueBean().getId(),
                                            -1,//直播间
                                            presenter.getClassListBean().getClassTypeTitle(),
                                            presenter.getTeacherDialogueBean().getName(),
                                            presenter.getTeacherDialogueBean().getPptUrl(),
                                            new TextDownCallback() {
                                                @Override
                                                public void onSuccess(TextDownTaskInfo textDownTaskInfo) {
                                                    presenter.initCourseware(6);
                                                }
                                            });
                                }
                            });
                    helper.show(getSupportFragmentManager(), null);
                }
            } else {//数据库不存在
                CoursewareDownloader.addDownloadTask(CourseHomeActivity.this,
                        mockDao,
                        presenter.getClassListBean().getClassId(),
                        presenter.getTeacherDialogueBean().getId(),
                        -1,//直播间
                        presenter.getClassListBean().getClassTypeTitle(),
                        presenter.getTeacherDialogueBean().getName(),
                        presenter.getTeacherDialogueBean().getPptUrl(),
                        new TextDownCallback() {
                            @Override
                            public void onSuccess(TextDownTaskInfo textDownTaskInfo) {
                                presenter.initCourseware(6);
                            }
                        });
            }
            return;
        } else if (type == 83) {//老师对话订阅
            // The presenter changes the subscription. Its result comes back through resetSub.
            presenter.changeSubNum();
            return;
        } else if (type == 84) {//老师对话（直播中）
            TeacherDialogueBean lesson = (TeacherDialogueBean) object;
            // The same room-id rule as the live mock: type 1 needs a CC room and type 2 a Gensee
            // id. Otherwise a failure toast is shown.
            if ((lesson.getType() == 1 && CommonUtils2.isStrNotEmpty(lesson.getCcRoomId())) ||
                    (lesson.getType() == 2 && CommonUtils2.isStrNotEmpty(lesson.getGenseeId()))) {
                // Unlike the mock branches, the stat uses the lesson's own id rather than a record
                // bean's mock id.
                TormeVelHelper.MockExamTongJi(lesson.getId() + "", "3");
                TormeVelFrameHelper.playMockLiving(
                        lesson.getClassStartTime(),
                        lesson.getClassEndTime(),
                        lesson.getClassId(),
                        lesson.getId(),
                        lesson.getType(),
                        lesson.getCcRoomId(),
                        lesson.getPlayPass(),
                        lesson.getGenseeId(),
                        lesson.getName(),
                        lesson.getAuthorityUserId(),
                        lesson.getTeacherName(),
                        lesson.getLiveRoomSignature(),
                        1,
                        true,
                        lesson.getRedpackNotice(),
                        presenter.getClassListBean().getSkuId());

            } else {
                ToastUtils.showCenterText("打开直播失败！");
            }
            return;
        } else if (type == 85) {//老师对话（回放）
            TeacherDialogueBean lesson = (TeacherDialogueBean) object;

            TormeVelHelper.MockExamTongJi(lesson.getId() + "", "4");
            TormeVelFrameHelper.playMockRecord(
                    lesson.getClassStartTime(),
                    lesson.getClassEndTime(),
                    lesson.getClassId(),
                    lesson.getId(),
                    lesson.getType(),
                    lesson.getCcRoomId(),
                    lesson.getVideoId(),
                    lesson.getCcLiveId(),
                    lesson.getPlayPass(),
                    lesson.getGenseeId(),
                    lesson.getName(),
                    lesson.getAuthorityUserId(),
                    lesson.getTeacherName(),
                    lesson.getLiveRoomSignature(),
                    true,
                    presenter.getClassListBean().getSkuId(),
                    false, null);
            return;
        } else if (type == 86) {//考试查询
            presenter.getExamQuery();
            return;
        } else {//防误操作
            return;
        }
        // Shared launch point for the branches that built an intent above.
        startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        // White status bar with fitsSystemWindows. colorAnim later replaces the colour on every
        // app bar offset change.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(com.evdanix.tool_core.R.color.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();
    }

    /**
     * 直播红包列表
     */
    @Override
    public void showLivingRedDialog(ArrayList<String> redPaperLinks) {
        // An empty or null list shows the network error toast instead of the dialog.
        if (CommonUtils2.isListNotEmpty(redPaperLinks)) {
            BaseDialogHelper helper = CourseLivingRedDialog.newInstance(true, false, Gravity.CENTER).setRedPackets(redPaperLinks);
            helper.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PuwManager.getInstance().allowShow();
                }
            });
            helper.show(getSupportFragmentManager(), "");
            // Other popups managed by PuwManager stay blocked while the red-packet dialog is open.
            // The dismiss listener unblocks them.
            PuwManager.getInstance().forbidShow();
        } else {
            ToastUtils.showCenter(getString(R.string.net_error_tip));
        }
    }

    //根据根布局高度重设列表高度
    private void resetVPHeight() {
        if (rlv_course_home != null) {
            ViewGroup.LayoutParams lp = rlv_course_home.getLayoutParams();
            // The list height becomes the root height minus 90dp. For example, a 2000px root at
            // density 3 gives 2000 − 270 = 1730px, and thisHeight is set to 2000.
            if (this.cl_course_home_root != null && this.cl_course_home_root.getMeasuredHeight() > 0) {//vp总高度
                lp.height = this.cl_course_home_root.getMeasuredHeight() - DensityUtil.dp2px(CourseHomeActivity.this, 90F);
                thisHeight = this.cl_course_home_root.getMeasuredHeight();
                rlv_course_home.setLayoutParams(lp);
            } else {//未测量完成时稍后重试
                // Before the root has been measured, it tries again every 300ms until a height is
                // available.
                BindingClickHelper.delay(TimeUnit.MILLISECONDS, 300L, null, new DelayCallback() {
                    @Override
                    public void onDelay(Long mill) {
                        resetVPHeight();
                    }
                });
            }
        }
    }

    @Override
    public void getOtherDialogData() {
        // The WeChat overlays are needed only when the frame helper enables them, the presenter
        // does not rule them out, and the class type is not 3.
        if (TormeVelFrameHelper.getInstance().isShow518WXGZH() && !presenter.isNoNeedWxDialogByNet() && presenter.getClassListBean().getType() != 3) {//需要显示微信弹窗
            // Clears the bound-overlay tag once after the user went off to bind WeChat, so the
            // bound overlay can be checked again.
            if (isRemoveDialogTag) {
                isRemoveDialogTag = false;
                presenter.removeDialogTag("privilege_ed");
            }
            // The presenter fetches parameters asynchronously and then checks which WeChat overlay
            // to show.
            presenter.getProUpParam();//异步获取后开始校验
        } else {
            // When the overlays are not needed, both WeChat tags are recorded with the presenter,
            // as happens after the user closes either overlay.
            presenter.setDialogTag("privilege_un");
            presenter.setDialogTag("privilege_ed");
        }
        // The feedback request runs in both cases.
        presenter.getServiceFeedback();
    }

    @Override
    public void initDataAfterView() {
        // Arms the one-time unbound WeChat overlay and allows overlays again.
        firstShowUnBindWx = true;
        isAbleShowDialog = true;
        TormeVelFrameHelper.getInstance().syncSkuInfo(presenter.getCourseSkuId());
        presenter.getClassBBSInfo();
        // Banner ads are requested only for SKUs that have them.
        if (TormeVelFrameHelper.getInstance().isSkuHasBJGG(presenter.getCourseSkuId())) {
            presenter.getAdByNet();
        }
        presenter.getClassDateInfo();
        // When the filter helper is going to intercept, the status fetch is left to onResume,
        // which asks with true. This call only covers the case without interception.
        if (!ClassListFiltHelper.getInstance().isNeedInterceptByNet(this.presenter.getClassStudentId())) {
            presenter.getFiltStatusByNet(false);
        }
    }

    @Override
    public void initDataBeforeView() {
        // Roll-fill data is fetched up front when the helper has none cached (≤ 0).
        if (ClassListFiltHelper.getInstance().getIsRollFill() <= 0) {
            ClassListFiltHelper.getInstance().getRollFillByNet(null, null);
        }
        Intent mIntent = getIntent();

        // A launch via scheme wraps the class bean in a "scheme" bundle, and a normal launch puts
        // it directly in the extras.
        Bundle scheme = mIntent.getBundleExtra("scheme");//判断是否scheme跳转进入
        ClassListBean classBean = scheme != null ?
                scheme.getParcelable("classBean") :
                getIntent().getParcelableExtra("classBean");
        // Without a class bean the activity finishes, but it still builds a presenter around an
        // empty bean so the rest of setup does not hit null.
        if (classBean == null) {//占坑
            Log.e("LG", "跳转班级主页的页面没有传递班级信息");
            classBean = new ClassListBean();
            finish();
        }

        presenter = new CourseHomePresenter(this, classBean);

        mockDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        //首次弹窗 全屏浮层
        isFirstDialog = SharePreHelper.getClassDialogStep(presenter.getClassStudentId());

        blackC = ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_13110f);
        whiteC = ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_f6f6f6);
        goldenC = ContextCompat.getColor(CourseHomeActivity.this, R.color.cl_edd5a0);

        // Seeds the rows that are always present. Banner, teacher dialogue, mock and agreement
        // data arrive later through changeRecyclerView.
        allData = new ArrayList<>();

        //首页本地数据填补
        allData.add(TAG_LEARN);
        allData.add(new FunctionBean());//功能区
        allData.add(new TitleBean("服务"));
        allData.add(presenter.getMyServices());//服务
        if (presenter.hasOpenTcp()) {
            allData.add(new TitleBean("协议"));
            List<TcpBean> list = new ArrayList<>();
            // The local agreement row is the course opening agreement (type 4, the same value
            // OnItemClick handles as subtype 4), dated from the class bean in yyyy.MM.dd form.
            list.add(new TcpBean("课程开课协议", "", "签署时间" + DateUtils.formatPattern(classBean.getClassOpenNoticeTime(), "yyyy.MM.dd"), 4));
            allData.add(list);
        }

        adapter = new CourseHomeAdapter(this, allData, this);

        // 50dp in pixels, the distance the floating icon slides.
        tranX = CommonUtils2.dp2px(50F);

        TormeVelFrameHelper.getInstance().resetTkSkuInfo(classBean.getSkuId());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view, Bundle savedInstanceState) {

        linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_course_home.setLayoutManager(linearLayoutManager);
        // Item animations are turned off so the frequent notifyItemRangeChanged calls redraw rows
        // without animating them.
        rlv_course_home.setItemAnimator(null);
        rlv_course_home.setNestedScrollingEnabled(true);
        rlv_course_home.setAdapter(adapter);

        tv_title_name.setText(presenter.getCourseName());
        tv_title_num.setText(presenter.getCourseNum());

        iv_title_tip.setVisibility(View.GONE);

        // Must run before the offset listener set in initListener starts calling setPercent on
        // these animations.
        initExpectAnim();

        resetWxBdcApp(TormeVelFrameHelper.getInstance().isSkuHasBDC(presenter.getCourseSkuId()));

        // Highlights the first anchor at start, since the list opens at its top.
        changePosition(1);

        // Anchor 4 scrolls to the agreement block, so it is hidden with its underline when no
        // agreement data exists.
        if (!presenter.hasOpenTcp()) {
            tv_title_anchor_4.setVisibility(View.GONE);
            v_anchor_cursor_4.setVisibility(View.GONE);
        } else {
            tv_title_anchor_4.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_course_home;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // FBIA returns the view for each id, and the casts must match the layout's view types. The
        // title name comes from the id tv_title_name_fl.
        cl_course_home = (CoordinatorLayout) FBIA(R.id.cl_course_home);
        abl_course_home = (AppBarLayout) FBIA(R.id.abl_course_home);
        cl_course_home_root = FBIA(R.id.cl_course_home_root);
        cl_course_home_title = FBIA(R.id.cl_course_home_title);
        iv_title_back_white = (ImageView) FBIA(R.id.iv_title_back_white);
        iv_title_back_black = (ImageView) FBIA(R.id.iv_title_back_black);
        iv_title_bg = FBIA(R.id.iv_title_bg);
        iv_title_left_bg = (CourseHomeLeftView) FBIA(R.id.iv_title_left_bg);
        iv_title_tip = FBIA(R.id.iv_title_tip);
        tv_title_name = (TextView) FBIA(R.id.tv_title_name_fl);
        tv_title_num = (TextView) FBIA(R.id.tv_title_num);
        tv_title_tip = (TextView) FBIA(R.id.tv_title_tip);
        tv_title_anchor_1 = (TextView) FBIA(R.id.tv_title_anchor_1);
        tv_title_anchor_2 = (TextView) FBIA(R.id.tv_title_anchor_2);
        tv_title_anchor_3 = (TextView) FBIA(R.id.tv_title_anchor_3);
        tv_title_anchor_4 = (TextView) FBIA(R.id.tv_title_anchor_4);
        v_anchor_cursor_1 = FBIA(R.id.v_anchor_cursor_1);
        v_anchor_cursor_2 = FBIA(R.id.v_anchor_cursor_2);
        v_anchor_cursor_3 = FBIA(R.id.v_anchor_cursor_3);
        v_anchor_cursor_4 = FBIA(R.id.v_anchor_cursor_4);
        rlv_course_home = (RecyclerView) FBIA(R.id.rlv_course_home);
        iv_wx_bdc = FBIA(R.id.iv_wx_bdc);
        rl_other_layout = (RelativeLayout) FBIA(R.id.rl_other_layout);
        v_other_shadow = FBIA(R.id.v_other_shadow);
        cl_unbind = FBIA(R.id.cl_unbind);
        v_replace_vx_dialog = FBIA(R.id.v_replace_vx_dialog);
        v_replace_unbind_close = FBIA(R.id.v_replace_unbind_close);
        v_replace_unbind_bt = FBIA(R.id.v_replace_unbind_bt);
        sdv_unbind_face = (SimpleDraweeView) FBIA(R.id.sdv_unbind_face);
        sdv_bind_face = (SimpleDraweeView) FBIA(R.id.sdv_bind_face);
        cl_wx_bind = FBIA(R.id.cl_wx_bind);
        v_replace_bind_close = FBIA(R.id.v_replace_bind_close);
        v_replace_bind_first = FBIA(R.id.v_replace_bind_first);
        v_replace_bind_second = FBIA(R.id.v_replace_bind_second);
        v_replace_bind_three = FBIA(R.id.v_replace_bind_three);
    }

    @Override
    public void initListener() {

        // Keeps the anchor highlight in step with the first visible row and slides the floating
        // icon in or out with the scroll direction.
        rlv_course_home.addOnScrollListener(new RecyclerView.OnScrollListener() {//标题锚点变化
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int position = layoutManager.findFirstVisibleItemPosition();//第一个可见position

                // mIsMove is set while an anchor tap is scrolling the list, so the listener leaves
                // the highlight alone until MoveToPosition clears it.
                if (!mIsMove) {
                    //最后一个完整可见条目
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                    // Once the last row is no longer fully visible, the placeholder row added for
                    // an anchor jump is no longer needed, so it is hidden.
                    if (adapter.getPlaceViewStatus() != CourseHomeAdapter.PlaceViewStatus.GONE && lastVisibleItem < allData.size() - 1) {
                        adapter.setPlaceView(CourseHomeAdapter.PlaceViewStatus.GONE);
                    }

                    // Maps the first visible row to an anchor. Row 0 maps to 1. The "服务" title
                    // maps to 3 and any other title to 4. A non-List row (FunctionBean, teacher
                    // dialogue, mock) maps to 2. A List maps by its first element: a service maps
                    // to 3, a PosterBean banner to 1, and anything else to 4.
                    if (position < allData.size() && position >= 0) {//越界判断
                        if (position == 0) {
                            position = 1;//首位返回第一条数据
                        } else if (allData.get(position) instanceof TitleBean) {//判断第一位类型
                            if (!((TitleBean) allData.get(position)).getTitle().equals("服务")) {
                                position = 4;
                            } else {
                                position = 3;
                            }
                        } else if (!(allData.get(position) instanceof List)) {//功能区
                            position = 2;
                        } else if (CommonUtils2.isListNotEmpty((List<?>) allData.get(position))) {//宣传或者服务
                            if (((List<?>) allData.get(position)).get(0) instanceof AbsServiceNew) {
                                position = 3;
                            } else if (((List<?>) allData.get(position)).get(0) instanceof PosterBean) {
                                position = 1;
                            } else {
                                position = 4;
                            }
                        }
                    }
                    changePosition(position);
                }

                // viewX is captured here on the first scroll while the icon is shown, since the
                // icon is laid out by then.
                if (isWxBdcShow && iv_wx_bdc.isShown()) {
                    if (viewX == 0) {
                        viewX = iv_wx_bdc.getX();
                    }
                    // Scrolls of 1px or less and scrolls during a running slide are ignored, which
                    // stops the icon from jittering.
                    if (isTranAnimFinish && Math.abs(dy) > 1) {
                        // dy < 0 slides the icon in at full opacity unless it is already showing,
                        // and dy > 0 slides it out only when it is showing.
                        if (dy < 0) {//向上滑动
                            if (isTranViewShow) {//已显示中·不动画
                                return;
                            }
                            iv_wx_bdc.setAlpha(1);
                            tranLeft.start();
                        } else if (dy > 0) {//向下滑动
                            if (isTranViewShow) {
                                tranRight.start();
                            } else {//已隐藏中·不动画
                                return;
                            }
                        }
                    }
                }
            }
        });


        abl_course_home.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout reports offsets of 0 or less as it collapses, so the percent used
                // here is the absolute offset over 25dp for the number label and over 70dp for the
                // tip.
                int thresholdLeft = CommonUtils2.dp2px(25F);
                if (offset <= thresholdLeft) {
                    leftAnim.setPercent(Math.abs((offset * 1.0f) / thresholdLeft));//左侧
                } else {
                    leftAnim.setPercent(1f);
                }
                int thresholdTip = CommonUtils2.dp2px(70F);
                if (offset <= thresholdTip) {
                    tvAnim.setPercent(Math.abs((offset * 1.0f) / thresholdTip));//tip
                } else {
                    tvAnim.setPercent(1f);
                }
                // Overall collapse ratio over 124dp, capped at 1. For example, at density 3 an
                // offset of −186px gives 186 / 372 = 0.5.
                float percent = Math.abs((offset * 1.0f) / CommonUtils2.dp2px(124F));

                percent = percent > 1 ? 1 : percent;

                // Once the bar is fully expanded again, a placeholder that still has height is
                // hidden, because the list is back in its resting layout.
                if (percent == 0) {
                    if (adapter.getPlaceView() != null && adapter.getPlaceView().getHeight() > 0) {
                        adapter.setPlaceView(CourseHomeAdapter.PlaceViewStatus.GONE);
                    }
                }

                colorAnim(percent);
                titleNameAnim(percent);

            }
        });


        // All title and overlay controls go through this activity's onClick.
        BindingClickHelper.setOnClick(iv_title_back_white, this);
        BindingClickHelper.setOnClick(iv_title_back_black, this);
        BindingClickHelper.setOnClick(tv_title_anchor_1, this);
        BindingClickHelper.setOnClick(tv_title_anchor_2, this);
        BindingClickHelper.setOnClick(tv_title_anchor_3, this);
        BindingClickHelper.setOnClick(tv_title_anchor_4, this);
        BindingClickHelper.setOnClick(iv_wx_bdc, this);
        BindingClickHelper.setOnClick(v_replace_unbind_close, this);
        BindingClickHelper.setOnClick(v_replace_unbind_bt, this);
        BindingClickHelper.setOnClick(v_replace_bind_close, this);
        BindingClickHelper.setOnClick(v_replace_bind_first, this);
        BindingClickHelper.setOnClick(v_replace_bind_second, this);
        BindingClickHelper.setOnClick(v_replace_bind_three, this);
        BindingClickHelper.setOnClick(v_replace_vx_dialog, this);
    }

    /**
     * 退班
     */
    @Override
    public void showDropoutDialog() {
        // Notice that the dropout request was submitted. It has only an acknowledge button and
        // empty content.
        RebuildCourseDialog.
                create(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getStringRes(R.string.cyleria_know))
                .setContent("")
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_dropout_commit)).show(getSupportFragmentManager(), null);
    }

    /**
     * 退班失败
     */
    @Override
    public void showDropoutFailDialog() {
        // Shows the rejection text from the presenter's service data, and the button starts the
        // dropout flow again.
        RebuildCourseDialog.create(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getStringRes(R.string.cyleria_reapply))
                .setContent(presenter.getServiceApiBean().getClassDropOutView())
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_dropout_notpass))
                .setListener(new RebuildCourseDialog.ButtonListener() {
                    @Override
                    public void onClick(View view) {
                        dropout();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    /**
     * 重修
     */
    @Override
    public void showRestudyDialog() {
        RebuildCourseDialog.
                create(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getStringRes(R.string.cyleria_know))
                .setContent("")
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_restudy_commit)).show(getSupportFragmentManager(), null);
    }

    /**
     * 重修失败
     */
    @Override
    public void showRestudyFailDialog() {
        // Same pattern for a rejected restudy: the text comes from the presenter and the button
        // retries.
        RebuildCourseDialog.create(true, false, Gravity.CENTER).setAction(CommonUtils2.getStringRes(R.string.cyleria_reapply))
                .setContent(presenter.getServiceApiBean().getClassRebuildView())
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_restudy_notpass))
                .setListener(new RebuildCourseDialog.ButtonListener() {
                    @Override
                    public void onClick(View view) {
                        restudy();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    /**
     * 重修需支付
     */
    @Override
    public void showRestudyToPayDialog() {
        // Restudy approved but payment required. The button opens order payment with the rebuild
        // order id, then closes this screen.
        RebuildCourseDialog.create(true, false, Gravity.CENTER).setAction(CommonUtils2.getStringRes(R.string.cyleria_pay))
                .setContent("支付后即可加入" + presenter.getServiceApiBean().getNewClassNo() + "班级中学习。")
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_restudy_pass))
                .setListener(new RebuildCourseDialog.ButtonListener() {
                    @Override
                    public void onClick(View view) {
                        UrlHostHelper.jumpToOrderPay(CourseHomeActivity.this, "3", String.valueOf(presenter.getServiceApiBean().getClassRebuildOrderId()));
                        finish();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    /**
     * 转班
     */
    @Override
    public void showSwitchClassDialog() {
        RebuildCourseDialog.
                create(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getStringRes(R.string.cyleria_know))
                .setContent("")
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_switchclass_commit)).show(getSupportFragmentManager(), null);
    }

    /**
     * 转班失败
     */
    @Override
    public void showSwitchClassFailDialog() {
        // Same pattern for a rejected class switch.
        RebuildCourseDialog.create(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getStringRes(R.string.cyleria_reapply))
                .setContent(presenter.getServiceApiBean().getClassStudentChangeView())
                .setTitle(CommonUtils2.getStringRes(R.string.cyleria_switchclass_notpass))
                .setListener(new RebuildCourseDialog.ButtonListener() {
                    @Override
                    public void onClick(View view) {
                        switchClass();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    //显示转班服务右侧提示图标
    @Override
    public void showSwitchClassIcon() {
        // The cast assumes the entry whose alias is "change" is a SwitchClassNew. Only the first
        // such entry gets the icon.
        List<AbsServiceNew> list = (List<AbsServiceNew>) allData.get(getTypeIndex(TAG_SER) + 1);
        for (AbsServiceNew absServiceNew : list) {
            if ("change".equals(absServiceNew.getAlias())) {
                ((SwitchClassNew) absServiceNew).setRightIcon(true);
                break;
            }
        }
        rlv_course_home.post(new Runnable() {
            @Override
            public void run() {
                changeRecyclerView(INSERT_OR_UPDATE, TAG_SER);
            }
        });
    }

    /**
     * 显示班级到期时间弹窗
     */
    private void showDateInfoDialog() {
        // allowGua == 1 adds the "本期" prefix and switches the end line to the extension deadline.
        // A classEnd of 0 or less leaves the period line empty.
        boolean needll = presenter.getClassShortInfo().getAllowGua() == 1;
        String periodContent = presenter.getClassShortInfo().getClassEnd() > 0
                ? (needll ? "本期" : "") + "直播课至" + DateUtils.formatDate(presenter.getClassShortInfo().getClassEnd()) + "结课"
                : "";

        String endContent = needll
                ? "重修服务期如满足延期条件，至" + DateUtils.formatDate(presenter.getClassShortInfo().getDeadLine())
                : "重修服务期至" + DateUtils.formatDate(presenter.getClassShortInfo().getClassStopTime());


        // The dialog's third line is class type title and class number joined with a hyphen.
        final String message = presenter.getClassShortInfo().getClassTypeTitle() + "-" + presenter.getClassShortInfo().getClassNo();
        ClassExpireDateDialog dialog = ClassExpireDateDialog.create();
        dialog.setExpireData(
                periodContent,
                endContent,
                message);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 显示班级到期时可操作功能下载提示
     */
    private void showDownTipDialog() {
        CoursePastDownDialog.newInstance(presenter.getClassId()).show(getSupportFragmentManager(), "");
    }

    private void showOtherCoursePastDialog() {
        // The warranty range is shown as yy.MM.dd-yy.MM.dd inside full-width parentheses.
        OtherCoursePastLGDialog dialog = OtherCoursePastLGDialog.create(
                presenter.getClassId(),
                presenter.getClassListBean().getClassStudentId(),
                presenter.getClassListBean().getClassTypeId(),
                "（" + DateUtils.formatTime(presenter.getWarrantyStart(), "yy.MM.dd") + "-" + DateUtils.formatTime(presenter.getWarrantyEnd(), "yy.MM.dd") + "）");
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 刷新模拟考以及老师对话课件状态
     *
     * @param status 课件类型 2 模拟考 6 老师对话
     */
    @Override
    public void resetPdf(int status) {
        // Refreshes the card only when a download record exists for the type. Type 2 maps to the
        // mock row and 6 to the teacher dialogue row, and any other value does nothing.
        String tag = null;
        if (status == 2) {
            if (presenter.getTextDownBean(2) != null) {
                tag = TAG_MOCK;
            }
        } else if (status == 6) {
            if (presenter.getTextDownBean(6) != null) {
                tag = TAG_TD;
            }
        }
        if (tag != null) {
            changeRecyclerView(UPDATE_MOCK_PDF, tag);
        }
    }

    @Override
    public void showExtensionEntrance(boolean isRestUse) {
        ExtensionEntranceNew entity = new ExtensionEntranceNew();
        // Status 1 marks the entrance as restart-usable and 0 otherwise. handleMyServiceDate then
        // places it after any privilege entry.
        entity.setStatus(isRestUse ? 1 : 0);
        handleMyServiceDate(2, entity);
    }

    @Override
    public void showExtensionDialog() {
        // Waits while another popup has PuwManager blocked, then blocks others during its own
        // display and unblocks them on dismiss.
        if (!PuwManager.getInstance().isForbidden()) {
            BaseDialogHelper helper = MyKnowDialog.Factory.create(false, false, Gravity.CENTER).setTime(presenter.getCoursePastTime());
            helper.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PuwManager.getInstance().allowShow();
                }
            });
            helper.show(getSupportFragmentManager(), "");
            PuwManager.getInstance().forbidShow();
        } else {//其他弹窗显示中，稍后重试
            // Each retry replaces the stored disposable, so onDestroy can cancel the latest
            // pending one.
            BindingClickHelper.delay(TimeUnit.SECONDS, 1L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable d) {
                    disposable = d;
                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long mill) {
                    showExtensionDialog();
                }
            });
        }
    }

    @Override
    public void jumpInsurance(InsuranceBean bean) {
        // A null bean is treated as a failed request and shows the network toast.
        if (bean != null) {
            Intent intent = new Intent(this, ServiceStatusActivity.class);
            // Insurance status 0 opens the status page with a time estimate: processing status 0
            // gives 10 working days and 1 gives 24 hours. Any other processing status does
            // nothing.
            if (bean.getInsureStatus() == 0) {
                if (bean.getDataProcessStatus() == 0) {
                    intent.putExtra("content", "保险数据生成中，预计10个工作日完成");
                } else if (bean.getDataProcessStatus() == 1) {
                    intent.putExtra("content", "保险数据生成中，预计24小时完成");
                } else {
                    return;
                }
                intent.putExtra("classListBean", presenter.getClassListBean());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Insurance type 2 goes to the upgrade web page instead of the status screens.
                if (bean.getInsureType() == 2) {
                    UrlHostHelper.jumpToUpInsurance(this, "" + presenter.getClassId(),
                            "" + presenter.getClassListBean().getOrderId(), "" + presenter.getClassStudentId(),
                            "" + presenter.getCourseSkuId(), presenter.getClassListBean().getHasService());
                    return;
                }
                // showStatus 0 opens InsureOffActivity. Otherwise only insurance type 1 continues.
                if (bean.getShowStatus() == 0) {
                    intent = new Intent(this, InsureOffActivity.class);
                } else {
                    if (bean.getInsureType() != 1) {
                        return;
                    }
                    // An unsigned agreement shows the insurance tip instead of opening anything.
                    if (bean.getSignStatus() == 0) {//未签署
                        ClassListFiltHelper.getInstance().showBaoXianTip(this, presenter.getClassId(),
                                presenter.getClassListBean().getOrderId(), presenter.getClassStudentId(),
                                getSupportFragmentManager());
                        return;
                    }
                    if (bean.getInsureStatus() != 0) {
                        if (bean.getDataProcessStatus() == 1) {
                            intent.putExtra("content", "保险数据生成中，预计24小时完成");
                            intent.putExtra("classListBean", presenter.getClassListBean());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            // The claim page is opened only when the app type is 1. Other app
                            // types get a tip dialog.
                            if (AppConfig.getAppType() != 1) {
                                OtherAppTipDialog.create(true, true, Gravity.CENTER).show(getSupportFragmentManager(), "");
                                return;
                            }
                            intent = SchemeHelper.createSchemeIntent(61552, null);
                            intent.putExtra("projectType", 1);
                            intent.putExtra("classType", presenter.getClassType());
                            intent.putExtra("insureId", bean.getInsureId());
                            intent.putExtra("periodId", bean.getPeriodId());
                            intent.putExtra("skuId", presenter.getCourseSkuId());
                            intent.putExtra("classStudentId", presenter.getClassStudentId());
                            intent.putExtra("classId", presenter.getClassId());
                            intent.putExtra("claimStatus", bean.getClaimStatus());
                            intent.putExtra("classListBean", presenter.getClassListBean());
                        }
                    } else {
                        intent.putExtra("content", "保险数据生成中，预计10个工作日完成");
                        intent.putExtra("classListBean", presenter.getClassListBean());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
            startActivity(intent);
        } else {
            ToastUtils.showCenter("网络不给力，请检查网络设置");
        }
    }

    @Override
    public void showWxBindDialog() {
        // Opens the bound overlay only when no other overlay is up and the presenter allows the
        // "privilege_ed" tag. Otherwise it checks again every second.
        if (isAbleShowDialog && presenter.ableShowDialog("privilege_ed")) {
            handleWxBindDialog(true);
        } else {//延迟重试
            BindingClickHelper.delay(TimeUnit.SECONDS, 1L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable d) {
                    wxBindDisposable = d;
                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long mill) {
                    showWxBindDialog();
                }
            });
        }
    }

    @Override
    public void showWxUnbindDialog() {
        // Leaves at once unless armed. That also stops the retry loop after the overlay has opened
        // and cleared the flag.
        if (!firstShowUnBindWx) {//仅首次显示未绑定弹窗
            return;
        }
        if (isAbleShowDialog && presenter.ableShowDialog("privilege_un")) {
            handleWxUnBindDialog(true, null);
        } else {//延迟重试
            BindingClickHelper.delay(TimeUnit.SECONDS, 1L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable d) {
                    wxUnbindDisposable = d;
                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long mill) {
                    showWxUnbindDialog();
                }
            });
        }
    }

    @Override
    public void showWxBindEntrance() {
        // Puts the privilege entry at the front of the service list.
        handleMyServiceDate(1, null);
    }

    private void handleWxBindDialog(final boolean isInDialog) {
        // The overlay animates from and back to the service list row, so that row is brought on
        // screen first.
        int i = getTypeIndex(TAG_SER) + 1;

        CourseHomeAdapter.ViewHolder holder = (CourseHomeAdapter.ViewHolder) rlv_course_home
                .findViewHolderForAdapterPosition(i);//可见区域内的pos

        int[] l = new int[2];
        if (holder != null) {
            if (holder.itemView != null) {
                holder.itemView.getLocationOnScreen(l);
                // If the row is not bound or its top plus 92dp would pass thisHeight, the app bar
                // is collapsed and the list scrolled to the row. This is checked with the row's
                // position before scrolling.
                if (l[1] + CommonUtils2.dp2px(92F) > thisHeight) {
                    behaviorToTop();
                    rlv_course_home.scrollToPosition(i);
                }
            } else {
                behaviorToTop();
                rlv_course_home.scrollToPosition(i);
            }
        } else {
            behaviorToTop();
            rlv_course_home.scrollToPosition(i);
        }

        if (isInDialog) {
            // When opening, the switch-class entry may get its hint icon, and the privilege entry
            // is made sure to lead the list.
            boolean remind = presenter.judgeSwitchTip();
            if (remind) {
                for (AbsServiceNew service :
                        (List<AbsServiceNew>) allData.get(i)) {
                    if ("change".equals(service.getAlias())) {
                        ((SwitchClassNew) service).setRightIcon(remind);
                        break;
                    }
                }
            }
            handleMyServiceDate(1, null);
        }

        //首选获取界面高度再做判断
        int meHeight = CommonUtils2.getScreenHeight(CourseHomeActivity.this) - CommonUtils2.getStatusBarHeight(CourseHomeActivity.this);
        if (thisHeight > 0) {//有数据替换
            meHeight = thisHeight;
        }
        // Vertical anchor of the animation: the row's on-screen top when the row is bound,
        // otherwise 92dp above the bottom of that height.
        int lastHeight = meHeight - CommonUtils2.dp2px(92F);
        if (holder != null) {
            if (holder.itemView != null) {
                holder.itemView.getLocationOnScreen(l);
                lastHeight = l[1];
            }
        }

        if (isInDialog) {
            List<TeacherInfoBean> teacherInfoBeen = presenter.getClassListBean().getTeacherInfo();
            //加载教师头像
            if (CommonUtils2.isListNotEmpty(teacherInfoBeen)) {
                FrescoImageHelper.loadImage(sdv_bind_face, UrlUtils.buildEncodedUrl(teacherInfoBeen.get(0).getTeacherPicUrl()));
            }
            cl_wx_bind.setVisibility(View.VISIBLE);
            v_replace_vx_dialog.setVisibility(View.VISIBLE);

            // Starting frame: 10% scale, shifted so a horizontally centred card has its centre
            // 68dp from the left edge, and shifted vertically to 46dp below the row's top. For
            // example, a 1080px screen at density 3 gives translationX 204 − 540 = −336px.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_wx_bind,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68F) - CommonUtils2.getScreenWidth(CourseHomeActivity.this, false) / 2f),
                    PropertyValuesHolder.ofFloat("translationY", meHeight / 2f - (meHeight - CommonUtils2.dp2px(46F) - lastHeight)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f));

            AnimatorSet animSetStart = new AnimatorSet();
            animSetStart.play(objectAnimator);
            // A zero-length set applies the starting frame at once, and the 500ms set then grows
            // the card back to its layout position.
            animSetStart.setDuration(0);
            animSetStart.start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(cl_wx_bind,
                    PropertyValuesHolder.ofFloat("translationX", 0f),
                    PropertyValuesHolder.ofFloat("translationY", 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f),
                    PropertyValuesHolder.ofFloat("scaleX", 1f));

            AnimatorSet animSetEnd = new AnimatorSet();
            animSetEnd.play(objectAnimator1);
            animSetEnd.setDuration(500L);
            animSetEnd.start();

            // Blocks other overlays while this one is open.
            isAbleShowDialog = false;
        } else {
            // Closing plays the same transform in reverse over 500ms. When it ends, the card and
            // backdrop are hidden, overlays are allowed again and both WeChat tags are recorded.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_wx_bind,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68F) - CommonUtils2.getScreenWidth(CourseHomeActivity.this, false) / 2f),
                    PropertyValuesHolder.ofFloat("translationY", meHeight / 2f - (meHeight - CommonUtils2.dp2px(46F) - lastHeight)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f));

            AnimatorSet animSetEnd = new AnimatorSet();
            animSetEnd.play(objectAnimator);
            animSetEnd.setDuration(500L);
            animSetEnd.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    cl_wx_bind.setVisibility(View.GONE);
                    v_replace_vx_dialog.setVisibility(View.GONE);
                    isAbleShowDialog = true;

                    presenter.setDialogTag("privilege_un");
                    presenter.setDialogTag("privilege_ed");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSetEnd.start();

        }
    }

    /**
     * Same geometry as handleWxBindDialog, but closing uses the caller's listener so each close
     * button can add its own follow-up.
     */
    private void handleWxUnBindDialog(final boolean isInDialog, Animator.AnimatorListener closeListener) {
        int i = getTypeIndex(TAG_SER) + 1;

        CourseHomeAdapter.ViewHolder holder = (CourseHomeAdapter.ViewHolder) rlv_course_home
                .findViewHolderForAdapterPosition(i);//可见区域内的pos

        int[] l = new int[2];
        if (holder != null) {
            if (holder.itemView != null) {
                holder.itemView.getLocationOnScreen(l);
                if (l[1] + CommonUtils2.dp2px(92F) > thisHeight) {
                    behaviorToTop();
                    rlv_course_home.scrollToPosition(i);
                }
            } else {
                behaviorToTop();
                rlv_course_home.scrollToPosition(i);
            }
        } else {
            behaviorToTop();
            rlv_course_home.scrollToPosition(i);
        }


        // Opening puts the privilege entry first, as in the bound version.
        if (isInDialog) {
            handleMyServiceDate(1, null);
        }

        //首选获取界面高度再做判断
        int meHeight = CommonUtils2.getScreenHeight(CourseHomeActivity.this) - CommonUtils2.getStatusBarHeight(CourseHomeActivity.this);
        if (thisHeight > 0) {//有数据替换
            meHeight = thisHeight;
        }
        int lastHeight = meHeight - CommonUtils2.dp2px(92F);
        if (holder != null) {
            if (holder.itemView != null) {
                holder.itemView.getLocationOnScreen(l);
                lastHeight = l[1];
            }
        }

        // Opens only while armed and disarms on open, so the unbound overlay appears once per
        // arming.
        if (isInDialog && firstShowUnBindWx) {
            List<TeacherInfoBean> teacherInfoBeen = presenter.getClassListBean().getTeacherInfo();
            //加载教师头像
            if (CommonUtils2.isListNotEmpty(teacherInfoBeen)) {
                FrescoImageHelper.loadImage(sdv_unbind_face, UrlUtils.buildEncodedUrl(teacherInfoBeen.get(0).getTeacherPicUrl()));
            }
            cl_unbind.setVisibility(View.VISIBLE);
            v_replace_vx_dialog.setVisibility(View.VISIBLE);

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_unbind,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68F) - CommonUtils2.getScreenWidth(CourseHomeActivity.this, false) / 2f),
                    PropertyValuesHolder.ofFloat("translationY", meHeight / 2f - (meHeight - CommonUtils2.dp2px(46F) - lastHeight)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f));

            AnimatorSet animSetStart = new AnimatorSet();
            animSetStart.play(objectAnimator);
            animSetStart.setDuration(0);
            animSetStart.start();

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(cl_unbind,
                    PropertyValuesHolder.ofFloat("translationX", 0f),
                    PropertyValuesHolder.ofFloat("translationY", 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f),
                    PropertyValuesHolder.ofFloat("scaleX", 1f));

            AnimatorSet animSetEnd = new AnimatorSet();
            animSetEnd.play(objectAnimator1);
            animSetEnd.setDuration(500L);
            animSetEnd.start();

            isAbleShowDialog = false;
            firstShowUnBindWx = false;
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(cl_unbind,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68F) - CommonUtils2.getScreenWidth(CourseHomeActivity.this, false) / 2f),
                    PropertyValuesHolder.ofFloat("translationY", meHeight / 2f - (meHeight - CommonUtils2.dp2px(46F) - lastHeight)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f));

            AnimatorSet animSetEnd = new AnimatorSet();
            animSetEnd.play(objectAnimator);
            animSetEnd.setDuration(500L);
            // The caller's listener hides the card and records the tags. Without it the card would
            // shrink but stay visible.
            animSetEnd.addListener(closeListener);
            animSetEnd.start();

        }
    }

    @Override
    public void resetTeacherDialogue() {
        // Inserts or updates the teacher dialogue row when the presenter has data, and removes the
        // row when it does not.
        td_Refresh = false;
        changeRecyclerView(presenter.getTeacherDialogueBean() != null ?
                INSERT_OR_UPDATE : REMOVE, TAG_TD);
    }

    @Override
    public void resetMock() {
        // Same rule for the mock row: present data inserts or updates, null removes.
        changeRecyclerView(presenter.getMockExamBean() != null ?
                INSERT_OR_UPDATE : REMOVE, TAG_MOCK);
    }

    @Override
    public void resetSub() {
        // Rebuilds the teacher dialogue row after a subscription change and never inserts one.
        changeRecyclerView(UPDATE_MOCK_PDF, TAG_TD);//局部刷新
    }

    /**
     * 更新标题提示
     */
    @Override
    public void resetTitleTip() {
        tv_title_tip.setText(presenter.getCourseTip());
        // The tip becomes tappable (opening the date dialog) only when the presenter has more to
        // show. Passing null clears the click handler.
        if (presenter.isShowMore()) {
            iv_title_tip.setVisibility(View.VISIBLE);
            BindingClickHelper.setOnClick(tv_title_tip, this);
            BindingClickHelper.setOnClick(iv_title_tip, this);
        } else {
            iv_title_tip.setVisibility(View.GONE);
            BindingClickHelper.setOnClick(tv_title_tip, null);
            BindingClickHelper.setOnClick(iv_title_tip, null);
        }
    }

    @Override
    public void resetTcp() {
        // An empty agreement list changes nothing, so an existing block stays as it was.
        if (CommonUtils2.isListNotEmpty(presenter.getTcpBeans())) {
            changeRecyclerView(INSERT_OR_UPDATE, TAG_TCP);
        }
    }

    @Override
    public void resetService() {
        List<AbsServiceNew> newList = presenter.getMyServices();
        // Keeps locally added entries when fresh service data arrives. For example, old
        // [privilege, extension, change] and new [change, notice] become [extension, change,
        // notice] and then [privilege, extension, change, notice].
        if (CommonUtils2.isListNotEmpty(newList)) {//非空时刷新
            int idx = getTypeIndex(TAG_SER) + 1;
            List<?> absServiceNews = (List<?>) allData.get(idx);
            //保留原有的扩展入口
            Object object = null;
            // The extension entrance is searched in the first two slots of the current list, since
            // handleMyServiceDate only ever puts it at 0 or 1.
            if ("ExtensionEntrance".equals(((AbsServiceNew) absServiceNews.get(0)).getAlias())) {
                object = absServiceNews.get(0);
            } else if ("ExtensionEntrance".equals(((AbsServiceNew) absServiceNews.get(1)).getAlias())) {
                object = absServiceNews.get(1);
            }
            if (object != null) {//原扩展入口存在时紧随专项权益
                if ("exclusive_privilege".equals(newList.get(0).getAlias())) {
                    if (!"ExtensionEntrance".equals(newList.get(1).getAlias())) {
                        newList.add(1, (ExtensionEntranceNew) object);
                    }
                } else {
                    if (!"ExtensionEntrance".equals(newList.get(0).getAlias())) {
                        newList.add(0, (ExtensionEntranceNew) object);
                    }
                }
            }
            // A privilege entry that led the old list is put back at the front when the new list
            // lacks it.
            if ("exclusive_privilege".equals(((AbsServiceNew) absServiceNews.get(0)).getAlias()) &&
                    !"exclusive_privilege".equals(newList.get(0).getAlias())) {//原专项权益存在时前置
                newList.add(0, new ExclusivePrivilegeNew());
            }
            allData.remove(idx);
            // The switch-class hint is set again on the new list, because the new entries start
            // without it.
            boolean needRemind = presenter.judgeSwitchTip();
            if (needRemind) {
                for (AbsServiceNew service :
                        newList) {
                    if ("change".equals(service.getAlias())) {
                        ((SwitchClassNew) service).setRightIcon(true);
                        break;
                    }
                }
            }
            // The row is swapped at the same index, then rebound through the TAG_SER branch.
            allData.add(idx, newList);
            changeRecyclerView(INSERT_OR_UPDATE, TAG_SER);
        }
    }

    @Override
    public void resetBanner() {
        // An empty banner list changes nothing, so an existing banner stays.
        if (CommonUtils2.isListNotEmpty(presenter.getBannerEntities())) {//非空时刷新
            changeRecyclerView(INSERT_OR_UPDATE, TAG_BAN);
        }
    }

    /**
     * 通知浮层显示
     */
    @Override
    public void showNewNoticeDialog(NoticeBean bean) {
        // Kept in the dialog field so HandlerNoticeDialog can show it once no other overlay
        // blocks.
        dialog = NoticeDialog.newInstance(true, true, Gravity.CENTER);
        String name = bean.getUser() != null && CommonUtils2.isStrNotEmpty(bean.getUser().getUsername()) ? bean.getUser().getUsername() : "";
        noticeId = bean.getId();
        // Closing clears the field, allows overlays again and tells the presenter to reset its
        // notice state.
        dialog.setCloseListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isAbleShowDialog = true;
                dialog = null;
                presenter.resetNoticeState();
            }
        })
                .setSecondInfo(name, DateUtils.formatTime(bean.getCreateTime(), "yyyy.MM.dd"), DateUtils.formatTime(bean.getCreateTime(), "HH:mm:ss"))
                .setTitle("班级公告")
                .setConfirmListener(new ClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlHostHelper.jumpToNoticeDetail(CourseHomeActivity.this,
                                noticeId + "",
                                UserSession.getUserId() + "",
                                String.valueOf(presenter.getClassId()));
                    }
                });
        // An empty notice body shows a placeholder in place of the text.
        if (CommonUtils2.isStrNotEmpty(bean.getNotice())) {
            dialog.setContent(bean.getNotice());
        } else {//为空时
            dialog.setShowReplace(true);
        }

        // Any dismissal records the "notice" tag and allows overlays again.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                presenter.setDialogTag("notice");
                isAbleShowDialog = true;//dismiss后允许再次弹框
            }
        });
        HandlerNoticeDialog();
    }

    /**
     * 服务反馈浮层显示
     */
    @Override
    public void showServiceFeedbackDialog(final FeedbackBean feedbackBean) {
        // Waits for the presenter to allow the "evaluate" tag, checking once per second. The three
        // ratings and the complaint text are submitted when the user evaluates.
        if (presenter.ableShowDialog("evaluate")) {
            ComplaintDialog.create().bindFeedback(feedbackBean, new ComplaintDialog.EvaluationListener() {
                @Override
                public void evaluationClick(int First, int Second, int Third, String complain) {
                    TormeVelRequests.submitPlaybackRecord(First, Second, Third, complain);
                }
            }).show(getSupportFragmentManager(), "");
        } else {//延迟重试
            BindingClickHelper.delay(TimeUnit.SECONDS, 1L, null, new DelayCallback() {
                @Override
                public void onDelay(Long mill) {
                    showServiceFeedbackDialog(feedbackBean);
                }
            });
        }
    }

    public void colorAnim(float percent) {
        // percent 0 (expanded) gives the dark colour cl_13110f and 1 (collapsed) the light
        // cl_f6f6f6, with ArgbEvaluator blending the channels between them. The same value colours
        // the title bar, its background view and the left shape.
        cl_course_home_title.setBackgroundColor((int) new ArgbEvaluator().evaluate(percent, blackC, whiteC));
        iv_title_bg.setBackgroundColor((int) new ArgbEvaluator().evaluate(percent, blackC, whiteC));
        iv_title_left_bg.setBgColor((int) new ArgbEvaluator().evaluate(percent, blackC, whiteC));

        // The status bar is re-initialised with the blended colour on every offset change. Auto
        // dark mode at 0.2 lets ImmersionBar switch the status bar icons to dark over a light bar.
        ImmersionBar.with(this).autoDarkModeEnable(true, 0.2f).statusBarColorInt((int) new ArgbEvaluator().evaluate(percent, blackC, whiteC)).init();

    }

    /**
     * 标题文字变换
     */
    private void titleNameAnim(float percent) {
        // Lifts the title name by 30dp times percent, set at once through a zero-length animator.
        // For example, percent 0.5 at density 3 moves it up 45px.
        float titleY = -CommonUtils2.dp2px(30F * percent);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tv_title_name,
                PropertyValuesHolder.ofFloat("translationY", titleY));
        AnimatorSet animSetEnd = new AnimatorSet();
        animSetEnd.play(objectAnimator);
        animSetEnd.setDuration(0);
        animSetEnd.start();
        // Fades the title name from gold when expanded to dark when collapsed.
        tv_title_name.setTextColor((int) new ArgbEvaluator().evaluate(percent, goldenC, blackC));

        expectAnim.setPercent(percent);
    }

    private void initExpectAnim() {

        // leftAnim hides the class number. tvAnim hides the tip text and icon, shrinks the left
        // background to zero and moves it below the title background at the parent's left.
        // expectAnim switches from the white back button to the black one.
        leftAnim = new ExpectAnim()
                .expect(tv_title_num)
                .toBe(Expectations.invisible())
                .toAnimation();

        tvAnim = new ExpectAnim()
                .expect(tv_title_tip)
                .toBe(Expectations.invisible())
                .expect(iv_title_tip)
                .toBe(Expectations.invisible())
                .expect(iv_title_left_bg)
                .toBe(Expectations.scale(0F, 0F))
                .toBe(Expectations.belowOf(iv_title_bg))
                .toBe(Expectations.leftOfParent())
                .toAnimation();

        expectAnim = new ExpectAnim()
                .expect(iv_title_back_white)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(iv_title_back_black)
                .toBe(Expectations.invisible(), Expectations.visible())
                .expect(iv_title_back_black)
                .toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
    }

    /**
     * 背单词
     */
    private void resetWxBdcApp(boolean isAble) {
        // Called from initView before any scroll has captured viewX, so the animators are built
        // with viewX 0: tranLeft moves translationX from tranX (50dp) to 0, and tranRight from 0
        // to 50dp.
        isWxBdcShow = isAble;

        if (isWxBdcShow) {

            // With a captured position, the icon is put back at full opacity at that x before it
            // is shown.
            if (viewX != 0) {//已初始化过位置时复位
                iv_wx_bdc.setAlpha(1f);
                iv_wx_bdc.setX(viewX);
                isTranViewShow = true;
            }

            isTranViewShow = true;
            iv_wx_bdc.setVisibility(View.VISIBLE);

            // The animators are created only once. Their start listeners mark a slide as running,
            // and their end listeners record whether the icon is showing.
            if (tranLeft == null) {
                tranLeft = ObjectAnimator.ofFloat(iv_wx_bdc, "translationX", tranX + viewX, viewX);
                tranLeft.setDuration(300);
                tranLeft.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isTranAnimFinish = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isTranViewShow = true;
                        isTranAnimFinish = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
            if (tranRight == null) {
                tranRight = ObjectAnimator.ofFloat(iv_wx_bdc, "translationX", viewX, viewX + tranX);
                tranRight.setDuration(300);
                tranRight.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isTranAnimFinish = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // After sliding out, the icon stays partly visible at 0.8 alpha.
                        iv_wx_bdc.setAlpha(0.8f);
                        isTranViewShow = false;
                        isTranAnimFinish = true;

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        } else {
            iv_wx_bdc.setVisibility(View.GONE);
        }
    }

    //---------------------------------------------EVENT_START------------------------------------------------

    /**
     * 服务
     *
     * @param event 事件操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyServiceEvent event) {
        // For an ended class (type 6) only the extension action gets through, and everything else
        // shows the download tip. The network check comes next, so offline taps only toast.
        if (presenter.getClassListBean().getType() == 6 && event.action != MyServiceEvent.SERVICE_ACTION_EXTENSION) {
            showDownTipDialog();//班级已结束
            return;
        }
        if (!NetworkUtils2.isAvailable(CourseHomeActivity.this)) {//网络不给力
            ToastUtils.showCenter(CourseHomeActivity.this.getString(R.string.ai_str_duia_d_net_error_tip));
            return;
        }
        switch (event.action) {
            case MyServiceEvent.SERVICE_ACTION_DROPOUT://退班
                dropout();
                break;

            case MyServiceEvent.SERVICE_ACTION_RESTUDY://重修
                restudy();
                break;

            case MyServiceEvent.SERVICE_ACTION_RESTUDY_TO_PAY://重修需支付
                showRestudyToPayDialog();
                break;

            case MyServiceEvent.SERVICE_ACTION_SWITCH://转班
                switchClass();
                break;

            case MyServiceEvent.SERVICE_ACTION_CLOSE://关班
                closeClass();
                break;

            case MyServiceEvent.SERVICE_ACTION_NOTICE://班级公告
                toNotice();
                break;

            case MyServiceEvent.SERVICE_ACTION_COMPLAINT://投诉
                toComplaint();
                break;

            case MyServiceEvent.SERVICE_ACTION_CHECK://查看
                toCheck();
                break;

            case MyServiceEvent.SERVICE_QUERY_RESULTS://查询成绩
                toQueryResult();
                break;

            case MyServiceEvent.SERVICE_ACTION_INTEGRAL://积分商城
                TormeVelFrameHelper.getInstance().jumpIntegralHomeAction();
                break;

            case MyServiceEvent.SERVICE_ACTION_EXCLUSIVE://微信绑定
                // Already bound opens the bound overlay. Otherwise the unbound overlay is re-armed
                // first, because it normally shows only once.
                if (presenter.isWxHasBind()) {
                    showWxBindDialog();
                } else {
                    firstShowUnBindWx = true;
                    showWxUnbindDialog();
                }
                break;

            case MyServiceEvent.SERVICE_ACTION_EXTENSION: {
                // Opens the extension page with projectType 2 and h5js 0. The jumpInsurance claim
                // path uses the same scheme code with projectType 1.
                Intent intent = SchemeHelper.createSchemeIntent(61552, null);
                intent.putExtra("classType", presenter.getClassType());
                intent.putExtra("h5js", 0);
                intent.putExtra("projectType", 2);
                intent.putExtra("skuId", presenter.getCourseSkuId());
                intent.putExtra("classStudentId", presenter.getClassStudentId());
                intent.putExtra("classId", presenter.getClassId());
                intent.putExtra("classListBean", presenter.getClassListBean());
                startActivity(intent);
                break;
            }

            default://防误操作
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicePastEvent(ServicePastEvent event) {
        showDownTipDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//文件下载监听
    public void onEvent(TaskEvent event) {
        // Reacts only to status 0 events that carry a task. The file type picks the record: 2 for
        // mock and 6 for teacher dialogue.
        if (null == event || event.getStatus() != 0 || null == event.getCurrentTask()) {
            return;
        }
        int type = event.getCurrentTask().getFileType();

        TextDownBean downObject = presenter.getTextDownBean(type);
        if (null != downObject) {//数据库存在
            // Acts only once CacheManager no longer holds a task for this path. The record is then
            // marked as downloaded (downState 1), saved and the file refreshed.
            if (CacheManager.getInstance().findTask(downObject.getFilePath()) == null) {
                downObject.setDownState(1);
                mockDao.update(downObject);//更新数据库记录
                FileUtil.refreshFile(downObject.getFilePath());
                String tag;
                if (type == 2) {
                    tag = TAG_MOCK;
                } else if (type == 6) {
                    // The teacher dialogue bean's PDF state is set to 2 before its row is rebuilt.
                    // Other file types stop after the database update without touching the list.
                    presenter.getTeacherDialogueBean().setStatePdf(2);
                    tag = TAG_TD;
                } else {
                    return;
                }
                changeRecyclerView(UPDATE_MOCK_PDF, tag);
            }
        }
    }

    //---------------------------------------------EVENT_END------------------------------------------------
    private void startDownLoadPdf(final MockExamBean mockExamBean) {
        // Queues the mock's PPT download with class details for the record. On success the
        // presenter reloads course file type 2, which leads to the card refresh.
        new CoursewareDownloader(this).addPptDownload(mockExamBean, mockDao, presenter.getClassListBean().getClassTypeTitle(), presenter.getClassListBean().getClassNo(), presenter.getClassListBean().getClassTypeCoverAppUrl(), presenter.getClassListBean().getClassTypeId(), mockExamBean.getClassId(), new HashMap<>(), CacheManager.getInstance(), new TextDownCallback() {
            @Override
            public void onSuccess(TextDownTaskInfo data) {
                presenter.initCourseware(2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the height is read after the list's layout pass. resetVPHeight keeps retrying
        // until a measured height exists.
        rlv_course_home.post(new Runnable() {
            @Override
            public void run() {
                resetVPHeight();
            }
        });
        if (!td_Refresh) {//刷新老师对话直播
            presenter.getFamousDialogue();
        }
        if (mock_Refresh) {//刷新模考
            presenter.getMock();
            mock_Refresh = false;
        }
        // Reloads services when this screen asked for it or the frame helper flagged it, then
        // clears whichever flag was set.
        if (service_Refresh || TormeVelFrameHelper.getInstance().isNeedrefreshCHService()) {//刷新我的服务
            presenter.getMyServiceByNet();
            if (service_Refresh) {
                service_Refresh = false;
            }
            if (TormeVelFrameHelper.getInstance().isNeedrefreshCHService()) {
                TormeVelFrameHelper.getInstance().setNeedrefreshCHService(false);
            }
        }
        //处理筛选浮层配置逻辑

        if (ClassListFiltHelper.getInstance().isNeedInterceptByNet(presenter.getClassStudentId())) {
            presenter.getFiltStatusByNet(true);
        } else if (!isFirstDialog) {
            presenter.getMsgByNet();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the other-classes overlay. While the WeChat backdrop is showing, back
        // does nothing, and the overlay must be closed with its own buttons.
        if (otherClassLayoutManager != null && otherClassLayoutManager.isShow()) {
            otherClassLayoutManager.dismiss();
        } else if (v_replace_vx_dialog != null && v_replace_vx_dialog.isShown()) {
            //微信弹窗显示时拦截返回
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 标题栏及弹窗点击
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_back_black || view.getId() == R.id.iv_title_back_white) {//返回
            onBackPressed();
        } else if (view.getId() == R.id.tv_title_tip || view.getId() == R.id.iv_title_tip) {//标题提示、更多
            showDateInfoDialog();
        } else if (view.getId() == R.id.tv_title_anchor_1) {//标题锚点锚定
            // Each anchor tap cancels the previous tap's pending runnable, so only the latest
            // target scrolls.
            if (runnable != null) {
                rlv_course_home.removeCallbacks(runnable);
            }
            // Anchor 1 removes the placeholder and scrolls to row 0 right away, then sets the
            // highlight after 150ms.
            mPlaceStatus = CourseHomeAdapter.PlaceViewStatus.GONE;
            adapter.setPlaceView(mPlaceStatus);

            MoveToPosition((LinearLayoutManager) rlv_course_home.getLayoutManager(), rlv_course_home, 0, mPlaceStatus);
            runnable = new Runnable() {
                @Override
                public void run() {
                    changePosition(1);
                }
            };
            rlv_course_home.postDelayed(runnable, 150L);

        } else if (view.getId() == R.id.tv_title_anchor_2) {
            // The placeholder size for anchors 2 and 3 depends on whether the agreement anchor is
            // shown.
            mPlaceStatus = tv_title_anchor_4.getVisibility() == View.VISIBLE ? CourseHomeAdapter.PlaceViewStatus.ASSIST : CourseHomeAdapter.PlaceViewStatus.ASSIST_NT;
            adapter.setPlaceView(mPlaceStatus);
            if (runnable != null) {
                rlv_course_home.removeCallbacks(runnable);
            }
            // The app bar is collapsed first, and the scroll waits 150ms so it measures against
            // the collapsed layout.
            behaviorToTop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    changePosition(2);
                    MoveToPosition((LinearLayoutManager) rlv_course_home.getLayoutManager(), rlv_course_home, getTypeIndex(TAG_FUN), mPlaceStatus);
                }
            };
            rlv_course_home.postDelayed(runnable, 150L);
        } else if (view.getId() == R.id.tv_title_anchor_3) {
            mPlaceStatus = tv_title_anchor_4.getVisibility() == View.VISIBLE ? CourseHomeAdapter.PlaceViewStatus.SERVICE : CourseHomeAdapter.PlaceViewStatus.SERVICE_NT;
            // mIsMove stops the scroll listener from changing the highlight during this jump.
            // MoveToPosition clears it after its second scroll.
            mIsMove = true;
            adapter.setPlaceView(mPlaceStatus);
            if (runnable != null) {
                rlv_course_home.removeCallbacks(runnable);
            }
            behaviorToTop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    changePosition(3);
                    MoveToPosition((LinearLayoutManager) rlv_course_home.getLayoutManager(), rlv_course_home, getTypeIndex(TAG_SER), mPlaceStatus);
                }
            };
            rlv_course_home.postDelayed(runnable, 150L);
        } else if (view.getId() == R.id.tv_title_anchor_4) {
            mPlaceStatus = CourseHomeAdapter.PlaceViewStatus.TCP;
            mIsMove = true;
            adapter.setPlaceView(mPlaceStatus);
            if (runnable != null) {
                rlv_course_home.removeCallbacks(runnable);
            }
            behaviorToTop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    changePosition(4);
                    // Scrolls to the adapter's last item. If that call throws, it falls back to
                    // allData's last index.
                    try {
                        MoveToPosition((LinearLayoutManager) rlv_course_home.getLayoutManager(),
                                rlv_course_home,
                                adapter.getItemCount() - 1, mPlaceStatus);
                    } catch (Exception e) {
                        MoveToPosition((LinearLayoutManager) rlv_course_home.getLayoutManager(), rlv_course_home, allData.size() - 1, mPlaceStatus);
                        e.printStackTrace();
                    }
                }
            };
            rlv_course_home.postDelayed(runnable, 150L);
        } else if (view.getId() == R.id.iv_wx_bdc) {//背单词提示
            // Confirms before leaving the app, then checks that the WeChat client is installed. If
            // it is not, a one-button notice is shown instead.
            TwoBtTitleDialog dialog = TwoBtTitleDialog.create(true, false, Gravity.CENTER);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PuwManager.getInstance().allowShow();
                }
            });
            dialog.setTitle("即将打开乐学背单词小程序")
                    .setActionLeft("取消")
                    .setActionRight("确定")
                    .setRightListener(new ClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {//未安装微信
                                OneBtTitleDialog dialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
                                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        PuwManager.getInstance().allowShow();
                                    }
                                });
                                dialog.setTitle("抱歉！您未安装微信" + System.getProperty("line.separator") + "无法打开小程序").setAction(CourseHomeActivity.this.getString(R.string.str_duia_d_dialog_sure)).show(getSupportFragmentManager(), null);
                            } else {
                                MiniProjectShowHelper.jumpBeiDanCiApp(CourseHomeActivity.this);
                            }

                        }
                    })
                    .show(getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.v_replace_unbind_close) {//关闭未绑定微信弹框
            // Only closes: the listener hides the card, allows overlays again and records both
            // WeChat tags.
            handleWxUnBindDialog(false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    cl_unbind.setVisibility(View.GONE);
                    v_replace_vx_dialog.setVisibility(View.GONE);
                    isAbleShowDialog = true;
                    presenter.setDialogTag("privilege_un");
                    presenter.setDialogTag("privilege_ed");
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (view.getId() == R.id.v_replace_unbind_bt) {//未绑定弹框去绑定
            // Closes and then opens the WeChat binding flow, and marks the tag for removal so the
            // bound overlay can be checked when the user comes back.
            handleWxUnBindDialog(false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    cl_unbind.setVisibility(View.GONE);
                    v_replace_vx_dialog.setVisibility(View.GONE);
                    isAbleShowDialog = true;
                    TormeVelFrameHelper.getInstance().jumpWxGZHBindAction();
                    isRemoveDialogTag = true;//再次进入时移除对应tag
                    presenter.setDialogTag("privilege_un");
                    presenter.setDialogTag("privilege_ed");
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (view.getId() == R.id.v_replace_bind_close) {//关闭已绑定弹框
            handleWxBindDialog(false);
        } else if (view.getId() == R.id.v_replace_bind_first) {//已绑定弹框转班
            // Runs the first service entry whose alias is "change". With none, the toast text
            // depends on class type 2.
            int i = getTypeIndex(TAG_SER) + 1;
            boolean destroy = false;
            for (AbsServiceNew service : (List<AbsServiceNew>) allData.get(i)) {
                if ("change".equals(service.getAlias())) {
                    service.execute(this);
                    destroy = true;
                    break;
                }
            }
            if (!destroy) {
                ToastUtils.showCenter((presenter.getClassListBean().getType() == 2) ? "本班级已结课，请申请重修" : "本班级无转班服务");
            }
        } else if (view.getId() == R.id.v_replace_bind_second) {//已绑定弹框积分
            TormeVelFrameHelper.getInstance().jumpIntegralHomeAction();
        } else if (view.getId() == R.id.v_replace_bind_three) {//已绑定弹框三倍提醒
            TormeVelFrameHelper.getInstance().jumpWxRemindAction();
        }
    }

    @Override
    public void showShareLoading() {
        // One loading dialog is created on first use and reused for later shows.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog();
            progressDialog.setOutsideCancel(true);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {

    }

    @Override
    public void onDestroy() {
        // Releases the presenter, cancels the stored retry disposables and drops pending posts on
        // smoothHandler. Retries started with a null disposable callback are not stored here.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (wxBindDisposable != null) {
            wxBindDisposable.dispose();
            wxBindDisposable = null;
        }
        if (wxUnbindDisposable != null) {
            wxUnbindDisposable.dispose();
            wxUnbindDisposable = null;
        }
        if (smoothHandler != null) {
            smoothHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Created with the activity, which runs on the main thread, so its posts run there. onDestroy
     * clears it.
     */
    Handler smoothHandler = new Handler();

    /**
     * True while an anchor-driven scroll is in progress. Anchors 3 and 4 set it, and
     * MoveToPosition clears it.
     */
    boolean mIsMove = false;

    /**
     * 滑动到指定位置，完成后设置顶部占位view
     */
    public void MoveToPosition(final LinearLayoutManager layoutManager,
                               final RecyclerView recyclerView, final int position, final CourseHomeAdapter.PlaceViewStatus status) {
        // Scrolls once right away, then waits for the placeholder row and scrolls again once the
        // layout has changed.
        smoothScroll(layoutManager, recyclerView, position);

        // True when the adapter has no placeholder view yet, in which case the status is applied
        // without checking its height.
        mIsPlace = adapter.getPlaceView() == null;

        if (runnable != null) {
            rlv_course_home.removeCallbacks(runnable);
        }
        rlv_course_home.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The placeholder is applied when it does not exist yet, or when the target is
                // past row 1 and the placeholder has height. Timing from an anchor 3 tap:
                // highlight and first scroll at 150ms, placeholder at 300ms, second scroll at
                // 450ms, mIsMove cleared at 650ms.
                if (mIsPlace || (position > 1 && adapter.getPlaceView().getHeight() > 0)) {
                    adapter.setPlaceView(status);
                    smoothHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothScroll(layoutManager, recyclerView, position);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIsMove = false;
                                }
                            }, 200);
                        }
                    }, 150);
                }
                rlv_course_home.removeCallbacks(this);

            }
        }, 150);


    }

    /**
     * The single pending anchor action. Each new tap removes it from the list's queue before
     * posting its own.
     */
    Runnable runnable;
    boolean mIsPlace = false;

    void smoothScroll(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        //目标在可见区域内时按偏移滑动，否则直接滑动到位置
        try {
            // When the target is at or above the first visible row or below the last visible row,
            // RecyclerView scrolls to it. Otherwise the list scrolls by the target child's top to
            // align it. For example, first 2, target 4 and child top 600px give smoothScrollBy(0,
            // 600).
            int tempfirst = layoutManager.findFirstVisibleItemPosition();
            int templast = layoutManager.findLastVisibleItemPosition();
            if (position <= tempfirst || position > templast) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                int top = recyclerView.getChildAt(position - tempfirst).getTop();
                recyclerView.smoothScrollBy(0, top);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
