/*
 * Keeps the logged-in user's profile in a process-wide singleton. getInstance loads a
 * UserInfoEntity once from the LoginUserTable database, and the getters read that in-memory copy,
 * returning "" or 0 while the stored user id is 0. Profile setters change the in-memory entity and
 * record each changed column in a ContentValues buffer with a dirty flag. updateDB then writes the
 * whole buffer to the table in one update and empties it. VIP data and the sid skip that buffer:
 * VIP info goes to the table at once as JSON, and the sid lives in AppPrefs.
 */
package duia.duiaapp.login.core.helper;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

import app.util.CommonUtils2;

import roundcorner.LoginUserTable;

import login.net.LoginTokenChecker;

public class LoginUserInfoHelper {
    /**
     * Set by getUserSid and read when the sid request succeeds; a later getUserSid call replaces
     * it, so only the latest caller is notified.
     */
    UserSidCallBack userSidCallBack;

    /**
     * Private so that getInstance is the only place an instance is built, with its entity and
     * change buffer already set up.
     */
    private LoginUserInfoHelper() {

    }

    /**
     * 存入本地在更新数据库的数据
     */
    private ContentValues changeData;

    /**
     * 用户信息实体类
     */
    private volatile UserInfoEntity userInfo;

    /**
     * 是否有数据变化
     */
    private boolean isChange;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built helper published by
     * another thread.
     */
    private static volatile LoginUserInfoHelper mInstance;

    /**
     * Drops the singleton without touching the database, so the next getInstance reloads from the
     * table; any columns queued in changeData and not yet written by updateDB are lost.
     */
    public static void destory() {
        mInstance = null;
    }

    public static LoginUserInfoHelper getInstance() {
        if (mInstance == null) {
            synchronized (LoginUserInfoHelper.class) {
                if (mInstance == null) {
                    // The helper is filled in through a local variable and only assigned to
                    // mInstance at the end, so no thread can pick up an instance whose userInfo or
                    // changeData is still null.
                    LoginUserInfoHelper helper = new LoginUserInfoHelper();
                    //初始化的时候读取数据库
                    helper.userInfo = helper.getUserInfoFromDB();
                    helper.changeData = new ContentValues();
                    mInstance = helper;
                }
            }
        }
        return mInstance;
    }

    private UserInfoEntity getUserInfoFromDB() {
        return LoginUserTable.readUserInfo(ApplicationHolder.getApplication());
    }

    /**
     * 判断 token 过期 是否登陆
     */
    public static void handleLoginToken(SuccessLoginTokenCallback successLoginTokenCallback) {
        // There are three paths. A logged-in user with a non-empty token gets the token checked,
        // and a logged-in user without one gets it refreshed. A guest is reported as OK at once,
        // and a null callback is simply skipped.
        if (getInstance().isLogin()) {//登陆了
            if (CommonUtils2.isValidString(getInstance().getLoginToken())) {//token存在
                LoginTokenChecker.checkLoginToken(successLoginTokenCallback);//校验token是否过期
            } else {//未存在
                LoginTokenChecker.refreshLoginToken(successLoginTokenCallback);//token刷新
            }
        } else {//游客
            if (successLoginTokenCallback != null) {
                successLoginTokenCallback.okLoginTokenCallback();
            }
        }
    }


    /**
     * 根据用户 id 获取用户签名
     */
    public interface UserSidCallBack {
        /**
         * 根据用户 id 获取用户签名
         */
        void userSidBack(String sid);
    }

    /**
     * 请求完成 登陆 token 是否有效 回调
     */
    public interface SuccessLoginTokenCallback {
        /**
         * token有效的回调
         */
        void okLoginTokenCallback();

        /**
         * token过期的回调
         */
        void faileLoginTokenCallback(int state);
    }

    /*******************************取用户数据********************************/

    /**
     * 拿loginToken
     */
    public String getLoginToken() {
        // This getter and the ones below share one pattern: when the user id is 0 they return ""
        // for strings and 0 for ids instead of reading the entity.
        if (isLogin()) {
            return getUserInfo().getLoginToken();
        }
        return "";
    }

    /**
     * 拿用户真实姓名
     */
    public String getRealName() {
        if (isLogin()) {
            return getUserInfo().getStudentName();
        }
        return "";
    }

    /**
     * 拿签名
     */
    public String getSid() {
        // Read from AppPrefs rather than the entity, so it does not depend on login state and is
        // cleared by resetUserInfo.
        return AppPrefs.getLoginUserInfoSid();
    }

    /**
     * 拿学员id
     */
    public int getStudentId() {
        if (isLogin()) {
            return getUserInfo().getStudentId();
        }
        return 0;
    }

    /**
     * 取用户真实姓名
     */
    public String getStudentName() {
        if (isLogin()) {
            return getUserInfo().getStudentName();
        }
        return "";
    }

    /**
     * 拿用户 id
     */
    public int getUserId() {
        if (isLogin()) {
            return getUserInfo().getId();
        }
        return 0;
    }

    @NonNull
    public UserInfoEntity getUserInfo() {
        // After resetUserInfo sets the field to null, the database result is returned without
        // being stored in the field, so every call in that state reads the table again.
        if (userInfo == null) {
            return getUserInfoFromDB();
        }
        return userInfo;
    }

    /**
     * 拿用户电话号码
     */
    public String getUserMobile() {
        if (isLogin()) {
            return getUserInfo().getMobile();
        }
        return "";
    }

    /**
     * 拿用户昵称
     */
    public String getUserName() {
        if (isLogin()) {
            return getUserInfo().getUsername();
        }
        return "";
    }

    /**
     * 获取用户sid
     */
    public void getUserNum() {
        // Requests the sid for the current user id; exceptions and errors are ignored, so the
        // callback is never called on failure.
        LoginTokenChecker.fetchSessionId(getInstance().getUserId(), new MVPModelCallbacks<String>() {
            @Override
            public void onException(BaseModel controlErrerInfo) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(String result) {
                // The sid is saved to AppPrefs and passed on only when a callback has been set
                // through getUserSid.
                if (userSidCallBack != null) {
                    LoginUserInfoHelper.getInstance().setSid(result);
                    userSidCallBack.userSidBack(result);
                }
            }
        });
    }

    /**
     * 获取用户密码
     */
    public String getUserPassWord() {
        if (isLogin()) {
            return getUserInfo().getPassword();
        }
        return "";
    }

    /**
     * 取用户头像地址
     */
    public String getUserPic() {
        if (isLogin()) {
            return getUserInfo().getPicUrl();
        }
        return "";
    }

    /**
     * 获取用户sid
     */
    public void getUserSid(UserSidCallBack userSidCallBack) {
        // The callback must be stored before the request starts, because the success handler reads
        // it from the field.
        this.userSidCallBack = userSidCallBack;
        getUserNum();

    }

    /**
     * 存储用户信息至数据库
     */
    public void insertDBUserInfo(UserInfoEntity entity) {
        if (entity == null) {
            return;
        }
        // The row is written to the database first; the in-memory entity is then replaced, so the
        // getters reflect the new login without a reload.
        LoginUserTable.getInstance().insertUserInfo(ApplicationHolder.getApplication(), entity);
        setUserInfo(entity);//登陆或注册后，立即加载用户信息，已取得登陆信息

    }

    /**
     * 判断是否是 sku  分期 用户
     */
    public boolean isInstalmentVipSku(long skuId) {//判断是否是 sku  分期 用户
        // A null VIP entity, or a null or empty sku list, means false.
        if (getUserInfo().getUserVipEntity() == null) {//没有数据
            return false;
        }
        if (getUserInfo().getUserVipEntity().getSkuIds() == null
                || getUserInfo().getUserVipEntity().getSkuIds().size() <= 0) {//没有数据
            return false;
        }
        try {
            for (int i = 0; i < getUserInfo().getUserVipEntity().getSkuIds().size(); i++) {
                UserVipEntity.SkuIdsBean skuIdsBean = getUserInfo().getUserVipEntity().getSkuIds().get(i);
                // The first entry with a matching skuId decides the result: state 1 gives true and
                // any other state gives false, and later entries are not checked. Example: entries
                // {5, state 0} then {5, state 1} with skuId 5 give false.
                if (skuIdsBean != null && skuIdsBean.getSkuId() == skuId) {//包含
                    if (skuIdsBean.getState() == 1) {//购买成功
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否登陆
     */
    public boolean isLogin() {
        // Login state comes only from the entity id, so any stored row with a non-zero id counts
        // as logged in.
        return getUserInfo().getId() != 0;
    }

    /**
     * 判断是否是 sku 训练营题库 用户
     */
    public boolean isTikuVipSku(long skuId) {//判断是否是 sku 训练营题库  用户
        if (getUserInfo().getUserVipEntity() == null) {//没有数据
            return false;
        }
        if (getUserInfo().getUserVipEntity().getVipSkuIds() == null
                || getUserInfo().getUserVipEntity().getVipSkuIds().size() <= 0) {//没有数据
            return false;
        }
        try {
            // True as soon as any non-null vip sku id equals skuId; the list is read again through
            // getUserInfo on each step.
            for (int i = 0; i < getUserInfo().getUserVipEntity().getVipSkuIds().size(); i++) {
                if (getUserInfo().getUserVipEntity().getVipSkuIds().get(i) != null
                        && getUserInfo().getUserVipEntity().getVipSkuIds().get(i) == skuId) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是 vip 用户
     */
    public boolean isVip() {
        // True when the class id list has at least one entry, whatever the values are.
        return getUserInfo().getUserVipEntity() != null
                && getUserInfo().getUserVipEntity().getClassIds() != null
                && getUserInfo().getUserVipEntity().getClassIds().size() > 0;
    }

    /**
     * 判断是否是某个职业的vip
     */
    public boolean isVipClass(int classId) {
        if (getUserInfo().getUserVipEntity() == null) {//没有数据
            return false;
        }
        if (getUserInfo().getUserVipEntity().getClassIds() == null
                || getUserInfo().getUserVipEntity().getClassIds().size() <= 0) {//没有数据
            return false;
        }
        try {
            // True when any non-null class id equals classId; a null or empty list gives false.
            for (int i = 0; i < getUserInfo().getUserVipEntity().getClassIds().size(); i++) {
                if (getUserInfo().getUserVipEntity().getClassIds().get(i) != null
                        && getUserInfo().getUserVipEntity().getClassIds().get(i) == classId) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是 sku 用户
     */
    public boolean isVipSku(long skuId) {//判断是否是 sku用户
        if (getUserInfo().getUserVipEntity() == null) {//没有数据
            return false;
        }
        if (getUserInfo().getUserVipEntity().getSkuIds() == null
                || getUserInfo().getUserVipEntity().getSkuIds().size() <= 0) {//没有数据
            return false;
        }
        try {
            for (int i = 0; i < getUserInfo().getUserVipEntity().getSkuIds().size(); i++) {
                UserVipEntity.SkuIdsBean skuIdsBean = getUserInfo().getUserVipEntity().getSkuIds().get(i);
                // Unlike isInstalmentVipSku, the state of the entry is ignored here: any entry
                // with a matching skuId gives true.
                if (skuIdsBean != null && skuIdsBean.getSkuId() == skuId) {//包含
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用户手动退出登录，释放用户信息
     * 1.清理数据库信息
     * 2.清理本地存储的token和签名
     */
    public void resetUserInfo() {
        Log.e("LoginUserInfoHelper", "登录---deleteAuthorityDB");
        // The database row, the login token and sid in AppPrefs, and the registration flag are all
        // cleared before memory is dropped. A later getInstance then finds no user and reports not
        // logged in.
        LoginUserTable.getInstance().deleteUserInfo();
        Log.e("LoginUserInfoHelper", "登录---deleteAuthorityDB success");
        AppPrefs.setLoginExemptToken("");
        AppPrefs.setLoginUserInfoSid("");
        LoginConstants.is_register_login = false;
        // Both the entity and the singleton are dropped; the next getInstance builds a new helper
        // with an empty change buffer.
        userInfo = null;
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 只 清除 内存数据
     */
    public void resetUserInfoFormRAM() {
        // The database is left as it is, so the next getInstance reloads the same user from the
        // table; only queued changes not yet saved are lost.
        userInfo = null;
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**********************设置用户数据********************************/

    public void setRealName(String realName) {
        // Delegates so that the real name and the student name are the same field and the same
        // "studentName" column.
        setStudentName(realName);
    }

    public void setSid(String sid) {
        // Written straight to AppPrefs; it is not part of changeData and needs no updateDB.
        AppPrefs.setLoginUserInfoSid(sid);
    }

    /**
     * 设置学员 id
     */
    public void setStudentId(int studentId) {
        // When the value changes, the in-memory entity is updated and "studentId" is queued.
        // Nothing reaches the database until updateDB is called.
        boolean isSame = getUserInfo().getStudentId() == studentId;//学员id相同
        if (!isSame) {
            getUserInfo().setStudentId(studentId);
            changeData.put("studentId", studentId);
            isChange = true;
        }
    }

    /**
     * 设置真实姓名
     */
    public void setStudentName(String studentName) {
        // Compared with CommonUtils2.isStringEqual, so an unchanged name queues nothing and leaves
        // isChange as it was.
        boolean isSame = CommonUtils2.isStringEqual(getUserInfo().getStudentName(), studentName);//姓名相同
        if (!isSame) {
            getUserInfo().setStudentName(studentName);
            changeData.put("studentName", studentName);
            isChange = true;
        }
    }

    public void setUserInfo(UserInfoEntity userInfoEntity) {
        // A null argument is ignored and keeps the current entity; otherwise a new UserInfoEntity
        // is built from the argument.
        if (userInfoEntity == null) return;
        userInfo = new UserInfoEntity(userInfoEntity);
    }

    public void setUserType(int userType) {
        // Changes memory only: nothing is queued in changeData, so updateDB does not save the
        // type.
        getUserInfo().setType(userType);
    }

    /**
     * 更新至内存
     */
    public void updateAddress(String userAddress) {
        // Follows the setter pattern: only a different value updates memory, queues the
        // "userAddress" column and sets the dirty flag.
        boolean isAddress = CommonUtils2.isStringEqual(getUserInfo().getUserAddress(), userAddress);//地址相同
        if (isAddress) {//地址相同
        } else {//地址不同
            getUserInfo().setUserAddress(userAddress);
            changeData.put("userAddress", userAddress);
            isChange = true;
        }
    }

    /**
     * 更新至内存&需要updateDb
     */
    public void updateBirthday(String birthday) {
        boolean isBirthday = CommonUtils2.isStringEqual(getUserInfo().getBirthday(), birthday);//生日相同
        if (isBirthday) {//生日 相同
        } else {//生日不同
            getUserInfo().setBirthday(birthday);
            // Queued under "birthday"; the database keeps the old value until updateDB runs.
            changeData.put("birthday", birthday);
            isChange = true;
        }
    }

    /**
     * 刷新用户数据至 sqlite 数据库
     */
    public void updateDB() {
        // All queued columns go out in one update keyed by the user id, and then the buffer is
        // emptied. Example: updateSex and updateBirthday followed by one updateDB write both
        // columns together, and a second updateDB does nothing.
        if (isChange) {
            LoginUserTable.getInstance().updateUserInfo(changeData, getUserInfo().getId());
            isChange = false;
            changeData.clear();
        }
    }

    /**
     * 更新至内存
     */
    public void updateLoginToken(String loginToken) {
        boolean isLoginToken = CommonUtils2.isStringEqual(getUserInfo().getLoginToken(), loginToken);//token相同
        if (isLoginToken) {//token 相同
        } else {//token不同
            getUserInfo().setLoginToken(loginToken);
            // The token is stored under the "login_token" column.
            changeData.put("login_token", loginToken);
            isChange = true;
        }
    }

    /**
     * 更新至内存
     */
    public void updateNickName(String nickName) {
        boolean isNickName = CommonUtils2.isStringEqual(getUserInfo().getUsername(), nickName);//昵称相同
        if (isNickName) {//昵称 相同
        } else {//昵称不同
            getUserInfo().setUsername(nickName);
            // The nickname is stored under the "name" column, while the entity field is username.
            changeData.put("name", nickName);
            isChange = true;
        }
    }

    /**
     * 更新头像地址至内存，地址不同时同时更新大中小头像地址
     */
    public void updatePic(String picUrl) {
        boolean isAddress = CommonUtils2.isStringEqual(getUserInfo().getPicUrl(), picUrl);//路径相同
        if (isAddress) {//路径相同
        } else {//路径不同
            // All three picture URLs in memory get the same value, but only "picUrl" is queued for
            // the database.
            getUserInfo().setPicUrl(picUrl);
            getUserInfo().setPicUrlMin(picUrl);
            getUserInfo().setPicUrlMid(picUrl);
            changeData.put("picUrl", picUrl);
            isChange = true;
        }
    }

    /**
     * 更新至内存
     */
    public void updatePw(String password) {
        boolean isPw = CommonUtils2.isStringEqual(getUserInfo().getPassword(), password);//密码相同
        if (isPw) {//密码相同
        } else {//密码不同
            getUserInfo().setPassword(password);
            // The password column is queued like the other profile fields and is written only by
            // updateDB.
            changeData.put("password", password);
            isChange = true;
        }
    }

    /**
     * 更新至内存
     */
    public void updateSex(String sex) {
        boolean isSex = CommonUtils2.isStringEqual(getUserInfo().getSex(), sex);//性别相同
        if (isSex) {//性别相同
        } else {//性别不同
            getUserInfo().setSex(sex);
            // Stored under "sex" once updateDB runs.
            changeData.put("sex", sex);
            isChange = true;
        }
    }

    /**
     * 刷新用户的Vip数据
     */
    public void updateVipEntity(UserVipEntity userVipEntity) {
        // equals is called on the argument, so it must not be null. When the VIP data differs, it
        // is written to the table at once as Gson JSON, without going through changeData or
        // updateDB.
        if (!userVipEntity.equals(getUserInfo().getUserVipEntity())) {//用户vip信息不同，在刷新一次数据库
            getUserInfo().setUserVipEntity(userVipEntity);
            LoginUserTable.getInstance().updateVipInfo(
                    new Gson().toJson(userVipEntity),
                    getUserInfo().getId()
            );
        }
    }
}
