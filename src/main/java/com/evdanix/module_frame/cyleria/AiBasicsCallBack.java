package com.evdanix.module_frame.cyleria;

import android.content.Context;
import android.graphics.Typeface;

import app.callback.DataCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Declares the services a host supplies to this module. These cover navigation to the question
 * bank, video, audio, answer and account pages, and yes/no checks of which features a given skuId
 * has. Other methods decide which class-page sections to show, give access to the shared
 * AudioAllBean, and sync user, SKU and question-bank data. getStduentIdByNet returns its result
 * through the DataCallback it is given rather than as a return value, and handleCustomClassList
 * returns a list built from the one passed in.
 */
public interface AiBasicsCallBack {
    void jumpToQbankHome(long skuId); //跳转题库目录
    void jumpToVideoList(long skuId); //跳转到视频列表
    void registerBuglyForAudioFlutter(Object obj);
    void initAudioPlayer();
    void jumpAudioPage(Context context);
    Typeface getFontStyle(String fontName, String fontResId);
    void getStduentIdByNet(DataCallback callback);
    void setClassReportRankNotice(String message);
    boolean isSkuHasSP(long skuId);
    boolean isSkuHasTK(long skuId);
    boolean isSkuHasZx(long skuId);
    boolean isSkuHasJF(long skuId);
    boolean isSkuHasBJGG(long skuId);
    boolean isSkuHasBDC(long skuId);
    String getSkuNameById(long skuId);
    void toAnswerPage(HashMap map);   //跳转的答疑页面地址
    String getWxOpenID();
    long getMenuIdBySkuId(long skuId);  //获取科目的 目录
    void updateUseByRollCardInfo(RollCardInfoEntity entity);
    boolean isShowAgreement();    //是否展示协议
    void updateUserName(String name); //同步用户名
    void jumpWxGZHBindAction(); //跳转微信绑定页面
    void jumpWxRemindAction(); //跳转微信提醒页面
    void jumpIntegralHomeAction(); //跳转积分首页
    boolean isShowClassCheck();   //是否展示班级点名
    boolean isShowClassQBank();   //是否展示班级题库
    boolean isShowClassVideo();   //是否展示班级视频
    boolean isShowExportQBank();  // 是否展示下载题库
    boolean isShowLearnReport();  // 是否展示学习报告
    List<Integer> getValidClassId();  // 获取允许的班级id
    List<ClassListBean> handleCustomClassList(List<ClassListBean> originList);  //自定义接口
    void resetTkSubjectData(int pos,String url,int skuId); //重置题库信息
    boolean isShow518WXGZH(); //是否展示518公众号
    AudioAllBean getAudioData();
    void setAudioData(AudioAllBean bean);
    int getCourseHomeAdPosition();
    void syncSkuInfo(long skuId); //同步sku信息
    void resetTkSkuInfo(int skuId); //重置sku题库信息
}
