/*
 * Retrofit declaration of a single endpoint that returns online textbooks wrapped in BaseModel as
 * an RxJava Observable.
 */
package ai.textbook.api;

import com.evdanix.cyleria.entity.TextBookEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The path starts with a slash, so Retrofit resolves it from the base URL's root. classStudentId
 * is sent as an int, classTypeId as a long, and page as a form field.
 */
public interface TextBookApi {

    /**
     * 获取在线教材
     */
    @FormUrlEncoded
    @POST("/classes/getOnlineBookList")
    Observable<BaseModel<List<TextBookEntity>>> getOnlineBookList(
            @Field("classStudentId")int classStudentId, @Field("classTypeId")long classTypeId, @Field("page") int page);


}
