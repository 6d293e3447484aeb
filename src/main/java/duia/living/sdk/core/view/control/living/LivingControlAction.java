/*
 * Carries out the live-room control bar actions: back, raising the mic, sharing, asking, switching
 * PPT and video, gifts, consulting, full screen, danmaku, the float window, ratio and reload. Many
 * methods delegate to the control view's action callback, cast to LivingControlCallBack for the
 * living-only calls, or open a panel from FunctionViewHelper in the view's function layout. Shared
 * state sits in the LVDataTransfer singleton, whose isManualCutFullScreen flag is set before each
 * manual rotation, and in the living_sp preferences that keep the danmaku choice. The upMic,
 * share, gift and consult actions check the network first and only show a toast when it is down.
 */
package duia.living.sdk.core.view.control.living;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

public class LivingControlAction implements LivingControlActionImpl {
    /**
     * Preferences store named living_sp; danmaku writes its danmuShow flag here.
     */
    PrefsHelper spUtils;

    /**
     * Field initializers run before this body, so the null check always passes and each instance
     * opens its own PrefsHelper.
     */
    public LivingControlAction() {
        if (spUtils == null) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(),"living_sp");
        }
    }
    /**
     * The control view must be a LivingControlView whose root view's context is a DActivity, or
     * the casts below throw ClassCastException.
     */
    @Override
    public void back(ControlView controlView) {
        Log.e("LivingControlAction", "返回");
        DActivity dActivity=(DActivity) controlView.getControlRootView().getContext();
        // In portrait, the back press goes straight to the view's back callback, so leaving the
        // page is handled outside this class.
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((LivingControlViewImpl)(controlView)).getBackActionCallBack().onBack();
        } else {
            //直播间锁屏
            if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2) {
                ((LivingControlView) controlView).showScreenLockDialog();
                return;
            }
            // Landscape steps run in order, each returning early, so one press clears one layer. A
            // locked screen only shows its dialog. An open function panel is closed next, and only
            // then does the screen rotate back.
            if (((LivingControlView)controlView).getFunctionLayoutIsShow()){
                controlView.hideFunctionLayout();
                return;
            }
            // The flag is raised before requesting portrait so the rotation is seen as user-made,
            // the same as in fullScreen.
            LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen=true;
            dActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CommonUtils2.hideKeyboard(dActivity);
            ((ViewBuilder) controlView.getViewBuilder()).getLin_kou().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getV_halfShadow().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getOtherAnimView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline, only a toast is shown and the callback is not reached; the action callback must be
     * a LivingControlCallBack.
     */
    @Override
    public void upMic(LivingControlViewImpl livingControlView) {
        Log.e("LivingControlAction", "上麦");
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        ((LivingControlCallBack)livingControlView.getActionCallBack()).upMic();

    }

    /**
     * A registered share listener takes over completely; the built-in share panel is used only
     * when none is set.
     */
    @Override
    public void share(ControlView controlView) {
        Log.e("LivingControlAction", "分享");
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        if (LVDataTransfer.getInstance().getShareListener() != null) {
            // courseId is narrowed with Long.intValue, so a value above Integer.MAX_VALUE wraps;
            // for example, 2147483648 arrives as -2147483648.
            LVDataTransfer.getInstance().getShareListener().share(0, LVDataTransfer.getInstance().getLvData().classID,
                    new Long(LVDataTransfer.getInstance().getLvData().courseId).intValue(),
                    LVDataTransfer.getInstance().getLvData().courseName,
                    LVDataTransfer.getInstance().getLvData().liveId, "",
                    LVDataTransfer.getInstance().getLvData().teacherHeadImg);
        } else {
            // In portrait the share view is first bound to the portrait function layout and shown
            // there; in landscape the control view's own function layout is used.
            LivingShareView livingShareView = FunctionViewHelper.getInstance().getLivingShareView(controlView);
            if (LivingUtils.isPortrait()) {
                livingShareView.setLivingFunctionLayout(((ViewBuilder) controlView.getViewBuilder()).getLivingPFunctionLayout());
                ((ViewBuilder) controlView.getViewBuilder()).getLivingPFunctionLayout().showFunctionLayout(livingShareView);
            } else {
                controlView.showFunctionLayout(livingShareView);
            }
        }
    }

    @Override
    public void onQuiz(ControlView controlView) {
        Log.e("LivingControlAction", "提问");
        controlView.getActionCallBack().onQuiz();
    }

    @Override
    public void toggle(ControlView controlView) {
        Log.e("LivingControlAction", "切换PPT和视频");
        controlView.getActionCallBack().onToggle();
    }

    @Override
    public void gift(LivingControlViewImpl livingControlView) {
        Log.e("LivingControlAction", "礼物");
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        // The view is cast to LivingControlView, so any other LivingControlViewImpl would throw
        // here.
        livingControlView.showFunctionLayout(FunctionViewHelper.getInstance().getLivingGiftView(((LivingControlView) livingControlView)));
    }

    /**
     * Goes through fullScreen before broadcasting, and fullScreen toggles orientation: from
     * portrait it rotates to landscape, from landscape it goes back to portrait.
     */
    @Override
    public void consult(ControlView controlView) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        fullScreen(controlView);
        LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(), "duia.jump.CONSULTATION", "直播横屏咨询");
        Log.e("LivingControlAction", "咨询");
    }

    /**
     * Toggles orientation on each call. The flag is set first, and the keyboard is hidden in both
     * directions.
     */
    @Override
    public void fullScreen(ControlView controlView) {
        LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen=true;
        Log.e("LivingControlAction", "全屏");
        DActivity dActivity = (DActivity) controlView.getControlRootView().getContext();
        CommonUtils2.hideKeyboard(dActivity);
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Landscape is refused while the STK panel is showing; only a toast appears and the
            // orientation stays.
            if (STKCoreHelper.getInstance().isSTKShow()) {
                ToastUtils.showCenter("随堂考结束后才可以横屏哦~");
            } else {
                dActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        } else {
            // Same restore as the landscape path of back: portrait, then hide the kou row and half
            // shadow and show the other animation view.
            dActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((ViewBuilder) controlView.getViewBuilder()).getLin_kou().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getV_halfShadow().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getOtherAnimView().setVisibility(View.VISIBLE);
        }


    }

    /**
     * The on/off state is read from the icon's tag, "show" or "hide", and each toggle also saves
     * danmuShow, updates the icon, notifies the view and shows or hides the danmaku layer.
     */
    @Override
    public void danmaku(ControlView controlView) {
        Log.e("LivingControlAction", "弹幕");
        // The tag must already be set, since equals is called on it; any value other than "show"
        // counts as hidden.
        if ((controlView.getDanmakuIcon().getTag()).equals("show")) {
            spUtils.putBoolean("danmuShow", false);
            controlView.getDanmakuIcon().setTag("hide");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_hide);
            ((LivingControlView) controlView).onDanmuHide();
            controlView.getDanmakuView().hide();
        } else {
            spUtils.putBoolean("danmuShow", true);
            controlView.getDanmakuIcon().setTag("show");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_show);
            ((LivingControlView) controlView).onDanmuShow();
            // The danmaku layer is shown only while its icon is visible, so turning it on with the
            // icon hidden just saves the choice and updates the tag.
            if (controlView.getDanmakuIcon().getVisibility() == View.VISIBLE) {
                controlView.getDanmakuView().show();
            }
        }
    }

    @Override
    public void showFloatWindow(ControlView controlView) {
        controlView.getActionCallBack().showFloatWindow();
    }

    @Override
    public void onRatio(ControlView controlView) {
        controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRatioView(controlView));
    }

    /**
     * Needs an action callback that is a LivingControlCallBack.
     */
    @Override
    public void reloadVideo(ControlView controlView) {
          ((LivingControlCallBack)controlView.getActionCallBack()).reloadVideo();
    }
}
