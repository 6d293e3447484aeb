/*
 * Mutable bag of public fields shared through LVDataTransfer: references to chat and red-packet
 * views, counts and intervals returned by the server, and many screen and flow flags. There are no
 * accessors, so any holder of the instance may change any field. resetLVData clears the view
 * reference and the drawable map before the instance is dropped.
 */
package duia.living.sdk.core.helper.jump;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;

import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.living.play.bean.LivingInstructMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 直播模块聊天布局的数据对象
 */
public class LivingDataBean implements Serializable {
    /**
     * 聊天布局的所有控件
     * 没有进行封装
     */
    public ConstraintLayout redpacketCl;//最外层布局
    public ImageView redpacketIcon;//红包小图标
    /**
     * Set to null by LVDataTransfer.resetLVData.
     */
    public DuiaChatInputView chatInputView;
    /**
     * Stays null until assigned; resetLVData empties it when it is not null.
     */
    public Map<String, Drawable> levelDrawable; //等级对应的drawable集合


    /**
     * 以下为全局数据
     */
    public ArrayList<ReplayBroadCastMsg> broadCastMsgList; //直播广播数据
    public String scoreCurrentTime;//视频播放进度时间
    public int currentGiftNum = 0;//当前的人数

    public int peopleCountMultiple = 1;
    /**
     * Starts at 30 until it is replaced.
     */
    public int displayNum = 30; //直播播放--》 发送消息间隔控制在XX秒内只能发送一条  服务器返回
    public int jumpType = 0;//直播跳转的类型

    public int displayTime = 30;//服务器返回
    public String redpackRecordId;
    public int bbsId;//帖子id
    public int bbsCateId;//贴吧id
    public long bBsCloseTime;//帖子关闭时间
    /**
     * Starts as an empty string rather than null.
     */
    public String ImeiNum = "";
    public String function;//h5跳转到原生直播的function字段
    public boolean ifZMGX;
    public boolean ifVodNormalPlaying;//vod页面视频正常播放
    public boolean isLivingEnd;//直播结束
    public String roomId;//直播房间号
    public boolean isRoomMute = false;
    public List<VodSTKEntity.Practice> stkVodSTKEntity;
    public String paperId = "";
    public boolean isShowQuiz = false;
    public boolean startlauncher = false;
    public boolean isActiveFromTheBackground = false;

    public String teacherHeadImg;

   /**
    * 是否收听直播/录播模式
    * @parame  1 直播  2录播
    **/
    public int currentFragmentMode = 1;
    public boolean isNeedJumpInn = false;
    public int notLoginLivingUserSelect = 0;
    public int showZXorZL = 1; //1直播 2咨询
    public boolean isChatPanel = true;

    /**
     * 以下为跳转支付后的回调判断
     */
    public int ifShowLoginSuccessLogic = -1;//1 有链接  2无链接
    public boolean successPlay = false;
    public boolean isPPt = false;
    public boolean fromLivingToGoods = false;
    public boolean isShowFloatWindow = false;
    public boolean isSkinStatus = true;
    public int screenLockState = 1;
    public LivingInstructMsg instructMsg;
    public boolean isManualCutFullScreen = false;//废弃字段

    public boolean isPPtLocationGuideShow = false;
    public int cardinal = 0;
    public int shareTime = 0;
    public int shareContinueTime = 0;
    public int shareIntervalTime = 0;
    public int nightTime = 0;
    public boolean ifShowJFGuide = true;
    public boolean isShowKeybord = false;

    public int currentMicState = 0;
    /**
     * Starts at 1 and is sent as the consultationType extra by LivingBroadcastElement's location
     * sendBroadcast.
     */
    public int consultationType = 1; //（1 - ） 成长记录 (状态为关闭不展示，其他省略) 2 - 显示版
}
