/*
 * Handles taps from the replay player's control view. Each method changes local UI or screen
 * orientation directly, or forwards the event to the view's action callback, which several methods
 * cast to RecordControlCallBack. Orientation decisions read the application's current
 * configuration. Shared replay state comes from the LVDataTransfer singleton: the screen-lock
 * flag, the manual full-screen flag, course data and an optional external share listener. The
 * danmaku choice is saved to preferences.
 */
package duia.living.sdk.core.view.control.record;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

/**
 * 描述：普通录播控制View 动作事件处理
 */
public class RecordControlAction implements RecordControlActionImpl {
    /**
     * Preferences on the file living_sp; the danmaku toggle stores its choice under the danmuShow
     * key.
     */
    PrefsHelper spUtils;

    public RecordControlAction() {
        if(spUtils==null)
            spUtils=new PrefsHelper(ApplicationHolder.getApplication(),"living_sp");
    }

    @Override
    public void back(ControlView controlView) {
        Log.e("RecordControlAction", "返回");
        // This cast runs before the orientation check, so in both branches the control root view's
        // context must be a DActivity, or a ClassCastException is thrown.
        final Activity activity = ((DActivity) (controlView.getControlRootView().getContext()));

        // Configuration.orientation is compared with ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        // Both portrait constants equal 1, so the first branch is the portrait case.
        int ori = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏的时候关闭
            controlView.getBackActionCallBack().onBack();
        } else {
            //如果是横屏直接切换竖屏
            //如果现在是锁屏状态，禁止返回竖屏
            if(LVDataTransfer.getInstance().getDataBean().screenLockState==2) {
                ((RecordControlView)controlView).showScreenLockDialog();
                return;
            }
            //如果现在处于功能弹出的List的状态下，返回键只是关闭功能弹出的List
            if(((RecordControlView)controlView).getFunctionLayoutIsShow()){
                controlView.hideFunctionLayout();
                return;
            }

            // Reached only when neither the lock dialog nor the function list handled the back
            // press. The lock check comes first, so it wins even while the list is open. The flag
            // marks the return to portrait as user-driven before the change is requested.
            LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void danmaku(ControlView controlView) {
        // The icon's tag holds the toggle state and must be a non-null "show" or "hide", since
        // equals is called on it. The preference is saved before the UI changes. Turning danmaku
        // on shows the view only while the icon is visible, but true is saved either way.
        Log.e("RecordControlAction", "弹幕");
        //显示弹幕，隐藏弹幕的
        if (controlView.getDanmakuIcon().getTag().equals("show")) {
            spUtils.putBoolean("danmuShow", false);
            controlView.getDanmakuIcon().setTag("hide");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_hide);
            controlView.getDanmakuView().hide();
        } else {
            spUtils.putBoolean("danmuShow", true);
            controlView.getDanmakuIcon().setTag("show");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_show);
            //弹幕图标可见时才显示弹幕
            if(controlView.getDanmakuIcon().getVisibility()==View.VISIBLE) {
                controlView.getDanmakuView().show();
            }
        }

    }
    @Override
    public void consult(ControlView contactView) {
        // Offline, only a toast appears; otherwise a consultation broadcast is sent through the
        // application context.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
        } else {
            LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(), "duia.jump.CONSULTATION", "回放横屏咨询");
            Log.e("RecordControlAction", "咨询");
        }
    }


    @Override
    public void playNext(RecordControlViewImpl controlView) {
        // Goes to the view's own playNext, not to the action callback.
        controlView.playNext();
    }
    @Override
    public void toggle(ControlView controlView) {
        Log.e("RecordControlAction", "切换PPT和视频");

        int ori = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        controlView.getActionCallBack().onToggle();
    }
    /**
     * This method and the other callback-forwarding ones need the view's action callback to be a
     * RecordControlCallBack, or the cast throws.
     */
    @Override
    public void playOnBack(RecordControlViewImpl controlView) {
        ((RecordControlCallBack) controlView.getActionCallBack()).onPlayOnBack();
    }
    @Override
    public void fullScreen(ControlView controlView) {
        // Set before the branch, so the flag is true even when the quiz check below refuses to
        // rotate.
        LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen=true;
        Log.e("RecordControlAction", "全屏");
        final Activity activity = ((DActivity) (controlView.getControlRootView().getContext()));

        int ori = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //随堂考显示时，不响应横屏的点击事件
            if(STKCoreHelper.getInstance().isSTKShow()){
                ToastUtils.showCenter("随堂考结束后才可以横屏哦~");
               return;
            }
            // USER_LANDSCAPE lets the sensor and the user's rotation setting choose either
            // landscape side.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            //在全屏上点击切换屏幕到竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showFloatWindow(ControlView controller) {
        ((RecordControlCallBack) controller.getActionCallBack()).showFloatWindow();
    }

    @Override
    public void reloadVideo(ControlView controlView) {
        ((RecordControlCallBack) controlView.getActionCallBack()).onReloadVideo();
    }

    @Override
    public void share(ControlView controlView) {
        Log.e("RecordControlAction", "分享");
        // When an external listener is set, it replaces the built-in share panel. It receives type
        // 1, class ID, course ID narrowed from long to int, course name, replay URL, record ID and
        // teacher avatar.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));

        } else {
            //如果外部设置分享的逻辑,走分享的回调
            if(LVDataTransfer.getInstance().getShareListener()!=null) {
                //分享的类型是回放
                LVDataTransfer.getInstance().getShareListener().share(1,
                        LVDataTransfer.getInstance().getLvData().classID,(new Long(LVDataTransfer.getInstance().getLvData().courseId)).intValue() ,
                        LVDataTransfer.getInstance().getLvData().courseName,LVDataTransfer.getInstance().getLvData().vodPlayUrl,
                        LVDataTransfer.getInstance().getLvData().vodccRecordId,
                        LVDataTransfer.getInstance().getLvData().teacherHeadImg);
            }else{
                // In portrait the share view is attached to the builder's portrait function layout
                // before being shown there, which needs the view builder to be a
                // RecordViewBuilder. In landscape the control view's own function layout is used.
                LivingShareView livingShareView= FunctionViewHelper.getInstance().getLivingShareView(controlView);
                if(LivingUtils.isPortrait()){
                    livingShareView.setLivingFunctionLayout(((RecordViewBuilder)controlView.getViewBuilder()).getRecordPFunctionLayout());
                    ((RecordViewBuilder)controlView.getViewBuilder()).getRecordPFunctionLayout().showFunctionLayout(livingShareView);
                }else {
                    controlView.showFunctionLayout(livingShareView);
                }
            }


        }
    }




    @Override
    public void onQuiz(ControlView controlView) {
        Log.e("RecordControlAction", "提问");
        ((RecordControlCallBack) controlView
                .getActionCallBack()).onQuiz();
    }

    /**
     * Opens the definition-choice panel in the function layout, whatever the orientation.
     */
    @Override
    public void onRatio(ControlView controlView) {
        //弹出选择清晰度的功能弹出层
        controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRatioView(controlView));
    }


    @Override
    public void beiSu(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "倍速");
        // Portrait shows the view's inline speed control. Landscape opens the speed panel in the
        // function layout, which needs the view to be a RecordControlView.
        int ori = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            controlView.showBeisu();
        } else {
            controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRecordBeisuView((RecordControlView) controlView));
        }
    }

    @Override
    public void onSuiTangKao(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "随堂考");
        ((RecordControlCallBack) controlView.getActionCallBack()).onSuiTangKao();
    }

    @Override
    public void onDaGang(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "大纲");
        ((RecordControlCallBack) controlView.getActionCallBack()).onDaGang();
    }

    @Override
    public void playOrPause(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "暂停或者播放");
        // The view's play-state string drives the toggle. "play" pauses; anything else resumes,
        // and "replay" restarts through onReplay instead of onPlay. isReplay is read before the
        // icon is set to "play", so the choice reflects the state at the time of the tap.
        RecordControlView controlV=(RecordControlView) controlView;
        if (controlV.getCurrentPlayState().equals("play")) {
            controlV.setPlayStateIcon("pause");
            ((RecordControlCallBack) controlView
                    .getActionCallBack()).onPause();
        } else {
            //播放完成再播放
           boolean isReplay=controlV.getCurrentPlayState().equals("replay");
            controlV.setPlayStateIcon("play");
            if(isReplay){
                ((RecordControlCallBack) controlView
                        .getActionCallBack()).onReplay();
            }else {
                ((RecordControlCallBack) controlView
                        .getActionCallBack()).onPlay();
            }
        }

    }

    @Override
    public void fastForward(RecordControlViewImpl controlView) {
        ((RecordControlCallBack) controlView.getActionCallBack()).fastForward();
    }

    @Override
    public void fastBack(RecordControlViewImpl controlView) {
        ((RecordControlCallBack) controlView.getActionCallBack()).fastBack();
    }
}
