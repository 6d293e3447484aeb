/*
 * Shows the user's task list and routes a tapped task either to completion or to the screen where
 * it can be done. A TaskPresenter is created with this activity as its view and is asked to load
 * tasks half a second after every resume. showTasks is the view callback that fills the
 * TaskAdapter or switches to the all-done image. Row taps come back through onItemUpdated: status
 * 1 goes to the presenter's finishTask, and status 0 opens a destination picked by task id.
 * showTaskCount marks one row with status 2 in place, and a prompt dialog appears on the first
 * visit only.
 */
package com.evdanix.integral.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.integral.R;
import com.evdanix.integral.dialog.DialogClick;
import com.evdanix.integral.dialog.WarmPromptDialog;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.integral.helper.IntegralFreeLoginHelper;
import com.evdanix.integral.ui.presenter.TaskPresenter;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.TitleView;

import java.util.List;

import integral.adapter.TaskAdapter;
import app.integral.ItemUpdateListener;
import app.integral.UserTaskView;
import util.PreferenceUtils;

/**
   * @类说明 任务中心
   */
  public class IntegralTasksCenterActivity extends DActivity implements UserTaskView, ItemUpdateListener<UserTaskEntity> {
      TitleView titleView;
      RecyclerView tasksRecyclerView;
      /**
       * Shown when the task list has entries and hidden for an empty or null list; allDoneImage is
       * its counterpart for an empty list (see showTasks).
       */
      FrameLayout emptyContainer;
      ImageView   allDoneImage;
      TaskPresenter tasksPresenter;
      TaskAdapter   tasksAdapter;

      @Override public int getCreateViewLayoutId() {
          return R.layout.intg_activity_integral_taskscenter;
      }

      @Override public void initDataBeforeView() {
          // The presenter gets this activity as its view; onResume and onItemUpdated both use it,
          // so it must be set before either runs.
          tasksPresenter = new TaskPresenter(this);

      }

      @Override public void findView(View view, Bundle savedInstanceState) {
          titleView=(TitleView)FBIA(R.id.title_view);
          tasksRecyclerView=(RecyclerView)FBIA(R.id.rv_integral_task);
          emptyContainer=(FrameLayout)FBIA(R.id.f_tasks);
          allDoneImage= (ImageView) FBIA(R.id.iv_tasks_allok);
      }

      @Override public void initDataAfterView() {
          showWarmPromptOnce();
      }
      /**
       * The flag is stored as the string "true" under key warmshow, and any other value, including
       * the empty default on a first run, shows the dialog. It is written before the dialog is
       * shown, so the prompt appears at most once even if the user leaves without dismissing it.
       */
      private void showWarmPromptOnce() {
          String isShow = PreferenceUtils.getStringWithDefault(this,
                  "duia_intg", "warmshow", "");
          if (!isShow.equals("true")) {
              PreferenceUtils.putString(this, "duia_intg", "warmshow", "true");
              WarmPromptDialog.getInstance()
                      .setClick(new DialogClick() {
                          @Override
                          public void click() {
                          }
                      })
                      .show(getSupportFragmentManager(), "");
          }
      }
      @Override public void initListener() {

      }

      @Override public void initView(View view, Bundle savedInstanceState) {
          // The back arrow closes the screen, and the right-hand text opens the task explanation
          // page.
          titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          })
                  .setMiddleText("任务中心", 18, R.color.cl_303133)
                  .setRightText("任务说明", R.color.cl_999999, 13, 15, new TitleView.TitleClickListener() {
                      @Override
                      public void onClick(View view) {
                          IntegralFreeLoginHelper.jumpToTaskExplain(IntegralTasksCenterActivity.this);
                      }
                  });
          // This activity is passed for both arguments; it is the ItemUpdateListener whose
          // onItemUpdated handles row actions.
          tasksAdapter=new TaskAdapter(this,this);
          LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
          manager.setSmoothScrollbarEnabled(true);
          manager.setAutoMeasureEnabled(true);
          // Fixed size tells RecyclerView that content changes do not alter its own dimensions,
          // and with nested scrolling off the list does not hand scroll events to a parent.
          tasksRecyclerView.setHasFixedSize(true);
          tasksRecyclerView.setNestedScrollingEnabled(false);
          tasksRecyclerView.setLayoutManager(manager);
          tasksRecyclerView.setAdapter(tasksAdapter);
      }

      @Override public void onClick(View v) {

      }


      /**
       * Three states: a non-empty list is given to the adapter and its container is shown; an
       * empty list hides the container and shows the all-done image, leaving the adapter's
       * previous rows in place but hidden; null hides both views.
       */
      @Override
      public void showTasks(List<UserTaskEntity> taskEntityList) {
          if (taskEntityList!=null){
              if (taskEntityList.size()>0){
                  allDoneImage.setVisibility(View.GONE);
                  emptyContainer.setVisibility(View.VISIBLE);
                  tasksAdapter.setData(taskEntityList);
              }else {
                  emptyContainer.setVisibility(View.GONE);
                  allDoneImage.setVisibility(View.VISIBLE);
              }
          }else {
              allDoneImage.setVisibility(View.GONE);
              emptyContainer.setVisibility(View.GONE);
          }

      }

      /**
       * Sets status 2 on the row at currentPosition and redraws only that row, so the list is not
       * reloaded. The position must be a valid index into the adapter's data or get throws; the
       * null check only covers a call made before initView has created the adapter.
       */
      @Override
      public void showTaskCount(int currentPosition) {
          if (tasksAdapter!=null){
              tasksAdapter.data.get(currentPosition).setUserTaskStatus(2);
              tasksAdapter.notifyItemChanged(currentPosition);
          }
      }

      @Override
      public void onResume() {
          super.onResume();
          // A Handler built with no looper argument posts to the calling thread's looper, which
          // here is the main thread. Tasks reload 500 ms after every resume, so returning from any
          // screen opened by a task refreshes the list; a pause within that delay does not cancel
          // the post.
          Handler handler=new Handler();
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  tasksPresenter.loadTasks();

              }
          },500);
      }

      /**
       * A null entity is ignored. Status 1 is handed to the presenter together with the type, and
       * nothing else runs. Status 0 opens a destination chosen by task id. Any other status, such
       * as the 2 set by showTaskCount, does nothing.
       */
      @Override
      public void onItemUpdated(int type, UserTaskEntity taskEntity) {
          if (taskEntity==null)
              {
                  return;
              }
          int userTaskStatus = taskEntity.getUserTaskStatus();
          if (userTaskStatus==1){
              tasksPresenter.finishTask(type,taskEntity);
              return;
          }

          if (userTaskStatus==0){
          int id = taskEntity.getId();
          // Ids without a case do nothing. Cases 8, 9 and 10 first ask the IntgHelper callback
          // whether the current subject offers the feature, and show a centred toast instead of
          // navigating when it does not.
          switch (id){
              case 5:
                  SchemeHelper.openScheme(61585,null);
                  break;
                  //修改昵称
              case 6:
                  IntgHelper.getInstance().getIntgCallBack().jumpToChangeNickActivity(this);
                  break;
              case 7:
                  IntgHelper.getInstance().getIntgCallBack().jumpToUserInfoActivity(this);
                  break;
              case 8:
                  if (!IntgHelper.getInstance().getIntgCallBack().isContainSP()){
                      ToastUtils.showCenter("当前学科未开启视频功能，请选择其他学科");
                  }else {
                      Bundle bundle=new Bundle();
                      // The sku id is turned into a string by appending it to an empty string
                      // before it goes into the scheme bundle.
                      bundle.putString("skuId",IntgHelper.getInstance().getIntgCallBack().getSkuId()+"");
                      SchemeHelper.openScheme(61590,bundle);
                  }
                  break;
              case 9:
                  if (!IntgHelper.getInstance().getIntgCallBack().isContainGkt()){
                          ToastUtils.showCenter("当前学科未开启公开课功能，请选择其他学科");
                          // Case 8 breaks after its toast while cases 9 and 10 return; since the
                          // switch is the last statement, both end the method the same way.
                          return;
                      }
                  SchemeHelper.openScheme(61559,null);
                      break;
                  //做题
              case 10:
                      if (!IntgHelper.getInstance().getIntgCallBack().isContainTK()){
                          ToastUtils.showCenter("当前学科无法做题，请选择其他学科");
                          return;
                      }
                      QbankTransferHelper.toHomePage();
                  break;
              case 16:
                  IntegralFreeLoginHelper.jumpToIntegralHB(getSupportFragmentManager(), false);
                  break;
              case 17:
                  // Opens a two-button confirmation dialog in which only the right button acts.
                  // That button asks ShareSDK whether the WeChat client is usable. If it is not, a
                  // one-button notice is shown; otherwise the mini program opens at the given
                  // path.
                  TwoBtTitleDialog twoBtTitleDialog = TwoBtTitleDialog.newInstance(true, false, 17);
                  twoBtTitleDialog.setRightColor(getResources().getColor(R.color.intg_center_bg));
                  twoBtTitleDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                      @Override
                                      public void onDismiss(DialogInterface dialogInterface) {
                                      }
                                  });
                  twoBtTitleDialog.setTitle("即将打开示例学习小程序")
                                  .setActionLeftText("取消")
                                  .setActionRightText("确定")
                                  .setRightListener(new com.evdanix.tool_core.base.ClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                              OneBtTitleDialog  oneBtTitleDialog =OneBtTitleDialog.newInstance(false, false, 17);
                                               oneBtTitleDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                                 @Override
                                                 public void onDismiss(DialogInterface dialog) {
                                                 }
                                             });
                                              oneBtTitleDialog.setTitle("抱歉！您未安装微信"
                                                              + System.getProperty("line.separator")
                                                              + "无法打开小程序")
                                                      .setActionText(IntegralTasksCenterActivity.this.getString(R.string.str_duia_d_dialog_sure))
                                                      .show(getSupportFragmentManager(), null);
                                          }else{
                                              IntegralFreeLoginHelper.jumpDuiaPKProgram(IntegralTasksCenterActivity.this, "/pk/index/index?goHomg=1");
                                          }
                                      }
                                  }).show(getSupportFragmentManager(),null);
                  break;
                  //邀请好友
              case 11:
                  IntegralFreeLoginHelper.jumpToInviteFriend(this);
                  break;
              case 12:
              case 14:
              case 13:
                  // Ids 12, 13 and 14 share one route, and the callback's home tab is set to 1
                  // before the scheme is opened.
                  IntgHelper.getInstance().getIntgCallBack().setHomeTab(1);
                  SchemeHelper.openScheme(61593,null);
                  break;
              case 4:
                  IntgHelper.getInstance().getIntgCallBack().showHomeContent();
                  break;
              default:

                  break;
          }
         }
      }
  }
