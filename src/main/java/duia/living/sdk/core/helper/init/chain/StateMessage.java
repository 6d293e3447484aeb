/*
 * Carries a state code and text through the init chain; DuiaLivingChain creates an empty one when
 * proceed gets null.
 */
package duia.living.sdk.core.helper.init.chain;

/**
 *    责任链初始化状态类
 */
public class StateMessage {
    /*表情*/
    public static final String PROCEED_EMOJI = "proceed_获取表情";
    /*敏感词*/
    public static final String PROCEED_SENSITIVE = "proceed_获取关键词";
    /*配置信息*/
    public static final String PROCEED_CONFIGS = "proceed_获取配置";

    /*直播数据初始化*/
    public static final String PROCEED_LIVING_DATAS= "proceed_直播数据初始化";
    /*礼物个数初始化*/
    public static final String PROCEED_LIVING_GIFTNUM= "proceed_直播获取礼物个数";

    /*回放数据初始化*/
    public static final String PROCEED_RECORD_DATAS= "proceed_回放数据_随堂考数据";
    /*回放人数据初始化*/
    public static final String PROCEED_RECORD_PERSEONDATA= "proceed_回放人数初始化";
    public static final String PROCEED_RECORD_BBSDATAS= "proceed_回放提问数据初始化";

    /*成功*/
    public static final int STATE_SUCCESS = 20;
    /*失败*/
    public static final int STATE_ERROE = 30;
    /*运行中*/
    public static final int STATE_RUNNING = 10;
    /*状态*/
    private int state;
    /*携带信息*/
    private String message;

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any int is accepted; a new instance holds 0, which is none of the 10, 20 or 30 codes, until
     * a state is set.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints a null message as 'null' inside the quotes, e.g. StateMessage{state=0,
        // message='null'} for a fresh instance.
        return "StateMessage{" +
                "state=" + state +
                ", message='" + message + '\'' +
                '}';
    }
}
