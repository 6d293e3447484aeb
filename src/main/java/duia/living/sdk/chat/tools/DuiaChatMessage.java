/*
 * Holds one chat message: the raw strText and strRich it arrived with, sender details, and the
 * fields ChatUtils derives from them. The derived fields include type, level, gift count and the
 * styled message, danmu and list texts. The constants name the chat-room sources and message kinds
 * that ChatUtils switches on. Most members are plain accessors, but getMessage never returns null,
 * and setLevel consults the current live data so that one live type never stores levels.
 */
package duia.living.sdk.chat.tools;

import android.text.SpannableStringBuilder;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * @ClassName: DuiaChatMessage
 * @Description: 通用的聊天消息对象
 */
public class DuiaChatMessage {

    /**
     * 用户角色直播平台主持人
     */
    public static final String USER_ROLE_PUBLISHER = "publisher";
    /**
     * 用户角色直播平台学员
     */
    public static final String USER_ROLE_STUDENT = "student";
    /**
     * 用户角色自己
     */
    public static final String USER_ROLE_SELF = "self";

    /**
     * 聊天室类型
     */
    public static final int CHATTYPE_CASTLIVING = 1;
    /**
     * Each of the four chat types selects its own parsing path in ChatUtils.treatmentMsg; any
     * other value yields an empty message there.
     */
    public static final int CHATTYPE_CCLIVING = 2;
    public static final int CHATTYPE_CASTRECORD = -1;
    public static final int CHATTYPE_CCRECORD = -2;

    /**
     * 直播聊天消息类型
     * 展示在聊天室的普通文本消息
     */
    public static final int MSG_TYPE_TEXT = 0;
    /**
     * 口令1消息
     */
    public static final int MSG_TYPE_KOU1 = 2;
    /**
     * 口令2消息
     */
    public static final int MSG_TYPE_KOU2 = 3;
    /**
     * 礼物消息
     */
    public static final int MSG_TYPE_GIFT = 1;
    /**
     * 展示在聊天室的TopWarn消息
     */
    public static final int MSG_TYPE_TOPWARN = -1;
    /**
     * 另一种TopWarn消息
     */
    public static final int MSG_TYPE_TOPWARN_RV = -2;

    private String viewerId;
    private String sendName;
    private String headImg;
    private String userRole;
    private int vipState;
    //礼物数量字段
    private int giftNum = 1;
    /**
     * strText and strRich are the raw inputs. ChatUtils reads head image, level and gift or
     * command markers from them, preferring strRich, but never writes them back.
     */
    private String strText;
    private String strRich;

    private int level;//用户等级

    //内容性消息处理
    private int msgType = 0;
    /**
     * message holds the parsed span for text messages and the gift-marker substring for gifts.
     * msgType defaults to MSG_TYPE_TEXT and giftNum to 1.
     */
    private CharSequence message;
    /**
     * Within ChatUtils these two builders are filled only for text messages, so for other types
     * they stay null unless set elsewhere.
     */
    SpannableStringBuilder SSBContent;
    SpannableStringBuilder danmuContent;

    private int viewType = 0;
    private int readed = 0;
    private String sendTime;

    /**
     * Package-visible and read through getHistoryType.
     */
    boolean historyType;

    //直播聊天室类型对应直播类型
    private int chatType;

    private String ccCustomUa;

    public String getCcCustomUa() {
        return ccCustomUa;
    }

    public void setCCCustomUa(String ccCustomUa) {
        this.ccCustomUa = ccCustomUa;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatType() {
        return chatType;
    }

    public boolean getHistoryType() {
        return historyType;
    }


    public SpannableStringBuilder getDanmuContent() {
        return danmuContent;
    }

    public void setDanmuContent(SpannableStringBuilder SSBContent) {
        this.danmuContent = SSBContent;
    }


    public SpannableStringBuilder getSSBContent() {
        return SSBContent;
    }

    public void setSSBContent(SpannableStringBuilder SSBContent) {
        this.SSBContent = SSBContent;
    }

    public String getViewerId() {
        return viewerId;
    }

    public String getSendName() {
        return sendName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getStrRich() {
        return strRich;
    }

    public String getStrText() {
        return strText;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getLevel() {
        return level;
    }

    public int getVipState() {
        return vipState;
    }

    public String getUserRole() {
        return userRole;
    }

    public int getViewType() {
        return viewType;
    }

    public int getMsgType() {
        return msgType;
    }

    public CharSequence getMessage() {
        // An unset message reads as empty text, so callers can append the result without a null
        // check.
        return message == null ? "" : message;
    }

    public int getReaded() {
        return readed;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public void setLevel(int level) {
        // 直播类型为2时不显示等级
        if (LVDataTransfer.getInstance().getLvData().type == 2) {
            this.level = 0;
        } else {
            this.level = level;
        }
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setStrRich(String strRich) {
        this.strRich = strRich;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public void setUserRole(String type) {
        this.userRole = type;
    }

    public void setViewType(int state) {
        this.viewType = state;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setHistoryType(boolean historyType) {
        this.historyType = historyType;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    public String toString() {
        return "{" +
                ", viewerId='" + viewerId + '\'' +
                ", sendName='" + sendName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", userRole='" + userRole + '\'' +
                ", vipState=" + (vipState == 1 ? "vip" : "非vip") +
                ", giftNum=" + giftNum +
                ", strText='" + strText + '\'' +
                ", strRich='" + strRich + '\'' +
                ", message=" + message +
                ", level=" + level +
                ", ccCustomUa='" + ccCustomUa + '\'' +
                '}';
    }
}
