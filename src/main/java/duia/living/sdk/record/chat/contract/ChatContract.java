/*
 * Groups the interfaces of the replay chat feature. A model loads chat data from the network or
 * from a local file and reports through OnChatDataCallBack. A view receives either success or a
 * failure carrying one of three flag constants. Smaller listeners carry position changes, item
 * clicks and other UI events.
 */
package duia.living.sdk.record.chat.contract;

import duia.living.sdk.chat.tools.DuiaChatMessage;

import java.util.List;

public class ChatContract {

    /**
     * @function 用作时间位置变化接口,拖动seek时取数据
     */
    public interface OnPlayerLocationListener{
        public  void playerChanged(int cursec,int totalsec);
    }


    /**点击获取数据加载更多*/
    public interface loadMoreClickListener{
        void onLoadMoreClick();
    }

    /***
     * @Description 回放所有的聊天记录
     */
    public interface ChatImpl {
        //当聊天内容加载完成后，回传一下。记录刷新状态
        void notifyChatDataByComplete(List<DuiaChatMessage> listVCM);
    }

    /**
     * 聊天数据回调
     */
    public interface OnChatDataCallBack {

        /**
         * RecordGenseeChatModel passes either null or the Throwable from a failed request here.
         */
        void onFaile(Object object);

        /**
         * RecordGenseeChatModel passes a sorted ArrayList of VodChatMessage, or null when there is
         * no data or the offline file failed to parse.
         */
        void onSuccess(Object object);
    }

    /**
     * postHttp
     */
    public interface model {

        public void postHttpGetChatData(final String liveId, final String sessionId, ChatContract.OnChatDataCallBack callBack);

        public void getOffLineChatData(final String chatJsonPath, ChatContract.OnChatDataCallBack callBack);
    }

    /**
     * presenter
     */
    public interface presenter {

    }

    /**
     * view
     */
    public interface view {

        /**
         * flag is meant to carry one of the FAILETYPE constants declared below.
         */
        void chatDataFaile(Object object, int flag);//flag表示失败的标志

        int FAILETYPE_T1 = 1;//失败情况1
        int FAILETYPE_T2 = 2;//失败情况2
        int FAILETYPE_T3 = 3;//失败情况3


        void chatDataOK(Object object);

    }

    /**
     * @function 点击聊天ITEM接口实现
     */
    public interface DGItemClickListener {
        public abstract void onDGItemCLick(int pos);
    }

    public interface dagangOrxnListener {
        public abstract void dgOrxn(int i);
    }

    /**
     * @function 收藏操作
     */
    public interface saveSignListener {
        public abstract void saveSignFromLOCF();
    }



}
