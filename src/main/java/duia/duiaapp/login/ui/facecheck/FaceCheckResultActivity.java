/*
 * Reads the verification outcome from intent extras and binds the four views. initDataAfterView
 * then either shows a failure state at once or sends one deletion request. The request's outcome
 * switches the same title, description and button to a failed or a deleted state.
 * initDataAfterView depends on the extras and views that the two earlier hooks set. The single
 * action button finishes the screen. After a deletion the logout is started from the deleted
 * state.
 */
package duia.duiaapp.login.ui.facecheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.view.TitleView;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import event.LogoutEvent;
import login.net.LoginService;
import manager.LoginManager;

/**
 * Last step of the account deletion. It gets the result of the check that came before it (extra
 * "type": -7 face check, -8 SMS code; "errorCode" 1000 = passed): a failed check is shown with
 * the checks left; a passed one deletes the account on the server (users/face/deleteUser) and,
 * once deleted, logs the user out.
 */
public class FaceCheckResultActivity extends DActivity {

    /** Logout mode sent with a deletion confirmed by SMS code. */
    private static final int LOGOUT_MODE_CODE = 2;
    /** Logout mode sent with a deletion confirmed by face check. */
    private static final int LOGOUT_MODE_FACE = 1;

    private TitleView titleView;
    private TextView resultTitle;
    private TextView resultDesc;
    private TextView actionButton;

    /**
     * A missing extra reads as 0 or null, so a missing errorCode counts as failed because 0 is not
     * 1000.
     */
    private int type;
    private int errorCode;
    private int count;
    private long userId;
    private String phone;
    private String verifyCode;

    /**
     * Copies every extra of the bundle into the intent, so the caller's bundle must carry the keys
     * read in initDataBeforeView.
     */
    public static void start2(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_face_check_result;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        errorCode = intent.getIntExtra("errorCode", 0);
        count = intent.getIntExtra("count", 0);
        userId = intent.getLongExtra("userId", 0);
        // The keys "myphone" and "vcode" differ from the field names, and callers must use these
        // exact keys. An absent key gives null, which is passed to deleteUser as it is.
        phone = intent.getStringExtra("myphone");
        verifyCode = intent.getStringExtra("vcode");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.face_check_result_title);
        resultTitle = FBIA(R.id.tv_face_check_result);
        resultDesc = FBIA(R.id.tv_face_check_result_desc);
        actionButton = FBIA(R.id.tv_face_check_result_btn);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white).setMiddleTv("账号注销", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(actionButton, this);
    }

    @Override
    public void initDataAfterView() {
        // Any code other than 1000 stops here, and no request is sent.
        if (errorCode != 1000) {
            // Only a face check (type -7) with count above 1 shows the tries left, as count minus
            // one. For example, count 3 shows 2. Count 1, or any failed SMS check, falls back to
            // the retry text.
            showFailed(type == -7 ? "人脸验证未通过" : "验证未通过",
                    type == -7 && count > 1 ? "今日还可验证" + (count - 1) + "次" : "请稍后重试");
            return;
        }
        resultTitle.setText("正在注销账号…");
        resultDesc.setText("");
        // The button stays hidden while the request runs; the title's back arrow still finishes
        // the screen.
        actionButton.setVisibility(View.GONE);
        ServiceGenerator.getService(LoginService.class)
                .deleteUser(userId, phone, 0, verifyCode, type == -7 ? LOGOUT_MODE_FACE : LOGOUT_MODE_CODE)
                .compose(RxSchedulers.<DelUserModeEntity>compose())
                .subscribe(new BaseObserver<DelUserModeEntity>() {
                    @Override
                    protected void onSuccess(DelUserModeEntity entity) {
                        // The account counts as deleted only when a body arrives and its delete
                        // status is true. A null body or a false status shows the failure state.
                        if (entity != null && entity.getDeleteStatus()) {
                            showDeleted();
                        } else {
                            showFailed("注销失败", "请稍后重试");
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // The server's state info becomes the description. The retry text is used
                        // instead when the model is null or the info is empty.
                        showFailed("注销失败", model != null && !TextUtils.isEmpty(model.getStateInfo())
                                ? model.getStateInfo() : "请稍后重试");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showFailed("注销失败", getString(R.string.str_duia_d_net_error_tip));
                    }
                });
    }

    private void showFailed(String title, String desc) {
        resultTitle.setText(title);
        resultDesc.setText(desc);
        actionButton.setText("返回");
        actionButton.setVisibility(View.VISIBLE);
    }

    private void showDeleted() {
        resultTitle.setText("账号已注销");
        resultDesc.setText("感谢你的陪伴");
        actionButton.setText("完成");
        actionButton.setVisibility(View.VISIBLE);
        // Logout starts after the deleted state is shown. The LogoutEvent is posted from the
        // callback handed to LoginManager, so subscribers receive it only when logout runs that
        // callback.
        LoginManager.getInstance().logout(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the action button finishes the screen; clicks from other ids are ignored.
        if (v.getId() == R.id.tv_face_check_result_btn) {
            finish();
        }
    }
}
