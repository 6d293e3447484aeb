/*
 * Shows a list of open classes for one sku. Classes passed in as JSON under "homeData", or fetched
 * through OpenClassPresenter, are split into today's and upcoming groups, and those groups are
 * placed ahead of the notice list the presenter delivers. The presenter is built in
 * initDataBeforeView and reports back through the RecentNoticeView callbacks. onClassesLoaded
 * reclassifies and redraws with the last notice list kept in displayList, so the class load and
 * the notice load can finish in either order. Item taps are routed by a type code to the detail
 * page, subscribing, the OpenClassManager listener or presenter.checkLivingRed, and a result
 * returned from the detail page patches the matching row in place.
 */
package com.evdanix.opencourse.recent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.opencourse.other.DateHeaderDecoration;
import com.evdanix.opencourse.other.ItemClickListener;
import com.evdanix.opencourse.other.OpenClassHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.dialog.OneBtTitleContentDialog;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.callback.ShareCallback;

import io.reactivex.disposables.Disposable;

import app.popup.PuwManager;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;
import app.openclass.state.OpenClassManager;
import app.openclass.OpenClassPresenter;
import app.notice.OpenCourseNoticeAdapter;
import app.util.CommonUtils2;
import app.util.DateUtils;
import view.RecentNoticeView;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentNoticeActivity extends DActivity implements TitleView.ClickListener,
    RecentNoticeView, ItemClickListener, ShareCallback {
  private TitleView titleView;
  private RecyclerView recyclerView;
  private View noticeTopView;
  private ProgressFrameLayout stateLayout;
  private View rightRedDot;
  /**
   * Whether the title's right icon acts as a reset (true) or a share button (false). It is set
   * from checkTime(skuId) in initView.
   */
  private boolean subscribed;
  /**
   * Holds the user id seen at the last class-list load, not a date. onResume compares it with the
   * current id to decide whether to reload.
   */
  private long lastSyncDate;

  /**
   * Raw classes from the intent JSON or from onClassesLoaded. When it is null, showNotices adds no
   * class rows.
   */
  private List<OpenClassesEntity> classes;

  /**
   * Grouped rows built by classifyClasses from classes starting today, or null when there are
   * none. It is mixed with String entries, which the header decoration and the offset estimate
   * treat as date headers.
   */
  private List<Object> todayClasses;
  private List<Object> upcomingClasses;
  /**
   * The list last passed to showNotices, kept before the copy is made. onClassesLoaded redraws
   * with it.
   */
  private List<Object> displayList;

  private OpenClassPresenter presenter;
  private OpenCourseNoticeAdapter adapter;
  private long skuId;
  private boolean replayEnabled;
  private ProgressDialog shareDialog;
  private Disposable shareDisposable;

  @Override public void findView(View view, Bundle bundle) {
    titleView = (TitleView) FBIA(R.id.title_recent_notice);
    recyclerView = (RecyclerView) FBIA(R.id.rlv_recent_notice);
    noticeTopView = FBIA(R.id.iv_notice_top);
    rightRedDot = FBIA(R.id.v_right_red);
    stateLayout = (ProgressFrameLayout) FBIA(R.id.state_layout);
  }

  @Override public int getCreateViewLayoutId() {
    return R.layout.oci_activity_home_recent_notice;
  }

  @Override public void initDataAfterView() {
    presenter.loadClassList(skuId);
    // Records whose data was just requested, so onResume reloads only after the logged-in user
    // changes.
    lastSyncDate = UserSession.getUserId();
  }

  @Override public void initDataBeforeView() {
    presenter = new OpenClassPresenter(this);
    String classesString = getIntent().getStringExtra("homeData");
    // The default of -1 means the extra is missing. Any value of zero or below is then replaced by
    // the sku from CourseHelper.
    skuId = getIntent().getLongExtra("skuId", -1);
    // Without "homeData", classes stay null until the presenter delivers them through
    // onClassesLoaded.
    if (CommonUtils2.isValidString(classesString)) {
      classes = new Gson().fromJson(classesString, new TypeToken<List<OpenClassesEntity>>() {
      }.getType());
      classifyClasses();
    }
    if (skuId <= 0) {
      skuId = CourseHelper.getSkuId(this);
    }
    // For app type 1, replay depends on the online config value. Boolean.parseBoolean returns
    // false for null or for anything other than "true" in any case, so a missing key turns replay
    // off. Other app types always allow replay.
    if (AppConfig.getAppType() == 1) {
      replayEnabled = Boolean.parseBoolean(
          OnlineConfigManager.getInstance().getConfigValue(this, "open_course_able_replay"));
    } else {
      replayEnabled = true;
    }
  }

  @Override public void initListener() {
    BindingClickHelper.bindClick(noticeTopView, this);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Shows the back-to-top button only after the estimated scroll passes two screen heights.
        noticeTopView.setVisibility(measureScrolledOffset() > 2 * DensityUtil.getScreenHeight(
            RecentNoticeActivity.this) ? View.VISIBLE : View.GONE);
      }
    });
  }

  @Override public void initView(View view, Bundle bundle) {
    titleView.setBgColorRes(R.color.cl_ffffff)
        .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, 10, 17, new TitleView.ClickListener() {
          @Override public void onClick(View v) {
            finish();
          }
        })
        .setMiddleText(getString(R.string.oci_home_recent_notice), 18, R.color.cl_333333);
    // The right icon exists only while the OpenClassManager listener reports open. Otherwise the
    // title has no right action, and onResume also leaves the red dot alone.
    if (OpenClassManager.getInstance().getListener().isOpen()) {
      subscribed = OpenClassManager.getInstance().getListener().checkTime(skuId);
      titleView.setRightImage(subscribed ? R.drawable.oci_v453_ic_home_zx : R.drawable.oci_v489_ic_home_share,
          22, 22, new TitleView.ClickListener() {
            @Override public void onClick(View v) {
              if (subscribed) {
                OpenClassManager.getInstance().getListener().reset();
              } else {
                // Passes this activity as the ShareCallback, so the share flow drives
                // showShareLoading, onShareSubscribe and hideShareLoading here.
                OpenClassHelper.shareOpenClass(RecentNoticeActivity.this, RecentNoticeActivity.this);
              }
            }
          });
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 27 is the one OnItemClick uses to open the detail page. Only result code 72
    // carries an updated class back.
    if (requestCode == 27 && resultCode == 72) {
      OpenClassesEntity temp = null;
      String entity = data.getStringExtra("open_course");
      if (CommonUtils2.isValidString(entity)) {
        temp = new Gson().fromJson(entity, OpenClassesEntity.class);
      }
      if (adapter != null) {
        List<Object> objects = adapter.getDatas();
        if (temp != null && CommonUtils2.isListNotEmpty(objects)) {
          for (Object object : objects) {
            if (object instanceof OpenClassesEntity) {
              OpenClassesEntity openClassesEntity = (OpenClassesEntity) object;
              // Rows are matched by id, and only the subscribe count and state are copied. The
              // loop returns at the first match, so at most one row changes.
              if (openClassesEntity.getId() == temp.getId()) {
                openClassesEntity.setSubscribeNum(temp.getSubscribeNum());
                openClassesEntity.setState(temp.getState());
                onSubscribeNumChanged(openClassesEntity.getSubscribeNum());
                return;
              }
            }
          }
        }
      }
    }
  }

  // Estimates the scrolled distance from fixed header and item heights
  public int measureScrolledOffset() {
    // Sums 55dp for each String header row and 95dp for each other row, from position 0 through
    // the first visible one. For example, with rows [header, class, class] and first visible item
    // 2, the total is 55 + 95 + 95 = 245dp. If no item is visible, findFirstVisibleItemPosition
    // returns -1, the loop is skipped and the result is 0.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    List<Object> datas = adapter.getDatas();
    int scrolledOffset = 0;
    for (int i = 0; i <= firstVisibleItem; i++) {
      scrolledOffset += DensityUtil.dp2px(this, datas.get(i) instanceof String ? 55.0F : 95.0F);
    }
    return scrolledOffset;
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_notice_top) {
      // Runs after pending layout. scrollToPosition jumps to the first row, and scrollTo resets
      // the view's own offset.
      noticeTopView.post(new Runnable() {
        @Override public void run() {
          recyclerView.scrollToPosition(0);
          recyclerView.scrollTo(0, 0);
        }
      });
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (OpenClassManager.getInstance().getListener().isOpen() && subscribed) {
      String type = OpenClassManager.getInstance().getListener().getStatusText();
      // Status text "1" lights the dot from getStatus and "2" from getCount. Any other text leaves
      // the dot as it was.
      if (type.equals("1")) {
        if (OpenClassManager.getInstance().getListener().getStatus() != 0) {
          rightRedDot.setVisibility(View.VISIBLE);
        } else {
          rightRedDot.setVisibility(View.GONE);
        }
      } else if (type.equals("2")) {
        if (OpenClassManager.getInstance().getListener().getCount() != 0) {
          rightRedDot.setVisibility(View.VISIBLE);
        } else {
          rightRedDot.setVisibility(View.GONE);
        }
      }
    }
    // A different user id means the previous class list belongs to someone else, so it is fetched
    // again.
    if (lastSyncDate != UserSession.getUserId()) {
      presenter.loadClassList(skuId);
      lastSyncDate = UserSession.getUserId();
    }
    // The notice list is requested on every resume, and its result arrives through showNotices or
    // showEmptyState.
    presenter.loadOpenClasses((int) skuId);
  }

  @Override public void showLoading() {
    setLoadingLayoutState(0);
  }

  @Override public void showContent() {
    setLoadingLayoutState(1);
  }

  @Override public void showEmptyState() {
    // With classes known, an empty notice list still shows the class rows through
    // showNotices(null).
    if (classes == null) {
      stateLayout.showEmpty(R.drawable.oci_v3_0_ic_openclass_empty, "今日无课", "", null);
    } else {
      showNotices(null);
    }
  }

  @Override public void showNotices(List<Object> notices) {
    showContent();
    displayList = notices;
    // Null notices with no classes gives the empty page. Null notices with classes gives class
    // rows only.
    if (notices == null) {
      if (classes == null) {
        stateLayout.showEmpty(R.drawable.oci_v3_0_ic_openclass_empty, "今日无课", "", null);
        return;
      } else {
        notices = new ArrayList<>();
        if (todayClasses != null) {
          // Each group is inserted at index 0, so the upcoming group ends up ahead of today's
          // group, and any presenter notices follow both.
          notices.addAll(0, todayClasses);
        }
        if (upcomingClasses != null) {
          notices.addAll(0, upcomingClasses);
        }
      }
    } else {
      // The page shows a copy, so displayList keeps the presenter's list and a later call passing
      // it shows each class once.
      notices = new ArrayList<>(notices);
      if (classes != null) {
        if (todayClasses != null) {
          notices.addAll(0, todayClasses);
        }
        if (upcomingClasses != null) {
          notices.addAll(0, upcomingClasses);
        }
      }
    }
    // An empty result does not call stateLayout.showContent here.
    if (CommonUtils2.isListNotEmpty(notices)) {
      stateLayout.showContent();
    }
    if (adapter == null) {
      // The decoration keeps this first list. For a row it walks back to the nearest String entry
      // and uses that as the header text, or "" if there is none. For example, in [header, A, B],
      // position 2 yields the header.
      final List<Object> source = notices;
      adapter = new OpenCourseNoticeAdapter(this, notices, this);
      recyclerView.setAdapter(adapter);
      recyclerView.addItemDecoration(
          new DateHeaderDecoration(this, new DateHeaderDecoration.HeaderTextProvider() {
            @Override public String getHeaderText(int position) {
              for (int i = position; i >= 0; i--) {
                if (source.get(i) instanceof String) {
                  return (String) source.get(i);
                }
              }
              return "";
            }
          }));
    } else {
      // Refills the adapter's own list in place instead of creating a new adapter, so the existing
      // adapter and decoration stay attached.
      if (notices != adapter.getDatas()) {
        adapter.getDatas().clear();
        adapter.getDatas().addAll(notices);
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onClassesLoaded(List<OpenClassesEntity> classesEntities) {
    classes = classesEntities;
    classifyClasses();
    // Redraws with the last notice list, or with class rows only if no notices have arrived yet.
    showNotices(displayList);
  }

  @Override public void OnItemClick(int position, Object object, int type) {
    // Type 0 opens the detail page for a result handled in onActivityResult. Type 1 toggles the
    // subscription, or opens the login scheme when logged out. Types 2 and 3 go to the
    // OpenClassManager listener. Type 4 asks the presenter for living-red data.
    if (type == 0) {
      startActivityForResult(new Intent(this, OpenCourseDetailActivity.class).putExtra("open_course", new Gson().toJson((OpenClassesEntity) object)), 27);
    } else if (type == 1) {
      if (UserSession.isLogin()) {
        OpenClassesEntity openClassesEntity = (OpenClassesEntity) adapter.getDatas().get(position);
        // The row is read from the adapter at position, not from object. The third argument is 1
        // when the class state is 1 and 0 otherwise.
        presenter.toggleSubscribe(skuId, openClassesEntity, openClassesEntity.getState() == 1 ? 1 : 0);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "finish");
        bundle.putString("scene", "home_page");
        bundle.putString("position", "r_syzcwz_homeregister");
        SchemeHelper.openScheme(61591, bundle);
      }
    } else if (type == 2) {
      OpenClassManager.getInstance().getListener().updateEntity((OpenClassesEntity) object);
    } else if (type == 3) {
      if (replayEnabled) {
        OpenClassManager.getInstance().getListener().bindEntity((OpenClassesEntity) object);
      } else {
        OneBtTitleContentDialog dialog = OneBtTitleContentDialog.newInstance(true,true, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            PuwManager.getInstance().allowShow();
          }
        });
        dialog.setTitleTv("本场直播课已结束").setContentTv("课程回放请联系学习规划师\n或关注示例学堂公众号领取听课权限").setActionTv("知道了").setContentStyle(1).setActionTvColor(R.color.cl_00c693).show(getSupportFragmentManager(), "");
        // Popups stay blocked while the dialog is shown, and the dismiss listener lifts the block
        // again.
        PuwManager.getInstance().forbidShow();
      }
    } else if (type == 4) {
      presenter.checkLivingRed();
    }
  }

  @Override public void showLivingRedDialog(ArrayList<String> strings) {
    if (CommonUtils2.isListNotEmpty(strings)) {
      // An empty or null list from the presenter is reported as a network error instead of showing
      // an empty dialog.
      CourseLivingRedDialog.newInstance(true,false,Gravity.CENTER).setData(strings).show(getSupportFragmentManager(), null);
    } else {
      ToastUtils.showCenter(getString(R.string.str_duia_tc_net_error_tip));
    }
  }

  @Override public void onSubscribeNumChanged(int subscribeNum) {
    adapter.notifyDataSetChanged();
  }

  @Override public void RequestInterfaceAgain() {
    // Also refreshes lastSyncDate to the current user id.
    initDataAfterView();
  }

  @Override public void showShareLoading() {
    // The dialog is built once and reused. Dismissing it disposes any pending share subscription
    // and clears the field, which cancels the share work.
    if(shareDialog == null){
      shareDialog = new ProgressDialog();
      shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          if (shareDisposable != null) {
            shareDisposable.dispose();
            shareDisposable = null;
          }
        }
      });
      shareDialog.setTouchCancelable(true);
      shareDialog.setDialogText("加载中...");
    }
    shareDialog.show(getSupportFragmentManager(),null);
  }

  @Override public void hideShareLoading() {
    if(shareDialog != null){
      shareDialog.dismiss();
    }
  }

  @Override public void onShareSubscribe(Disposable disposable) {
    // Disposes the previous subscription before storing the new one, so at most one is held.
    if(shareDisposable != null){
      shareDisposable.dispose();
    }
    shareDisposable = disposable;
  }

  // Splits the classes into today's and upcoming ones, each turned into a sectioned list
  private void classifyClasses(){
    // Day start of server time, compared by exact equality with each class's start date. Any other
    // date, earlier or later, is treated as upcoming.
    long serverDate = DateUtils.getDayStart(ServerTime.getCurrentTime());
    List<OpenClassesEntity> today = new ArrayList<>();
    List<OpenClassesEntity> future = new ArrayList<>();
    if(classes != null){
      for (OpenClassesEntity c : classes) {
        if (c.getStartDate() == serverDate) {
          today.add(c);
        } else {
          future.add(c);
        }
      }
      if (today.size() > 0) {
        // Today's classes are ordered by OpenClassHelper.sortByStateSimple before grouping.
        todayClasses = OpenClassHelper.groupByDate(OpenClassHelper.sortByStateSimple(today));
      } else {
        todayClasses = null;
      }
      if (future.size() > 0) {
        Collections.sort(future, new Comparator<OpenClassesEntity>() {
          @Override public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
            // Upcoming classes are ordered by start date, and classes on the same date by their
            // parsed start time.
            return o1.getStartDate() == o2.getStartDate() ? Integer.compare(DateUtils.parseTimeValue(o1.getStartTime()),
                DateUtils.parseTimeValue(o2.getStartTime())) : Long.compare(o1.getStartDate(), o2.getStartDate());
          }
        });
        upcomingClasses = OpenClassHelper.groupByDate(future);
      } else {
        // Empty groups are set to null, which showNotices skips.
        upcomingClasses = null;
      }
    } else {
      todayClasses = null;
      upcomingClasses = null;
    }
  }
}
