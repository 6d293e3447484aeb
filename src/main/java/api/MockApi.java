package api;

import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity;
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app shell's requests on the app's API host: the exam types (SKU list) of the first screens
 * and the drawer, the home screen's mock-exam tip and state, share content, study time, class
 * packages and open classes.
 */
public interface MockApi {

    /** The exam types with their subjects (the shell's SKU list). */
    @FormUrlEncoded
    @POST("mainApp/getBigMainList")
    Observable<BaseModel<List<BigMainBean>>> getBigMainList(@Field("skuId") long skuId);

    /** The mock exam and estimate the home screen offers for the SKU (classType = SKU). */
    @FormUrlEncoded
    @POST("mock/getMockTip")
    Observable<BaseModel<MockTipEntity>> getMockTip(@Field("classType") int classType);

    /** Whether the SKU's mock exam and estimate are open, and whether they are limited. */
    @FormUrlEncoded
    @POST("mock/getMockState")
    Observable<BaseModel<MockStateEntity>> getMockState(@Field("classType") int classType);

    @FormUrlEncoded
    @POST("appShare/getShareContent")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType, @Field("type") int type);

    @FormUrlEncoded
    @POST("mainApp/reportLearnTime")
    Observable<BaseModel<String>> reportLearnTime(@Field("studyTime") long studyTime, @Field("useType") int useType,
                                                  @Field("userId") long userId);

    @FormUrlEncoded
    @POST("baoban/getBaobanList")
    Observable<BaseModel<List<BaobanEntity>>> getBaobanList(@Field("skuId") int skuId, @Field("appType") int appType);

    @FormUrlEncoded
    @POST("openclass/getOpenClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getOpenClasses(@Field("skuId") int skuId, @Field("type") int type);

    @FormUrlEncoded
    @POST("openclass/getOpenClassesByUser")
    Observable<BaseModel<List<OpenClassesEntity>>> getOpenClassesByUser(@Field("skuId") int skuId, @Field("type") int type,
                                                                        @Field("userId") int userId);
}
