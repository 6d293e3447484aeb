/*
 * Shows the logged-in user's account page: avatar, username, masked mobile and nickname. It offers
 * rows that open nickname change, password update, an avatar dialog, school info and logout.
 * refreshUserInfo runs in initView and again in onResume, so changes made on other screens appear
 * on return. For an avatar, the dialog choice requests permissions, and then the PhotoPicker opens
 * the camera or album. Its result arrives through onActivityResult, and its listener hands the
 * file to the presenter. The presenter's success call, onPhotoUpdated, stores and persists the new
 * URL, redraws the page and reports a task completion. Every click is refused while the network is
 * unavailable.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.core.view.UserPhotoEditDialog;
import duia.duiaapp.login.ui.getpw.LoginUpdatePwdActivity;
import duia.duiaapp.login.ui.logout.LogoutActivity;

import contract.UserInfoView;
import mvp.MvpView;
import presenter.UserInfoPresenter;
import session.UserSession;
import app.util.CommonUtils2;
import app.util.PhotoPicker;
import app.util.UrlUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class UserInfoActivity extends MvpActivity<UserInfoPresenter> implements UserInfoView {

    private TitleView titleView;
    private SimpleDraweeView photoView;
    private TextView usernameTv;
    private TextView mobileTv;
    private TextView nicknameTv;
    private RelativeLayout nickEditRow;
    private RelativeLayout passwordEditRow;
    private RelativeLayout schoolEditRow;
    private RelativeLayout logoutRow;

    /**
     * These are the index values the photo dialog's callback compares against to choose camera or
     * album.
     */
    public static int cameraPosition = 0;//拍照
    public static int albumPosition = 1;//相册

    /**
     * The picker is created in initView; the open methods skip the call while it is still null,
     * and onActivityResult forwards results to it.
     */
    private PhotoPicker photoPicker;

    private void refreshUserInfo() {
        // Views are filled only when a user is logged in and their info is cached; otherwise they
        // keep whatever they showed before.
        if (LoginUserInfoHelper.getInstance().isLogin() && LoginUserInfoHelper.getInstance().getUserInfo() != null) {
            UserInfoEntity userInfo = LoginUserInfoHelper.getInstance().getUserInfo();

            if (!TextUtils.isEmpty(userInfo.getPicUrl())) {
                // Turns every "//r" after the scheme separator into "/r" in the stored picture URL
                // before encoding and loading it.
                String picUrl = userInfo.getPicUrl();
                int schemeEnd = picUrl.indexOf("://");
                // Without "://", the whole URL from index 0 is processed.
                int pathStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
                picUrl = picUrl.substring(0, pathStart) + picUrl.substring(pathStart).replace("//r", "/r");
                FrescoImageHelper.loadImageWithPlaceholder(photoView, UrlUtils.buildEncodedUrl(picUrl), R.drawable.duiaapp_wode_empty_user_pic);
            } else {
                // With no picture URL, the default image is set as a stretched background instead
                // of being loaded through Fresco.
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView.setBackgroundResource(R.drawable.duiaapp_wode_empty_user_pic);
            }

            usernameTv.setText(userInfo.getUsername());
            mobileTv.setText(CommonUtils2.maskPhoneNumber(userInfo.getMobile()));
            // The nickname row shows the username field, the same field the nickname screen edits.
            nicknameTv.setText(userInfo.getUsername());
        }
    }

    private void initPhotoPicker() {
        photoPicker = new PhotoPicker(this, new PhotoPicker.PhotoResultListener() {
            @Override
            public void onPhotoSelected(File file, Uri uri) {
                // Only the chosen file is uploaded; the Uri the picker supplies is not used.
                getPresenter().uploadPhoto(file);
            }
        }, true);
    }

    public void openCameraForPhoto() {
        if (photoPicker != null) {
            photoPicker.startCamera();
        }
    }

    public void openAlbumForPhoto() {
        if (photoPicker != null) {
            photoPicker.startPick();
        }

    }

    @Override
    protected UserInfoPresenter createPresenter(MvpView mvpView) {
        return new UserInfoPresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.userinfo_title);
        photoView = (SimpleDraweeView) FBIA(R.id.act_user_center_photo);
        usernameTv = (TextView) FBIA(R.id.act_user_center_username);
        mobileTv = (TextView) FBIA(R.id.user_info_username);
        nicknameTv = (TextView) FBIA(R.id.user_info_view_username_nickname);
        nickEditRow = (RelativeLayout) FBIA(R.id.user_infor_edit_user_name);
        passwordEditRow = (RelativeLayout) FBIA(R.id.act_user_info_password_edit);
        logoutRow = (RelativeLayout) FBIA(R.id.act_user_info_logout);
        schoolEditRow = (RelativeLayout) FBIA(R.id.act_user_school_edit);
        // Logout visibility follows the static LoginConfig.ifShouldLogout flag as it is when the
        // views are found.
        if (LoginConfig.ifShouldLogout) {
            logoutRow.setVisibility(View.VISIBLE);
        } else {
            logoutRow.setVisibility(View.GONE);
        }
        // The school row is shown only when Constants.getAPPTYPE() returns 1.
        if (Constants.getAPPTYPE() == 1) {
            schoolEditRow.setVisibility(View.VISIBLE);
        } else {
            schoolEditRow.setVisibility(View.GONE);
        }
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // A transparent status bar that does not fit system windows lets the page draw underneath
        // it, behind the transparent title with white text.
        mImmersionBar.transparentStatusBar()
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nickEditRow, this);
        BindingClickHelper.bindClick(passwordEditRow, this);
        BindingClickHelper.bindClick(photoView, this);
        BindingClickHelper.bindClick(schoolEditRow, this);
        BindingClickHelper.bindClick(logoutRow, this);

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_00000000)
                 .setMiddleTv("我的账户", R.color.cl_ffffff)
                 .setLeftImageView(R.drawable.v3_0_title_back_img_white, new TitleView.OnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshUserInfo();
        initPhotoPicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results must reach the picker here, or its listener never fires and no
        // upload starts.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check comes first, so even opening the nickname, school or logout screens is
        // blocked while offline, with an error toast.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.str_duia_d_net_error_tip));
            return;
        } else {
            if (id == R.id.user_infor_edit_user_name) {
                startActivity(new Intent(UserInfoActivity.this, ChangeNickActivity.class));
            } else if (id == R.id.act_user_info_password_edit) {
                Intent in = new Intent(UserInfoActivity.this, LoginUpdatePwdActivity.class);
                // The password screen receives the session phone under the "phone" extra.
                in.putExtra("phone", UserSession.getPhone());
                startActivity(in);
            } else if (id == R.id.act_user_center_photo) {
                final UserPhotoEditDialog dialog = new UserPhotoEditDialog(this, R.style.UIKit_Dialog_Fixed);
                dialog.setOnPositionClickListener(new UserPhotoEditDialog.OnPositionClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (position == cameraPosition) {
                            // 拍照
                            PermissionHelper.requestPermissions(UserInfoActivity.this, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            openCameraForPhoto();
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedPermissions) {
                                            ToastUtils.showCenter("权限获取失败");
                                        }
                                    },
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        } else if (position == albumPosition) {
                            // 从相册选择
                            PermissionHelper.requestPermissions(UserInfoActivity.this,
                                    new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            openAlbumForPhoto();
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedPermissions) {
                                            ToastUtils.showCenter("权限获取失败");
                                        }
                                    },
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                    }
                });
                dialog.show();
            } else if (id == R.id.act_user_school_edit) {
                try {
                    // The school screen is found by class name at runtime, so this module needs no
                    // compile-time link to it. If the class is absent, the exception is printed
                    // and nothing opens.
                    Class mClass = Class.forName("com.evdanix.duiaapp.school_roll.school.view.SchoolInfoActivity");
                    Intent intent = new Intent(this, mClass);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.act_user_info_logout) {
                // 需要退出登录
                startActivity(new Intent(UserInfoActivity.this, LogoutActivity.class)
                        .putExtra("userId", LoginUserInfoHelper.getInstance().getUserId())
                        .putExtra("myphone", LoginUserInfoHelper.getInstance().getUserInfo().mobile));

                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a nickname saved on ChangeNickActivity or any other change
        // to the cached user.
        refreshUserInfo();
    }


    /**
     * @param imgUrl 上传后的图片地址
     * @desc 用户头像更新成功
     */

    @Override
    public void onPhotoUpdated(String imgUrl) {
        // The uploaded URL is encoded, stored in the cache, written to the database and then shown
        // by refreshUserInfo, in that order.
        String picUrl = UrlUtils.buildEncodedUrl(imgUrl);
        ToastUtils.showLongFormatted("修改成功");
        LoginUserInfoHelper.getInstance().updatePic(picUrl);
        LoginUserInfoHelper.getInstance().updateDB();
        refreshUserInfo();
        try {
            // The same reflective completeTasks call as on the nickname screen is made here, with
            // 7 as the second argument. A failure is only printed, so the update already made
            // stands.
            Method method = ReuseCoreApi.class.getDeclaredMethod("completeTasks", new Class[]{long.class, int.class, int.class});
            method.invoke(ReuseCoreApi.class, LoginUserInfoHelper.getInstance().getUserId(), 7, 0);
        } catch (Exception e) {//反射调用
            e.printStackTrace();
        }

    }
}
