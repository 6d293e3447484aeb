package app.api;

import com.evdanix.downtool.gensee.downchat.castchatbiz.vod.ChatSegment;

import app.net.callback.ApiCallback;
import app.holder.ValueHolder;
import retrofit2.Call;

/**
 * 聊天记录数据请求器。
 *
 * <p>将 {@link ChatInfoApi} 的接口调用封装为异步回调，
 * 返回 Call 对象以支持取消操作。
 */
public class ChatInfoRequester {

    /**
     * 异步请求聊天记录片段。
     *
     * @param webcastId  回播 ID
     * @param reLiveId   回放 ID
     * @param callback   请求回调
     * @return Call 对象，可用于取消请求
     */
    public Call<ValueHolder<ChatSegment>> requestChatInfo(
            final String webcastId, final String reLiveId,
            final ApiCallback<ValueHolder<ChatSegment>> callback) {
        Call<ValueHolder<ChatSegment>> call = ApiClient
                .createApi("appMsg/")
                .getChatInfo(webcastId, reLiveId);
        call.enqueue(callback);
        return call;
    }

}
