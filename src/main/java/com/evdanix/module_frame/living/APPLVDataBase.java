/*
 * Adds login state and user identity to the class fields; userID defaults to -1 until set.
 */
package com.evdanix.module_frame.living;

public class APPLVDataBase extends APPExtraInfoBean {
    public int userID = -1;
    public boolean isLogin;
    public String username;//用户名
    public String realname;//用户昵称，用来替代房间里的用户名
    public String picUrl;//图片地址
    public String userPassWord;
    public String threeLoginToken;
}
