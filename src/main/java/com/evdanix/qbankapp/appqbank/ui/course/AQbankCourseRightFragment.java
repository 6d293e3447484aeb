/*
 * Shows the current user's class list in a pull-to-refresh list, switching between four page
 * states held in viewState (1 not logged in, 2 no classes, 3 list, 4 loading or error) that
 * updateViewState applies. A ClassListPresenter does the loading and reports back through the view
 * callbacks here, which update classList, topPosters and the adapter's shared data list. When
 * posters exist, that list holds the poster list itself as element 0, followed by class beans.
 * onResume and the ReceiverEvent handler compare the session user id with currentUserId to reset
 * and reload on a user change.
 */
package com.evdanix.qbankapp.appqbank.ui.course;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.CourseHelper;
import session.UserSession;

import com.evdanix.cyleria.dialog.TwoBtContentDialog;
import com.evdanix.cyleria.dialog.TwoBtTitleDialog;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.cyleria.hepler.PayInstalmentHelper;
import com.evdanix.cyleria.hepler.SobotHelper;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.cyleria.ui_new.course.view.special.SpecialActivity;
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.BaseBanner;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.popup.PuwManager;
import app.tabs.ClassListAdapter;
import app.callback.ShareCallback;
import ai.classes.presenter.PosterView;
import classlist2.ClassListPresenter;
import app.util.NetworkUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

/**
 * 类描述：对标Android AI课程列表右边的fragment
 */
public class AQbankCourseRightFragment extends DFragment implements
  PosterView, ShareCallback,
  OnItemClickListener, BaseBanner.OnBannerClickListener,
  OnItemLongClickListener<ClassListBean> {

  /**
   * Visible only in state 4, where it shows either the loading spinner or the error view with its
   * retry action.
   */
  private ProgressFrameLayout stateLayout;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;

  /**
   * At most one of noClassLayout, noLoginLayout, refreshLayout and stateLayout is visible at a
   * time, chosen by updateViewState.
   */
  private View noClassButton;
  private View noClassLayout;
  private View noLoginButton;
  private View noLoginLayout;

  /**
   * Underlined in initView; updateBaobanVisibility gives it the same visibility as noClassButton.
   */
  private TextView moreClassText;

  // 页面状态 1未登录  2暂无班级  3班级列表  4加载状态
  private int viewState;

  /**
   * Created on the first non-empty class list, inside a runnable posted to the RecyclerView, so it
   * stays null until then and callers check for null.
   */
  private ClassListAdapter adapter;

  private boolean paused;

  private ClassListPresenter presenter;

  private List<PosterBean> posterList;
  /**
   * Filtered classes last shown; compared with each new result to skip redundant redraws, pruned
   * after a delete, and reset to empty on a user change.
   */
  private List<ClassListBean> classList;
  /**
   * Created in initDataBeforeView and driven by showLoading and hideLoading.
   */
  private ProgressDialog loadingDialog;
  /**
   * Created lazily on the first showShareLoading and reused after that.
   */
  private ProgressDialog shareLoadingDialog;

  //  0表示未登录，未登录时保持与初始值-1不一致，才能保证加载数据时正确登录
  private long currentUserId = -1;

  /**
   * Sku seen at the last check; starting at 0, the first non-zero sku seen by checkSkuChanged
   * triggers a visibility update.
   */
  private long cachedSkuId;

  /**
   * Posters shown as row 0 of the adapter; null means there is no poster row.
   */
  private List<PosterBean> topPosters;

  /**
   * Makes posters load once per user, after the first class list; cleared in checkUserChanged.
   */
  private boolean dataLoaded;

  /**
   * The presenter takes this fragment as its view, so its results come back through the callback
   * methods below.
   */
  @Override
  public void initDataBeforeView() {
    presenter = new ClassListPresenter(this);
    loadingDialog = new ProgressDialog();
  }

  /**
   * initView and initListener dereference these fields, so they rely on this binding having run
   * first.
   */
  @Override
  public void findView(View v, Bundle savedInstanceState) {
    moreClassText = (TextView) FBIF(R.id.tv_ai_comm_list_more_class);
    noClassButton = FBIF(R.id.tv_ai_comm_list_noclass_bt);
    noLoginButton = FBIF(R.id.tv_ai_comm_list_nologin_bt);
    noClassLayout = FBIF(R.id.cl_ai_comm_list_noclass);
    noLoginLayout = FBIF(R.id.cl_ai_comm_list_nologin);
    stateLayout = (ProgressFrameLayout) FBIF(R.id.state_ai_comm_list);
    refreshLayout = (SmartRefreshLayout) FBIF(R.id.rfl_ai_comm_list);
    recyclerView = (RecyclerView) FBIF(R.id.rlv_ai_comm_list_data);
  }

  @Override
  public void initDataAfterView() {
  }

  /**
   * Pull-to-refresh is the only gesture: load-more is off because the whole list comes in one
   * load.
   */
  @Override
  public void initView(View v, Bundle savedInstanceState) {
    // 设置下划线
    moreClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    // Anti-aliasing smooths the underlined text.
    moreClassText.getPaint().setAntiAlias(true);

    refreshLayout.setHeaderMaxDragRate(1.8f);
    refreshLayout.setNestedScrollingEnabled(true);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableOverScrollBounce(false);
    refreshLayout.setEnableRefresh(true);

    // Nested scrolling on both the refresh layout and the list lets them scroll together with a
    // parent container.
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setNestedScrollingEnabled(true);
    recyclerView.setFocusableInTouchMode(false);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void initListener() {
    // All three buttons route to onClick below, with this fragment as the listener.
    BindingClickHelper.bindClick(noClassButton, this);
    BindingClickHelper.bindClick(noLoginButton, this);
    BindingClickHelper.bindClick(moreClassText, this);
    // A pull reloads classes and posters; when offline, refreshClassList calls showRetry, which
    // ends the refresh animation.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        refreshClassList();
      }
    });
  }

  /**
   * The two goods-list jumps differ only in their source tag, "study_index" versus "home_page",
   * both using the current sku.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_ai_comm_list_nologin_bt) {
      Bundle bundle = new Bundle();
      bundle.putString("type", "duiaapp");
      bundle.putString("task", "finish");
      bundle.putString("scene", "other");
      bundle.putString("position", "r_bjyzc_otherregister");
      SchemeHelper.openScheme(61591, bundle);
    } else if (id == R.id.tv_ai_comm_list_noclass_bt) {
      // The long sku id is narrowed to int for this call.
      WapJumpUtils.jumpToGoodsList(activity, (int) CourseHelper.getSkuId(activity), "study_index");
    } else if (id == R.id.tv_ai_comm_list_more_class) {
      WapJumpUtils.jumpToGoodsList(activity, (int) CourseHelper.getSkuId(activity), "home_page");
    }
  }

  @Override
  public int getCreateViewLayoutId() {
    return R.layout.aqbank_fragment_class_list_comm_layout;
  }

  /**
   * Clears posterList and passes a ClassListBannerDataEvent carrying null data to
   * EventBusHelper.register.
   */
  @Override
  public void showNoNetwork() {
    posterList = null;
    EventBusHelper.register(new ClassListBannerDataEvent(null));
  }

  @Override
  public void onShareSubscribe(Disposable d) {
  }

  /**
   * Copies the class's today-course id, name and times (formatted as HH:mm) into the mock exam
   * bean, then starts mock live only when the room id matching its type is valid: type 1 needs a
   * CC room id and type 2 a live room id. For example, type 2 with an empty live room id shows the
   * "打开直播失败！" toast instead.
   */
  @Override
  public void showMockExam(ClassListBean classBean, MockExamBean classMockExamBean,
                           boolean mask) {
    classMockExamBean.setClassId(classBean.getClassId());
    classMockExamBean.setClassStartTime(DateUtils.formatTime(classBean.getTodayCourseStartTime(), "HH:mm"));
    classMockExamBean.setClassEndTime(DateUtils.formatTime(classBean.getTodayCourseEndTime(), "HH:mm"));
    classMockExamBean.setId(classBean.getTodayCourseId());
    classMockExamBean.setName(classBean.getTodayCourseName());
    if ((classMockExamBean.getType() == 1 && CommonUtils2.isValidString(classMockExamBean.getCcRoomId())) || (classMockExamBean.getType() == 2 &&
      CommonUtils2.isValidString(classMockExamBean.getLiveRoomId()))) {
      TormeVelFrameHelper.playMockLiving(classMockExamBean.getClassStartTime(), classMockExamBean.getClassEndTime(), classMockExamBean.getClassId(),
        classMockExamBean.getId(), classMockExamBean.getType(), classMockExamBean.getCcRoomId(), classMockExamBean.getPlayPass(), classMockExamBean.getGenseeId(),
        classMockExamBean.getName(), classMockExamBean.getAuthorityUserId(), classMockExamBean.getTeacherName(),
        classMockExamBean.getLiveRoomSignature(), 1, false, classMockExamBean.getRedpackNotice(), classBean.getSkuId());
    } else {
      ToastUtils.showCenterText("打开直播失败！");
    }
  }

  @Override
  public void setVipVisible(boolean flag) {
  }

  /**
   * Keeps adapter row 0 in step with the posters; any element 0 that is not a ClassListBean is
   * taken as the poster row. Null input removes an existing poster row. Non-null input replaces
   * it, or returns without notifying when both have the same toString. With rows [oldPosters, A,
   * B], new posters give [newPosters, A, B]. Before the adapter exists, only topPosters is stored,
   * and showClassList prepends it later.
   */
  @Override
  public void showPosters(List<PosterBean> posters) {
    if (posters == null) {
      if (topPosters == null) {
        return;
      }
      topPosters = null;
      if (adapter == null || adapter.getmDataArrayList().get(0) instanceof ClassListBean) return;
      adapter.getmDataArrayList().remove(0);
    } else {
      topPosters = posters;
      if (adapter == null) return;
      if (!(adapter.getmDataArrayList().get(0) instanceof ClassListBean)) {
        if (adapter.getmDataArrayList().get(0).toString().equals(topPosters.toString()))
          return;
        adapter.getmDataArrayList().remove(0);
      }
      adapter.getmDataArrayList().add(0, topPosters);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showLoading() {
    // Uses the child fragment manager so the dialog belongs to this fragment.
    loadingDialog.show(getChildFragmentManager(), null);
  }

  /**
   * State 4 shows only stateLayout, which then displays its spinner.
   */
  @Override
  public void showProgress() {
    viewState = 4;
    updateViewState();
    stateLayout.showLoading();
  }

  @Override
  public void showComplete() {
  }

  /**
   * State 3 shows only the refresh layout holding the list.
   */
  @Override
  public void hideProgress() {
    viewState = 3;
    updateViewState();
    stateLayout.showContent();
  }

  /**
   * The retry handler checks the network first: when offline it only toasts and stays on the error
   * view, otherwise it shows the spinner and reloads the class list but not the posters.
   */
  @Override
  public void showError() {
    viewState = 4;
    updateViewState();
    stateLayout.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!NetworkUtils2.isNetworkAvailable(activity.getApplicationContext())) {
          ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
          return;
        }
        showProgress();
        presenter.loadClassList();
      }
    });

  }

  @Override
  public void showOffline() {
  }

  /**
   * State 2 shows the no-class layout.
   */
  @Override
  public void showEmpty() {
    viewState = 2;
    updateViewState();
  }

  @Override
  public void showShareLoading() {
    if (shareLoadingDialog == null) {
      shareLoadingDialog = new ProgressDialog();
      shareLoadingDialog.setDismissOnTouchOutside(true);
      shareLoadingDialog.setMessage("加载中...");
    }
    shareLoadingDialog.show(getChildFragmentManager(), null);
  }

  /**
   * Does nothing if the share dialog was never created.
   */
  @Override
  public void hideShareLoading() {
    if (shareLoadingDialog != null) {
      shareLoadingDialog.dismiss();
    }
  }

  /**
   * Returns silently when the extra info is null. Interview classes (class type "INTERVIEW_CLASS",
   * any case) with type 2 only get a toast; other interview classes open chapter living. All other
   * classes open course living, with classChat == 1 passed as a boolean and the class type id as a
   * string. The enter-living event is tracked on both launch paths, but not after the toast.
   */
  @Override
  public void showClassInfo(ClassListBean classBean, CourseExtraInfoBean courseExtraInfoBean) {
    if (courseExtraInfoBean == null) return;

    if ("INTERVIEW_CLASS".equalsIgnoreCase(courseExtraInfoBean.getClassType())) {
      if (courseExtraInfoBean.getType() == 2) {
        ToastUtils.showCenter("请到官网上课");
        return;
      }
      LivingVodHelperProxy.toMNChapterLiving(classBean.getClassId(), classBean.getTodayCourseId(), courseExtraInfoBean);

    } else {
      TormeVelFrameHelper.playCourseLiving(false, 0, classBean.getClassId(), classBean.getTodayCourseId(),
        classBean.getClassTypeTitle(), courseExtraInfoBean.getScheduleChapterName()
        , courseExtraInfoBean.getScheduleLectureName(), courseExtraInfoBean.getStartTime(),
        courseExtraInfoBean.getEndTime(), "" + classBean.getClassTypeId(), classBean.getClassChat() == 1,
        classBean.getRedpackNotice(), courseExtraInfoBean.getType(), courseExtraInfoBean, classBean.getSkuId());
    }
    EventTracker.trackEnterCourseLiving("班级列表", "1");
  }

  /**
   * Hides all four containers, then shows one: 4 shows stateLayout, 3 the list, 2 the no-class
   * layout, and any other value, including 1 and the default 0, the no-login layout.
   */
  private void updateViewState() {
    noClassLayout.setVisibility(View.GONE);
    noLoginLayout.setVisibility(View.GONE);
    refreshLayout.setVisibility(View.GONE);
    stateLayout.setVisibility(View.GONE);

    if (viewState == 4) {
      stateLayout.setVisibility(View.VISIBLE);
    } else if (viewState == 3) {
      refreshLayout.setVisibility(View.VISIBLE);
    } else {
      (viewState == 2 ? noClassLayout : noLoginLayout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * When offline, showRetry stops a running refresh header so it does not hang.
   */
  private void refreshClassList() {
    if (!NetworkUtils2.isNetworkAvailable(activity.getApplicationContext())) {
      ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
      showRetry();
    } else {
      presenter.loadClassList();
      presenter.loadPosters();
    }
  }

  /**
   * Other popups are forbidden through PuwManager while this dialog is open, and re-allowed by the
   * dismiss listener on every dismiss path. The delete button dismisses first, then deletes by
   * classStudentId; the result arrives in showCourseName.
   */
  private void showExpiredClassDialog(final ClassListBean classBean) {
    final TwoBtContentDialog contentDialog = TwoBtContentDialog.create(false, false, Gravity.CENTER);
    contentDialog.setDismissListener(
      new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
          PuwManager.getInstance().allowShow();
        }
      }
    );
    contentDialog.setContent("该班级已过期，不能继续学习")
      .setActionLeft("取消")
      .setActionRight("删除班级")
      .setRightColor(R.color.cl_E1BB69)
      .setRightListener(new ClickListener() {
        @Override
        public void onClick(View v) {
          contentDialog.dismiss();
          presenter.deleteClass(classBean.getClassStudentId());
        }
      })
      .show(getChildFragmentManager(), "");
    PuwManager.getInstance().forbidShow();
  }

  /**
   * Data is cast to ClassListBean. Clicks are dispatched on ItemClickType, and the order of the
   * checks matters.
   */
  @Override
  public void OnItemClick(int position, Object Data, int ItemClickType) {
    ClassListBean classListBean = (ClassListBean) Data;

    // These click types are fully handled in this block and return; expired classes with
    // classCourseType 8 go to the presenter, and the rest get the expired-class dialog.
    if (ItemClickType == 16711940) {
      ToastUtils.showCenter(getString(R.string.cyleria_leave_class_tip));
      return;
    } else if (ItemClickType == 16711942) {
      ToastUtils.showCenter(getString(R.string.cyleria_pay_past_tip));
      return;
    } else if (ItemClickType == 16711939 || ItemClickType == 16711957) {
      if (classListBean.getClassCourseType() == 8) {
        presenter.handleExpiredClass(classListBean);
      } else {
        showExpiredClassDialog(classListBean);
      }
      return;
    }

    // There is no return here, so after the payment jump the click continues to the intercept
    // check and the branches below.
    if (ItemClickType == 16711956) {
      PayInstalmentHelper.jumpToPaymentOrder(activity, classListBean.getOrderId() + "");
    }

    // For course type 0, a non-zero result from isNeedIntercept opens the course home page
    // whatever the click type was.
    if (classListBean.getCourseType() == 0 && ClassListFiltHelper.getInstance()
      .isNeedIntercept(classListBean.getClassStudentId(), classListBean.getClassOpenNoticeStatus(), classListBean.getAgreementStatus(),
        classListBean.getAgreementType(), classListBean.getInsuranceId()) != 0) {
      Intent intent = new Intent(getActivity(), CourseHomeActivity.class);
      intent.putExtra("classId", classListBean.getClassId());
      intent.putExtra("classBean", classListBean);
      startActivity(intent);
      return;
    }

    // Course type 1 opens SpecialActivity and every other type opens CourseHomeActivity, both with
    // the same classId and classBean extras.
    if (ItemClickType == 16715793) {
      if (classListBean.getCourseType() == 1) {
        Intent intent = new Intent(activity, SpecialActivity.class);
        intent.putExtra("classId", classListBean.getClassId());
        intent.putExtra("classBean", classListBean);
        startActivity(intent);
      } else {
        Intent intent = new Intent(activity, CourseHomeActivity.class);
        intent.putExtra("classId", classListBean.getClassId());
        intent.putExtra("classBean", classListBean);
        startActivity(intent);
      }
    } else if (ItemClickType == 16711941) {
      // Actions that call the presenter check the network first and only toast when it is
      // unavailable.
      if (!NetworkUtils2.isNetworkAvailable(activity)) {
        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
        return;
      }
      presenter.requestConsultation(classListBean);
    } else if (ItemClickType == 16711938) {
      if (!NetworkUtils2.isNetworkAvailable(activity)) {
        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
        return;
      }
      presenter.activateClass(classListBean, false);
    } else if (ItemClickType == 16711945) {
      UrlHostHelper.jumpToAppointmentDetail(activity, classListBean.getClassStudentId() + "");
    } else if (ItemClickType == 16711944) {
      UrlHostHelper.jumpToAppointmentList(activity, classListBean.getClassStudentId() + "");
    } else if (ItemClickType == 16711943) {
      if (!NetworkUtils2.isNetworkAvailable(activity)) {
        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
        return;
      }
      // Service opens only when hasService is 1, and is keyed by sku and class schedule id.
      if (classListBean.getHasService() == 1) {
        SobotHelper.serviceByNet(activity, 15855875, classListBean.getSkuId(), AQbankCourseRightFragment.this,
          classListBean.getClassScheduleId() + "");
      } else {
        ToastUtils.showCenter("暂未开通教务服务");
      }
    }
  }

  @Override
  public void OnItemLongClick(int position, ClassListBean classListBean, int type) {

  }

  /**
   * Only ends a running refresh animation; viewState is left unchanged.
   */
  @Override
  public void showRetry() {
    if (refreshLayout.getState() == RefreshState.Refreshing) {
      refreshLayout.finishRefresh();
    }
  }

  /**
   * Handles the result of deleteClass, where an invalid (empty) errorMsg means success; any other
   * message is shown as a toast.
   */
  @Override
  public void showCourseName(long classId, String errorMsg) {
    if (!CommonUtils2.isValidString(errorMsg)) {
      ToastUtils.showCenter("删除成功");

      int deleteSize = adapter.removeClassById(classId);
      // When the adapter reports as many removed rows as there are posters, the page goes empty;
      // for example, one poster and removeClassById returning 1 shows state 2.
      int posterSize = topPosters != null ? topPosters.size() : 0;
      if (posterSize == deleteSize) {
        //如果删除数量和海报数量匹配【取决于海报显示逻辑，显示逻辑改了，逻辑也要改】，显示空状态
        showEmpty();
      }

      ClassListBean delete = null;
      // Matches on classStudentId because deleteClass was called with that id.
      for(ClassListBean classListBean : classList){
        if(classListBean.getClassStudentId() == classId){
          delete = classListBean;
          break;
        }
      }
      if(delete != null) {
        classList.remove(delete);
      }

      // After the last class is removed, the empty page is shown and the list is reloaded from the
      // presenter.
      if (classList.size() == 0) {
        showEmpty();
        presenter.loadClassList();
      }
    } else {
      ToastUtils.showCenter(errorMsg);
    }
  }

  /**
   * The first list for a user also starts a poster load. Classes with isShow == 1 are dropped. An
   * empty result shows state 2. A result with the same size that is contained in the current
   * classList returns early, leaving viewState unchanged.
   */
  @Override
  public void showClassList(List<ClassListBean> classes) {
    if (!dataLoaded) {
      presenter.loadPosters();
      dataLoaded = true;
    }
    List<ClassListBean> filteredClasses = new ArrayList<>();
    for (final ClassListBean classListBean : classes) {
      if (classListBean.getIsShow() != 1) {
        filteredClasses.add(classListBean);
      }
    }
    if (!CommonUtils2.isListNotEmpty(filteredClasses)) {
      showEmpty();
      return;
    }
    if (CommonUtils2.isListNotEmpty(classList) && classList.size() == filteredClasses.size() && classList.containsAll(filteredClasses)) {
      return;
    }
    classList = new ArrayList<>();
    classList.addAll(filteredClasses);

    // The adapter rebuild is posted to the RecyclerView's queue, so it runs after viewState is set
    // to 3 below. Two posters plus classes A and B give three rows: [posters, A, B].
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        if (!CommonUtils2.isListNotEmpty(classList)) {
          showEmpty();
          return;
        }
        List<Object> topList = new ArrayList<>();
        if (topPosters != null) {
          topList.add(topPosters);
        }
        topList.addAll(classList);

        if (adapter == null) {
          adapter = new ClassListAdapter(activity, topList,
            AQbankCourseRightFragment.this, AQbankCourseRightFragment.this);
          recyclerView.setAdapter(adapter);
        } else {
          adapter.getmDataArrayList().clear();
          adapter.getmDataArrayList().addAll(topList);
          adapter.notifyDataSetChanged();
        }
      }
    });
    // Switches to the list state right after queuing the rebuild.
    TormeVelFrameHelper.getInstance().handleClassHomeTip();
    viewState = 3;
    updateViewState();
  }

  @Override
  public void hideLoading() {
    loadingDialog.dismiss();
  }

  /**
   * When true, shows the planner-contact dialog, where both buttons report a consultation for the
   * presenter's current class (the left with final argument 2, the right with 1). When false, it
   * reuses the expired-class dialog for the current class, if there is one.
   */
  @Override
  public void setLive(boolean isLive) {
    if (isLive) {
      final TwoBtTitleDialog titleDialog = TwoBtTitleDialog.create(false, false, Gravity.CENTER);
      titleDialog.setDismissListener(
        new DialogInterface.OnDismissListener() {
          public void onDismiss(DialogInterface dialog) {
            PuwManager.getInstance().allowShow();
          }
        }
      );
      titleDialog.setTitle("联系学习规划师\n" +
        "课程质保期可延长7天")
        .setActionLeft("取消")
        .setActionRight("联系规划师")
        .setLine(2)
        .setRightColor(R.color.cl_e3be77)
        .setLeftListener(new ClickListener() {
          @Override
          public void onClick(View v) {
            if (presenter.getCurrentClass() != null) {
              XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index", "c_lbbjgqzx_studyconsult", "econsult", ServerTime.getCurrentTime() + "", UserSession.getUserId() + "", UserSession.getUserMobile(), "-1", 5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 2);
            }
          }
        })
        .setRightListener(new ClickListener() {
          @Override
          public void onClick(View v) {
            titleDialog.dismiss();
            ToastUtils.showCenter("3小时内学习规划师会联系你");
            if (presenter.getCurrentClass() != null) {
              XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index", "c_lbbjgqzx_studyconsult", "econsult", ServerTime.getCurrentTime() + "", UserSession.getUserId() + "", UserSession.getUserMobile(), "-1", 5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 1);
            }
          }
        })
        .show(getChildFragmentManager(), "");
      // Popups stay forbidden until the dismiss listener re-allows them.
      PuwManager.getInstance().forbidShow();
    } else {
      if (presenter.getCurrentClass() != null) {
        showExpiredClassDialog(presenter.getCurrentClass());
      }
    }
  }

  /**
   * Only event type 6 is handled. A user change takes precedence; otherwise, on pages below state
   * 3 (no login, no class, or the initial 0), the sku is checked to update button visibility.
   * Events in states 3 and 4 are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiverEvent(ReceiverEvent event) {
    if (event.eventType == 6 && presenter != null) {
      if (checkUserChanged()) {
        return;
      }
      if (viewState < 3) {
        // update baoban visibility
        checkSkuChanged();
        return;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
  }

  /**
   * A user change starts its own reload, so the method returns; otherwise the list is reloaded on
   * every resume except on the not-logged-in page.
   */
  @Override
  public void onResume() {
    super.onResume();
    paused = false;
    if (checkUserChanged()) {
      return;
    }
    if (viewState != 1) { // not login
      presenter.loadClassList();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }

  /**
   * Updates visibility only when the sku differs from the cached one. For example, cached 0 and
   * current 5 updates visibility and caches 5; a later event still at 5 does nothing.
   */
  private void checkSkuChanged() {
    if (activity != null) {
      if (cachedSkuId != CourseHelper.getSkuId(activity)) {
        updateBaobanVisibility();
        cachedSkuId = CourseHelper.getSkuId(activity);
      }
    }
  }

  /**
   * 当user变化时，进行相应的处理
   *
   * @return 如果user变化，返回true
   */
  private boolean checkUserChanged() {
    // When a user was known before (any id other than 0, including the initial -1) and the session
    // has no positive student id, the student id is fetched over the network.
    if (currentUserId != 0 && UserSession.getStudentId() <= 0) {
      TormeVelFrameHelper.getInstance().getStduentIdByNet(null);
    }
    // The initial -1 never equals a session id, so the first call always resets here; a logged-out
    // id of 0 gives state 1 and the no-login layout, and any other id gives state 4 and a list
    // load with progress shown.
    if (currentUserId != UserSession.getUserId()) {
      presenter.reset();
      this.classList = new ArrayList<>();
      this.dataLoaded = false;
      currentUserId = UserSession.getUserId();
      if (currentUserId == 0L) {
        viewState = 1;
      } else {
        viewState = 4;
        presenter.setShowProgress(true);
        presenter.loadClassList();
      }
      updateViewState();
      return true;
    }
    return false;
  }

  /**
   * Both branches pick noClassButton and only the status differs; moreClassText always takes the
   * same status.
   */
  private void updateBaobanVisibility() {
    View v;
    int status;
    if (TormeVelFrameHelper.getInstance().isSkuHasBaoban()) {
      v = noClassButton;
      status = View.VISIBLE;
    } else {
      v = noClassButton;
      status = View.GONE;
    }
    v.setVisibility(status);
    moreClassText.setVisibility(status);
  }
}
