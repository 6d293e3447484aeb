/*
 * Gives access to the current user's account data by creating a LoginFrameHelper through
 * reflection and keeping it in a static field. getInstance returns that helper as a UserAccount.
 * The instance methods forward to it and return 0, null or false while it is unset. The private
 * constructor means those forwarding methods are reachable only from within this class.
 */
package app.session;

import android.util.Log;

import java.lang.reflect.Constructor;

import duia.duiaapp.login.core.helper.LoginFrameHelper;
import user.UserAccount;

public class LoginFrameProvider implements UserAccount {

    private static UserAccount userHelper;

    private LoginFrameProvider(){}

    /**
     * Double-checked creation: if reflection fails, the error is logged and null is returned, and
     * the field stays null so the next call tries again.
     */
    public static UserAccount getInstance() {
        if (userHelper == null) {
            synchronized(LoginFrameProvider.class) {
                if (userHelper == null) {

                    try {
                        // getConstructor finds only a public no-argument constructor; otherwise
                        // NoSuchMethodException is caught and logged below.
                        Class clazz = LoginFrameHelper.class;
                        Constructor constructor = clazz.getConstructor();
                        userHelper = (UserAccount) constructor.newInstance();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("LG","反射出现问题"+throwable.getMessage());
                    }
                }
            }
        }
        return  userHelper;
    }


    /**
     * Every override below follows this pattern: forward to the helper if it exists, else return a
     * default.
     */
    @Override
    public long getAdminId() {
        if (userHelper != null)
            return userHelper.getAdminId();
        return 0;
    }

    @Override
    public String getLoginToken() {
        if (userHelper != null)
            return userHelper.getLoginToken();
        return null;
    }

    @Override
    public String getMobile() {
        if (userHelper != null)
            return userHelper.getMobile();
        return null;
    }

    @Override
    public String getPassWord() {
        if (userHelper != null)
            return userHelper.getPassWord();
        return null;
    }

    @Override
    public String getSid() {
        if (userHelper != null)
            return userHelper.getSid();
        return null;
    }

    @Override
    public long getStudentId() {
        if (userHelper != null)
            return userHelper.getStudentId();
        return 0;
    }

    @Override
    public String getStudentName() {
        if (userHelper != null)
            return userHelper.getStudentName();
        return null;
    }

    @Override
    public long getUserId() {
        if (userHelper != null)
            return userHelper.getUserId();
        return 0;
    }

    @Override
    public String getUserName() {
        if (userHelper != null)
            return userHelper.getUserName();
        return null;
    }

    @Override
    public String getUserPic() {
        if (userHelper != null)
            return userHelper.getUserPic();
        return null;
    }

    @Override
    public boolean isLogin() {
        if (userHelper != null)
            return userHelper.isLogin();
        return false;
    }

    @Override
    public boolean isSkuVip(long skuId) {
        if (userHelper != null)
            return userHelper.isSkuVip( skuId);
        return false;
    }

    @Override
    public boolean isVip() {
        if (userHelper != null)
            return userHelper.isVip();
        return false;
    }
}
