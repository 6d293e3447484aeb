/*
 * Adds the host app's user identity and login state to the extra-info fields; userID starts at -1.
 */
package duia.living.sdk.core.helper.jump;

/**
 * @Description: app端传入的静态数据
 */
public class LVDataBase extends ExtraInfoBean {
    /**
     * 以下为静态数据
     */
    public int userID = -1;
    public String username;
    public String userPassWord; //密码
    public String threeLoginToken; //第三方登录的token
    public String realname;
    public String picUrl;
    public boolean isLogin;  //是否登录
}
