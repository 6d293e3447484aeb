/*
 * Host-side hooks the integral module calls after IntgHelper.init stores an implementation. They
 * cover the current SKU and ad position, which content kinds exist, home tab control, the WeChat
 * app id, and jumps to host pages and mini programs.
 */
package com.evdanix.module_frame.integral;

import android.content.Context;

public interface IntgCallBack {
    int getAdPosition();             //模块需要加载的广告位置
    int getSkuId();                  //当前sku id
    /**
     * Takes an id argument, so it can name any SKU, not only the one from getSkuId.
     */
    String getSkuName(int skuId);                  //sku名称
    int getMenuId(int showType);
    boolean  ableSkuById(int sku);

    boolean isContainSP();         //是否有视频课程
    boolean isContainTK();         //是否有tiku
    boolean isContainGkt();         //是否有高课程

    void UpdateUserState(); //个人信息发生改变,提示模块需要处理

    void showHomeContent();    //显示主页
    void setHomeTab(int showType);   //切换顶部显示

    String getWxAppId();  //微信appId
    void changeSku(int sku);       //切换sku
    void goStudy();
    String getUselessTaskIds();   //无用的任务id，此为隐藏

    void jumpToUserInfoActivity(Context context);
    void jumpToChangeNickActivity(Context context);
    void jumpIntegralTkPkProgram(Context context);

    void jumpWXProgram(Context context,String path);
    void jumpDuiaStudyRoomProgram(Context context);
    void jumpIntegralCenterNewActivity(boolean isReport);      //积分乐园从直播页面跳转的统计参数  (没有此类的请写false)

}
