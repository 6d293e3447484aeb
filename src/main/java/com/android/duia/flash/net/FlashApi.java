/*
 * Retrofit service with two form-encoded POST calls that return RxJava Observables, plus base URLs
 * for development, test and release host pairs for whatever builds the client.
 */
package com.android.duia.flash.net;

import com.android.duia.flash.model.BaseModel;
import com.android.duia.flash.model.CommodityBuyRecordBean;
import com.android.duia.flash.model.FlashBean;
import com.android.duia.flash.model.OrderBaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FlashApi {
    String API_FLASH_RD_URL = "http://unify.api.rd.vendor.example/";
    String API_ORDER_RD = "http://sku.rd.vendor.example/";

    String API_FLASH_TEST_URL = "http://unify.api.test.vendor.example/";
    String API_ORDER_TEST = "http://sku.test.vendor.example/";

    String API_FLASH_URL = "https://unify.api.vendor.example/";
    String API_ORDER_RELEASE = "http://sku.vendor.example/";


    /**
     * Sends skuId as a form field; the record list comes back wrapped in OrderBaseModel.
     */
    @FormUrlEncoded
    @POST("/bookShop/recentlyBuyStudents")
    Observable<OrderBaseModel<List<CommodityBuyRecordBean>>> getRecentBuyRecord(
                                                                                           @Field("skuId") int skuId);

    /**
     * The product id goes out under the field name sku, with num alongside.
     */
    @FormUrlEncoded
    @POST("/resource/getFlash")
    Observable<BaseModel<FlashBean>> getFlashSaleGoods(@Field("sku") int productId,
                                                                         @Field("num") int num);
}
