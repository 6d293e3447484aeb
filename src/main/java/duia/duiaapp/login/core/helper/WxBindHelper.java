/*
 * Drives WeChat account binding for the logged-in user and keeps one status label in step with it.
 * wechatBindStatus asks the server for the current state and writes the label through
 * bindWeChatStateListener. When it is called with isStart true, it then either starts ShareSDK
 * authorization (goBindWeChat, then onComplete, then bindWeChat) or shows a confirm dialog that
 * leads to goUnBindWeChat. Each listener field calls setText on tv_wechat_bind_status, so the
 * label passed to the constructor is the one every outcome updates. After a failed bind or a
 * successful unbind, the cached WeChat authorization is removed, so the next bind attempt
 * authorizes again.
 */
package duia.duiaapp.login.core.helper;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import app.util.CommonUtils2;
import session.UserSession;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.ui.userlogin.login.view.WeChatBindActivity;

import login.net.LoginService;

import java.util.HashMap;

public class WxBindHelper {
    /**
     * Read only by wechatBindStatus when it opens the unbind dialog; showUnbindWeChatDialog itself
     * takes the manager as a parameter.
     */
    FragmentManager fragmentManager;
    /**
     * Target of setText in all three listener fields, so it must be non-null before any status,
     * bind or unbind result arrives.
     */
    TextView tv_wechat_bind_status;
    /**
     * Compared as "0".equals(result), so a null result or any other string counts as unbound.
     */
    private static final String WECHAT_BINDINGS_STATUS = "0";//已绑定

    //绑定微信回调
    BindWechatListener bindWechatListener = new BindWechatListener() {
        @Override
        public void onSuccess() {
            // Handed by wechatBindStatus to goBindWeChat, so it runs only when the server accepts
            // the bind with a code other than 2.
            tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_bindings));
        }
    };
    //解绑微信状态回调
    UnBindExListener unBindExListener = new UnBindExListener() {
        @Override
        public void onSuccess() {
            // Runs after the server confirms the unbind, before goUnBindWeChat shows its toast and
            // clears the local authorization.
            tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind));
        }
    };

    //获得微信状态回调
    BindWeChatStateListener bindWeChatStateListener = new BindWeChatStateListener() {
        @Override
        public void onError() {
            // A network failure leaves the real state unknown, and the label falls back to
            // unbound.
            tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind));
        }

        @Override
        public void onException() {
            // An error response from the server is shown the same way as a network failure.
            tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind));
        }

        @Override
        public void onSuccess(String result) {
            // Example: a result of "0" shows bound; "1", "" or null show unbound.
            if (!WECHAT_BINDINGS_STATUS.equals(result)) {
                tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind));
            } else {
                tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_bindings));
            }
        }
    };


    /**
     * 获取fragmentManager和控件
     */
    public WxBindHelper(FragmentManager fragmentManager, TextView textView) {
        // The textView must be non-null, because every callback calls setText on it.
        if (this.fragmentManager == null) {
            this.fragmentManager = fragmentManager;
        }
        if (this.tv_wechat_bind_status == null) {
            this.tv_wechat_bind_status = textView;
        }
    }


    /**
     * 调用后台绑定微信
     *
     * @param unionId
     * @param openId
     * @param wechatNickName
     */
    void bindWeChat(final String unionId, final String openId, final String wechatNickName, BindWechatListener bindWechatListener) {
        // Sends the current user id, Constants.APPTYPE and both WeChat ids. The listener
        // parameter, not the field of the same name, is the one notified on success.
        ServiceGenerator.getService(LoginService.class)
                .bindWechat(LoginUserInfoHelper.getInstance().getUserId(), Constants.APPTYPE, openId, unionId, wechatNickName)
                .compose(RxSchedulers.<BindWeixinEntity>compose())
                .subscribe(new BaseObserver<BindWeixinEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_fail));
                        // Clearing the cached authorization makes the next goBindWeChat authorize
                        // again instead of reusing the account that was just rejected.
                        clearWeChatAccountInfo();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_fail));
                        // A server error response is treated exactly like a network failure: a
                        // toast is shown and the authorization is cleared.
                        clearWeChatAccountInfo();
                    }

                    @Override
                    protected void onSuccess(BindWeixinEntity baseModel) {
                        // With code 2, the ids, the nickname and the server's DataBean go to
                        // WeChatBindActivity, and the listener is not notified on this path.
                        if (baseModel.getCode() == 2) {
                            // The intent is started from the application context, not from an
                            // Activity, so it opens in a new task.
                            Intent intent = new Intent(ApplicationHolder.getApplication(), WeChatBindActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(WeChatBindActivity.EXTRA_UNION_ID, unionId);
                            intent.putExtra(WeChatBindActivity.EXTRA_OPEN_ID, openId);
                            intent.putExtra(WeChatBindActivity.EXTRA_WECHAT_NICK_NAME, wechatNickName);
                            // DataBean implements Serializable, which is what allows it to be
                            // stored as an intent extra.
                            intent.putExtra(WeChatBindActivity.EXTRA_DATA_BEAN, baseModel.getData());
                            ApplicationHolder.getApplication().startActivity(intent);
                        } else {
                            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_success));
                            // Any code other than 2 counts as a completed bind: the success toast
                            // is shown and the listener updates the label.
                            bindWechatListener.onSuccess();
                        }
                    }
                });
    }

    /**
     * 清除微信授权信息
     */
    void clearWeChatAccountInfo() {
        Platform mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        // Only a still-valid authorization is removed; otherwise the call does nothing.
        if (mPlatform.isAuthValid()) {
            mPlatform.removeAccount(true);
        }
    }


    /**
     * 去绑定微信
     */
    void goBindWeChat(final BindWechatListener listener) {
        Platform mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        // If the client is not installed, no listener is set and authorization never starts.
        if (!mPlatform.isClientValid()) {
            ToastUtils.showCenter("微信未安装,请先安装微信");
            return;
        }
        // This listener must be registered before showUser below, because showUser starts
        // authorization and reports back through onComplete.
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platformDb = platform.getDb();
                // The unionid value is held in wechatOpenId and passed to bindWeChat as its
                // unionId argument; openid is passed as openId.
                String wechatOpenId = platformDb.get("unionid");
                String openid = platformDb.get("openid");
                String wechatNickName = platformDb.getUserName();
                // Both ids must pass CommonUtils2.isValidString. If either fails, no server call
                // is made and the authorization is cleared.
                if (CommonUtils2.isValidString(wechatOpenId) && CommonUtils2.isValidString(openid)) {
                    bindWeChat(wechatOpenId, openid, wechatNickName, listener);
                } else {
                    ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_fail));
                    clearWeChatAccountInfo();

                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        mPlatform.SSOSetting(false);
        // Runs after SSOSetting and after the listener is set; the result of this call arrives in
        // onComplete above.
        mPlatform.showUser(null);
    }


    /**
     * 去解绑微信
     */

    void goUnBindWeChat(final UnBindExListener unBindListener) {
        // Sends only the user id. On failure, only a toast is shown; the label and the cached
        // authorization stay as they were.
        ServiceGenerator.getService(LoginService.class)
                .unbindWeChat(LoginUserInfoHelper.getInstance().getUserId())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_fail));
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_fail));
                    }

                    @Override
                    protected void onSuccess(String baseModel) {
                        // Steps run in this order: the listener updates the label, then the toast
                        // is shown, then the local authorization is removed to match the server.
                        unBindListener.onSuccess();
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_success));
                        clearWeChatAccountInfo();
                    }
                });
    }

    /**
     * 解绑微信弹框
     */

    void showUnbindWeChatDialog(FragmentManager fragmentManager,final UnBindExListener unBindExListener) {
        // Only the left button, which carries the confirm text, gets a listener; it calls
        // goUnBindWeChat. No listener is set here for the right button.
        TwoBtTitleDialog.newInstance(true, true, Gravity.CENTER)
                .setTitle(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_msg))
                .setLineCount(2)
                .setActionLeftText((ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_ok)))
                .setActionRightText((ApplicationHolder.getApplication().getString(R.string.me_setting_unbind_wechat_cancel)))
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View view) {
                        goUnBindWeChat(unBindExListener);
                    }
                }).show(fragmentManager, "");
    }


    /**
     * 微信绑定状态
     */

    public void wechatBindStatus(final boolean isStart) {
        // When logged out, the label is set to unbound and no status request is made.
        if (!UserSession.isLogin()) {
            tv_wechat_bind_status.setText(ApplicationHolder.getApplication().getString(R.string.me_setting_unbind));
            return;
        }
        ServiceGenerator.getService(LoginService.class)
                .getWeChatBindStatus(LoginUserInfoHelper.getInstance().getUserId())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bindWeChatStateListener.onError();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        bindWeChatStateListener.onException();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The label is updated first in every success case, and isStart then
                        // decides whether a flow follows. Example: "1" with isStart true shows
                        // unbound and starts authorization; "0" with isStart true shows bound and
                        // opens the unbind dialog; with isStart false only the label changes.
                        bindWeChatStateListener.onSuccess(result);
                        if (!WECHAT_BINDINGS_STATUS.equals(result)) {
                            if (isStart) {
                                goBindWeChat(bindWechatListener);
                            }
                        } else if (isStart) {
                            // Uses the fragmentManager field stored by the constructor.
                            showUnbindWeChatDialog(fragmentManager, unBindExListener);
                        }
                    }
                });
    }


    /**
     * 获取绑定微信状态对外回调
     */
    public interface BindWeChatStateListener {

        /**
         * wechatBindStatus forwards transport failures here, and error responses to onException.
         */
        void onError();

        void onException();

        /**
         * Receives the raw status string, which is compared against WECHAT_BINDINGS_STATUS.
         */
        void onSuccess(String result);

    }

    /**
     * 绑定微信接口对外回调
     */

    public interface BindWechatListener {
        /**
         * Called only from bindWeChat, after a success response whose code is not 2.
         */
        void onSuccess();
    }


    /**
     * 解绑定微信接口对外回调
     */
    public interface UnBindExListener {
        /**
         * Called only after goUnBindWeChat receives a success response.
         */
        void onSuccess();
    }

}
