/*
 * Implements UserAccount by reading every value from the LoginUserInfoHelper singleton on each
 * call, so the answers follow whatever user is currently stored there. The class adds a few extras
 * beyond the interface: an encrypted mobile, the user type, a second VIP check and an alias for
 * the user id.
 */
package duia.duiaapp.login.core.helper;

import user.UserAccount;

import app.util.CommonUtils2;
import app.util.UrlUtils;

public class LoginFrameHelper implements UserAccount {
    @Override
    public String getMobile() {
        return LoginUserInfoHelper.getInstance().getUserMobile();
    }
    /**
     * Encrypts the mobile with the embedded public key through CommonUtils2.rsaEncrypt. When the
     * mobile fails isValidString, it returns "" instead of calling the encryptor.
     */
    public String getMobileRsa() {
        String mobile = getMobile();
        if (CommonUtils2.isValidString(mobile)) {
            return CommonUtils2.rsaEncrypt(mobile,
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ==");
        }
        return "";
    }

    @Override
    public long getAdminId() {
        // Reads through getUserInfo() on every call rather than caching the record.
        return LoginUserInfoHelper.getInstance().getUserInfo().getAdminId();
    }

    //用户类别
    public int getUserType() {
        return LoginUserInfoHelper.getInstance().getUserInfo().getType();
    }

    @Override
    public String getPassWord() {
        return LoginUserInfoHelper.getInstance().getUserPassWord();
    }

    @Override
    public long getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    @Override
    public long getStudentId() {
        return LoginUserInfoHelper.getInstance().getStudentId();
    }

    @Override
    public String getStudentName() {
        return LoginUserInfoHelper.getInstance().getStudentName();
    }

    @Override
    public String getUserName() {
        return LoginUserInfoHelper.getInstance().getUserName();
    }

    @Override
    public String getUserPic() {
        // The stored picture value is passed through UrlUtils.buildEncodedUrl before being
        // returned.
        return UrlUtils.buildEncodedUrl(LoginUserInfoHelper.getInstance().getUserPic());
    }

    public String getCustomJson() {
        // Always returns null.
        return null;
    }

    @Override
    public boolean isVip() {
        return LoginUserInfoHelper.getInstance().isVip();
    }

    @Override
    public boolean isSkuVip(long sku) {
        // The interface's SKU check maps to isTikuVipSku, while isClassSkuVip below maps to
        // isVipSku; the two are different checks.
        return LoginUserInfoHelper.getInstance().isTikuVipSku(sku);
    }

    public boolean isClassSkuVip(long sku) {
        return LoginUserInfoHelper.getInstance().isVipSku(sku);
    }

    @Override
    public boolean isLogin() {
        return LoginUserInfoHelper.getInstance().isLogin();
    }

    @Override
    public String getSid() {
        return LoginUserInfoHelper.getInstance().getSid();
    }

    @Override
    public String getLoginToken() {
        return LoginUserInfoHelper.getInstance().getLoginToken();
    }

    /**
     * Returns the same value as getUserId.
     */
    public long getLTUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }


}
