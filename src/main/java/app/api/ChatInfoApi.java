package app.api;

import com.evdanix.downtool.gensee.downchat.castchatbiz.vod.ChatSegment;

import app.holder.ValueHolder;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 聊天记录数据 API 接口。
 *
 * <p>通过 webcastId（回播 ID）和 reLiveId（回放 ID）
 * 获取聊天记录。
 */
public interface ChatInfoApi {

    /**
     * 根据回播 ID 和回放 ID 获取聊天记录。
     *
     * @param webcastId 回播 ID
     * @param reLiveId  回放 ID
     * @return 聊天记录数据
     */
    @POST("getAllGSChatInfo")
    @FormUrlEncoded
    Call<ValueHolder<ChatSegment>> getChatInfo(@Field("webcastId") String webcastId, @Field("reLiveId") String reLiveId);

}
