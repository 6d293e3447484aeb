/*
 * Acts as the MVP presenter for the recorded-playback activity. It creates and owns the
 * DuiaRecordKitProxy that drives the player and forwards each lifecycle event to it. It also
 * delegates the polling, timers and seek-bar saving to a DuiaRecordPresenter. A null proxy, left
 * by a failed init, makes every later lifecycle call finish the activity instead of touching the
 * player.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;

import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBasePresenter;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.tongji.RecordTongjiUtil;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordView;

public class RecordPresenter  extends LivingSdkBasePresenter<RecordView> {

  DuiaRecordKitProxy proxy;
  RecordView view;
  RecordTongjiUtil tongjiUtil;
  /**
   * Built in the constructor, so the null checks on it below never fail after construction.
   */
  DuiaRecordPresenter recordPresenter ;

  public RecordPresenter(Context context,RecordView view) {
    this.view = view ;
    recordPresenter   =  new DuiaRecordPresenter(context,view);
  }


  /**
   * 关闭界面的第一个方法
   */
  public void dofinishFirst() {
  	if(recordPresenter!=null) {
		recordPresenter.AIPolling(-1);
		recordPresenter.onDestroy();
  	}
  }

  public DuiaRecordKitProxy getProxyKit() {
    return proxy;
  }

  /**
   * The proxy is initialized, bound to the view and data builders, and then handed to
   * DuiaRecordPresenter before that presenter's init. This order gives the polls a player to read.
   */
  public void init() {
    try {
      RecordViewBuilder viewBuilder = view.getViewBuilder();
      ChatResourceManager.get().init();
      // Created before the actionConfig check, so the null-proxy branches below only run if init
      // threw.
      proxy = new DuiaRecordKitProxy();
      // Without a positive actionConfig the activity is closed. The proxy is left created but
      // neither initialized nor bound, and the side tasks are not started.
      if (LVDataTransfer.getInstance().getLvData().actionConfig < 1) {
        ToastUtils.showCenter("播放失败,请重新进入");
        LoggerHelper.e("accept>>[integer]>>播放失败 code : 41", "", false,
            "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        LoggerHelper.e("init>>[]>>", "", false,
            "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        view.finishActivity();
        return;
      }
      proxy.init();
      proxy.bind(viewBuilder, view.getDataBuilder());
      // Created once per presenter around the first bound proxy. onStop uses it to save the watch
      // progress.
      if (tongjiUtil == null) {
        tongjiUtil = new RecordTongjiUtil(proxy);
      }
      recordPresenter.setProxy(proxy);
      recordPresenter.init();
    } catch (Exception e) {
      e.printStackTrace();
      // Clearing the proxy routes every later lifecycle and playback call to finishActivity.
      proxy = null;
    }


  }

  @Override
  public void onConfigurationChanged() {
  	if(recordPresenter!=null){
  		LoggerHelper.e(">>4444444444", "", false,
  		    "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
	}
    // Rotation is passed to the player only when a proxy exists. Otherwise the screen is closed.
    if (proxy == null) {
      LoggerHelper.e("onConfigurationChanged>>[newConfig]>>", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
      view.finishActivity();
      LoggerHelper.e(">>555555555", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    } else {
      proxy.onConfigurationChanged();
    }
  }

  @Override
  public void onDestroy() {
  	if(recordPresenter!=null){
  		recordPresenter.onDestroy();
	}
    if (proxy == null) {
      view.finishActivity();
    } else {
      proxy.onDestroy();
    }
  }

  @Override
  public void onPause() {
  	if(recordPresenter!=null){
  		// The side presenter saves the seek-bar maximum before the player itself pauses.
  		recordPresenter.onPause();
	}
    if (proxy == null) {
      LoggerHelper.e("onPause>>[]>>", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
      view.finishActivity();
    } else {
      proxy.onPause();
    }
  }

  @Override
  public void onResume() {
    if (proxy == null) {
      view.finishActivity();
    } else {
      proxy.onResume();
    }
  }

  @Override
  public void onStop() {
    // Watch progress is saved before the player stops, while it can still be read.
    if (tongjiUtil != null) {
      tongjiUtil.saveWatchProgress();
    }
    if (proxy == null) {
      view.finishActivity();
    } else {
      proxy.onStop();
    }

  }

  public void process() {
    if (proxy == null) {
      LoggerHelper.e("process>>[]>>", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
      view.finishActivity();
    } else {
      try {
        proxy.process();
      } catch (Exception e) {
        e.printStackTrace();
		ToastUtils.showCenter("数据获取失败，请点击重试");
        RecordCCKitControl.INSTANCE.finishRecordActivity();
      }

    }
  }

  public void seekToLastPostion(int lastPosition) {
    if (proxy == null) {
      LoggerHelper.e("seekToLastPostion>>[lastPosition]>>", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
      view.finishActivity();
    } else {
      // lastPosition is passed to the proxy unchanged.
      proxy.seekto(lastPosition);
    }
  }

  public void start() {
    if (proxy == null) {
      LoggerHelper.e("start>>[]>>", "", false,
          "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
      view.finishActivity();
    } else {
      proxy.startPlay();
    }
  }

}
