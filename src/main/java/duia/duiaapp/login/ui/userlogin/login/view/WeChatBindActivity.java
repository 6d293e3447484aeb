/*
 * Shows the outcome of a WeChat bind that clashes with an account already bound. It reads openId,
 * unionId, nickname, a serialized DataBean for the already-bound account and an origin tag from
 * the intent, then shows a bind-failed screen comparing that account with the logged-in user.
 * Choosing to change the bind calls WeChatBindApi, using bindWeChat when origin is "integral" and
 * changeWeChatBind otherwise, and on success switches to a success screen. Screen states are made
 * only by toggling visibility on a fixed set of views. If either id is missing, the activity
 * finishes without showing anything.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BindWeixinEntity.DataBean;
import com.evdanix.tool_core.view.TitleView;

import app.util.CommonUtils2;

import api.WeChatBindApi;

import session.UserSession;

/**
 * description: 微信绑定处理Activity
 */
public class WeChatBindActivity extends DActivity {
    /** 微信账号openId */
    public static String EXTRA_OPEN_ID = "openId";
    /** 用于绑定的unionId */
    public static String EXTRA_UNION_ID = "unionId";
    /** 微信昵称 */
    public static String EXTRA_WECHAT_NICK_NAME = "wechatNickName";
    /** 带入的数据bean */
    public static String EXTRA_DATA_BEAN = "dataBean";
    /** 来源 */
    public static String EXTRA_ORIGIN = "origin";
    /**
     * These fields are copied from the intent in initDataBeforeView and are null when the matching
     * extra is absent.
     */
    private String openId;
    private String unionId;
    private String wechatNickName;
    /**
     * Can be null. fillCurrentBindInfo then leaves the bound-account card empty.
     */
    private DataBean bindResultData;
    private String origin;
    TitleView titleView;
    TextView titleText;
    TextView bindInfoSubtitle;
    ConstraintLayout currentBindLayout;
    TextView currentBindNickName;
    TextView currentBindAccount;
    ConstraintLayout currentLoginLayout;
    TextView currentLoginNickName;
    TextView currentLoginAccount;
    LinearLayout changeBindTipLayout;
    TextView backText;
    TextView changeBindText;
    TextView notChangeText;
    TextView successTipText;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_wechat_bind_report;
    }

    @Override
    public void initDataBeforeView() {
        openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
        unionId = getIntent().getStringExtra(EXTRA_UNION_ID);
        origin = getIntent().getStringExtra(EXTRA_ORIGIN);
        wechatNickName = getIntent().getStringExtra(EXTRA_WECHAT_NICK_NAME);
        // The cast throws ClassCastException if a different Serializable type was put under this
        // key.
        bindResultData = (DataBean) getIntent().getSerializableExtra(EXTRA_DATA_BEAN);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.login_titleview_wechat_bind_report);
        titleText = (TextView) FBIA(R.id.login_title_wechat_bind_report);
        bindInfoSubtitle = (TextView) FBIA(R.id.login_tv_bind_info_subtitle);
        currentBindLayout = (ConstraintLayout) FBIA(R.id.login_cl_current_bind);
        currentBindNickName = (TextView) FBIA(R.id.login_tv_current_bind_nick_name);
        currentBindAccount = (TextView) FBIA(R.id.login_tv_current_bind_login_account);
        currentLoginLayout = (ConstraintLayout) FBIA(R.id.login_cl_current_login);
        currentLoginNickName = (TextView) FBIA(R.id.login_tv_current_login_nick_name);
        currentLoginAccount = (TextView) FBIA(R.id.login_tv_current_login_login_account);
        changeBindTipLayout = (LinearLayout) FBIA(R.id.login_ll_change_bind_tip);
        backText = (TextView) FBIA(R.id.login_tv_bind_report_back);
        changeBindText = (TextView) FBIA(R.id.login_tv_bind_report_change_bind);
        notChangeText = (TextView) FBIA(R.id.login_tv_bind_report_not_change);
        successTipText = (TextView) FBIA(R.id.login_tv_bind_report_success_tip);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_ffffff).setLeftImageView(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initDataAfterView() {
        // Needs the intent fields and the found views to be set already. If either id is invalid,
        // the activity closes instead of showing a half-filled screen.
        if (CommonUtils2.isValidString(openId) && CommonUtils2.isValidString(unionId)) {
            showBindFailedView(bindResultData);
        } else {
            finish();
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.throttleClick(backText, this);
        BindingClickHelper.throttleClick(changeBindText, this);
        BindingClickHelper.throttleClick(notChangeText, this);
    }

    /**
     * Hides every optional section and button while leaving the title text alone. It is used
     * before a change request so that no action button stays clickable while waiting.
     */
    private void hideAllViews() {
        bindInfoSubtitle.setVisibility(View.GONE);
        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.GONE);
        successTipText.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        changeBindText.setVisibility(View.GONE);
        notChangeText.setVisibility(View.GONE);
    }

    /**
     * Sends the logged-in user's id together with the WeChat unionId. Only onSuccess is
     * overridden, so failures get whatever default handling BaseObserver provides.
     */
    private void changeBindWeChat(String unionId) {
        ServiceGenerator.getService(WeChatBindApi.class)
                .changeWeChatBind(LoginUserInfoHelper.getInstance().getUserId(), unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        showChangeBindSuccessView(bindResultData);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_success));
                    }
                });
    }

    /**
     * The first value sent is CommonUtils2.rsaEncrypt applied to the passed PUBLIC_KEY argument
     * and a fixed string, followed by the constant 1 and the user and WeChat details. On an error
     * or an exception body it only shows the failure toast, so the current screen stays as it is.
     */
    private void bindWeChatWithIntegral(String PUBLIC_KEY, long userId, String wechatNickName, String openId, String unionId) {
        ServiceGenerator.getService(WeChatBindApi.class)
                .bindWeChat(CommonUtils2.rsaEncrypt(PUBLIC_KEY, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ=="),
                        1, userId, wechatNickName, openId, unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_fail));
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.me_setting_bind_wechat_fail));
                    }

                    @Override
                    protected void onSuccess(String result) {
                        hideAllViews();
                        showChangeBindSuccessView(bindResultData);
                    }
                });
    }

    /**
     * Bolds boldPart starting at startIndex and returns plain text when boldPart is empty. For
     * example, with startIndex 7 and nickname "Tom", the bold span covers 7 to 10. setSpan throws
     * if that end runs past the string's length.
     */
    private SpannableString buildBoldSpan(String string, String boldPart, int startIndex) {
        SpannableString result = new SpannableString(string);
        if (TextUtils.isEmpty(boldPart)) {
            return result;
        }
        int endIndex = startIndex + boldPart.length();
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        result.setSpan(boldStyle, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private void showBindFailSubtitle() {
        // The 7 assumes the formatted resource places the nickname at char 7, so editing the
        // string resource means updating this index.
        bindInfoSubtitle.setText(buildBoldSpan(getString(R.string.me_wechat_bind_report_bind_fail_subtitle, wechatNickName),
                wechatNickName, 7));
    }

    /**
     * The failure state shows both account cards, the change tip and the change and keep buttons,
     * with the back button hidden.
     */
    private void showBindFailedView(DataBean dataBean) {
        titleText.setText(getString(R.string.me_wechat_bind_report_bind_fail_title));
        bindInfoSubtitle.setVisibility(View.VISIBLE);
        showBindFailSubtitle();
        currentBindLayout.setVisibility(View.VISIBLE);
        changeBindTipLayout.setVisibility(View.VISIBLE);
        currentLoginLayout.setVisibility(View.VISIBLE);
        successTipText.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        changeBindText.setVisibility(View.VISIBLE);
        notChangeText.setVisibility(View.VISIBLE);
        fillCurrentBindInfo(dataBean);
        fillCurrentLoginInfo();
    }

    private void showBindSuccessSubtitle() {
        bindInfoSubtitle.setText(buildBoldSpan(getString(R.string.me_wechat_bind_report_bind_success_subtitle, wechatNickName),
                wechatNickName, 7));
    }

    /**
     * The success state shows only the logged-in account card, the success tip and the back
     * button. The dataBean parameter is not read here.
     */
    private void showChangeBindSuccessView(DataBean dataBean) {
        titleText.setText(getString(R.string.me_wechat_bind_report_change_bind_success_title));
        bindInfoSubtitle.setVisibility(View.VISIBLE);
        showBindSuccessSubtitle();
        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.VISIBLE);
        successTipText.setVisibility(View.VISIBLE);
        successTipText.setText(getString(R.string.me_wechat_bind_report_bind_success_tip_new));
        backText.setVisibility(View.VISIBLE);
        changeBindText.setVisibility(View.GONE);
        notChangeText.setVisibility(View.GONE);
        fillCurrentLoginInfo();
    }

    /**
     * Without dataBean these lines stay empty. An account of 11 chars such as "13812345678" becomes
     * "138****5678". Accounts with 3 to 6 chars become the first three plus "****". Accounts
     * shorter than 3 show empty.
     */
    private void fillCurrentBindInfo(DataBean dataBean) {
        if (dataBean == null) return;
        currentBindNickName.setText(dataBean.getNickName());
        String account = "";
        if (!TextUtils.isEmpty(dataBean.getAccount())) {
            String bindAccount = dataBean.getAccount();
            if (bindAccount.length() >= 3) {
                account = dataBean.getAccount().substring(0, 3) + "****";
            }
            if (bindAccount.length() >= 7) {
                // substring(7) keeps everything from index 7 onward, so the 8-char account
                // "12345678" becomes "123****8".
                account += dataBean.getAccount().substring(7);
            }
        }
        currentBindAccount.setText(account);
    }

    private void fillCurrentLoginInfo() {
        // Unlike the bound account, the logged-in user's name and mobile are shown exactly as
        // stored, with no masking.
        currentLoginNickName.setText(LoginUserInfoHelper.getInstance().getUserInfo().username);
        currentLoginAccount.setText(LoginUserInfoHelper.getInstance().getUserInfo().mobile);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the back button and the keep-current-bind button simply close the screen.
        if (id == R.id.login_tv_bind_report_back || id == R.id.login_tv_bind_report_not_change) {
            finish();
        } else if (id == R.id.login_tv_bind_report_change_bind) {
            // The null check keeps a missing origin on the plain change path. The integral path
            // does not hide the views first, so a failed bind leaves the failure screen usable.
            if (origin != null && origin.equals("integral")) {
                bindWeChatWithIntegral(UserSession.getCredential(),UserSession.getUserId(),wechatNickName,openId,unionId);
            } else {
                hideAllViews();
                changeBindWeChat(unionId);
            }
        }
    }
}
