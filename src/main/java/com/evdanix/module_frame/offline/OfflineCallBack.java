/*
 * Hooks the host app supplies through OfflineFrameHelper.init to open players, route to login,
 * report the book flag and find saved play records.
 */
package com.evdanix.module_frame.offline;

import android.os.Bundle;

public interface OfflineCallBack {

    void toRecord(ClassDownedBean classBean);//跳转录播窗口
    void toMockRecord(ClassDownedBean classBean);//跳转模拟面试录播窗口
    void toAudioPlay(ClassDownedBean classBean);//跳转音频播放窗口
    void toLogin(Bundle bundle); //跳转登录，透传参数
    boolean isShowBook();//是否带书
    OfflineVideoRecord findVideoRecordById(int roomId, long videoId, int classTypeId);//查找离线视频播放记录
}
