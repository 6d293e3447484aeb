/*
 * Lets the logged-in user change their nickname. The presenter is built with this activity as its
 * view. The title bar's confirm text hands control to the presenter's changeNickName, and this
 * class supplies the current and typed nickname through getCurrentNickName and getInputNickName.
 * When the presenter reports success through onNickSaved, the cached user info is updated and
 * written to the database, a task completion is reported through a reflective call, and the screen
 * closes.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import com.evdanix.tool_core.view.TitleView;

import contract.ChangeNickView;
import mvp.MvpView;
import presenter.ChangeNickPresenter;
import app.util.CommonUtils2;

import java.lang.reflect.Method;

public class ChangeNickActivity extends MvpActivity<ChangeNickPresenter> implements ChangeNickView {


    private TitleView titleView;
    private EditText nickEditText;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected ChangeNickPresenter createPresenter(MvpView mvpView) {
        // The presenter gets this activity as its ChangeNickView, which is how it reaches the
        // input getters and onNickSaved.
        return new ChangeNickPresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.changenick_title);
        nickEditText = (EditText) FBIA(R.id.act_edit_user_username_et);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_change_nick;
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Both title actions hide the soft keyboard first; confirm delegates saving to the
        // presenter, while back just finishes without saving.
        titleView.setBgColor(R.color.cl_ffffff).setMiddleTv("修改昵称", R.color.cl_333333)
                 .setRightTv("确定", R.color.cl_47c88a, 14, 10, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                CommonUtils2.hideSoftInput(ChangeNickActivity.this);
                getPresenter().changeNickName();
            }
        }).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                CommonUtils2.hideSoftInput(ChangeNickActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onNickSaved(String nickName) {
        CommonUtils2.hideSoftInput(this);
        ToastUtils.showCenter("昵称修改成功");
        // The in-memory nickname is changed before updateDB so the persisted record carries the
        // new name.
        LoginUserInfoHelper.getInstance().updateNickName(nickName);
        LoginUserInfoHelper.getInstance().updateDB();
        try {
            // completeTasks is looked up with the (long, int, int) signature and invoked with the
            // user id, 6 and 0; any failure is caught and printed, so the save still ends with
            // finish.
            Method method = ReuseCoreApi.class.getDeclaredMethod("completeTasks", new Class[]{long.class, int.class, int.class});
            method.invoke(ReuseCoreApi.class, LoginUserInfoHelper.getInstance().getUserId(), 6, 0);
        } catch (Exception e) {//反射调用
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public String getCurrentNickName() {
        // The nickname shown and edited here is the cached user's username field.
        return LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
    }

    @Override
    public String getInputNickName() {
        // Trims the input, then strips every remaining space character, so "  Li Ming " becomes
        // "LiMing".
        return nickEditText.getText().toString().trim().replaceAll(" ", "");
    }



}
