/*
 * Wraps the payment REST calls: creating a book order, fetching Alipay and WeChat pay strings,
 * reading share content, querying pay state and reading pay details. Each method builds a service
 * through ServiceGenerator, sends one request and reports the outcome to caller-supplied callbacks
 * rather than returning it. Every RxJava observer forwards onError and onException only after its
 * superclass handler runs. The WeChat pay string and pay-detail lookups choose an endpoint by the
 * isBook flag and, outside the book case, by an online config value.
 */
package pay.clientZfb.paypost;

import android.text.TextUtils;

import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import com.evdanix.onlineconfig.api.OnlineConfigManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.net.PayOrderModelCallbacks;
import pay.clientZfb.net.PayOrderObserver;
import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import pay.clientZfb.paypost.creater.PayCreater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Has no fields, so one instance can serve several calls at once; each request's state lives in
 * its own anonymous observer.
 */
public class PayModel {

    /**
     * 创建图书订单
     */
    public void createBookOrder(String bookOrderParam, final PayOrderModelCallbacks<OrderDetailEntity> callBacks) {
        // Uses the order service and sets the io and main-thread schedulers by hand instead of the
        // shared RxSchedulers transformer, so results are delivered on the main thread.
        ServiceGenerator.getOrderService(RestCoreApi.class).createBookOrder(bookOrderParam)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayOrderObserver<OrderDetailEntity>() {

                    @Override
                    protected void onSuccess(OrderDetailEntity entity) {
                        // The OrderDetailEntity is passed on as received; its String getters still
                        // turn nulls into "".
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first, so the observer's own error handling finishes before
                        // the caller hears of the error.
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(PayOrderModel payOrderModel) {
                        super.onException(payOrderModel);
                        // Server-reported failures here arrive typed as PayOrderModel, not
                        // BaseModel, which is why this method takes PayOrderModelCallbacks rather
                        // than MVPModelCallbacks.
                        callBacks.onException(payOrderModel);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The only method in this class that passes the Disposable to its caller,
                        // so this is the one request a caller can cancel.
                        super.onSubscribe(d);
                        callBacks.onSubscribe(d);
                    }
                });
    }

    //获取支付宝支付签名串
    public void getZFBPayInfo(String payType, final MVPModelCallbacks<AlipayEntity> callBacks) {
        // Sends only the pay type to the default service; the returned AlipayEntity reaches
        // callBacks.onSuccess unchanged.
        ServiceGenerator.getService(RestCoreApi.class).payAlipay(payType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<AlipayEntity>() {
                    @Override
                    protected void onSuccess(AlipayEntity entity) {
                        // The caller picks whichever signature field of the entity it needs.
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // Server-reported exceptions arrive as a BaseModel and are forwarded after
                        // super.onException, the same order every observer below follows.
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    // Only calls super, so the caller gets no Disposable and cannot cancel this
                    // request; the same holds for each RxJava method below.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    //获取支付宝-花呗分期支付签名串
    public void getZFBHbPayInfo(String payType, String hbFq, final MVPModelCallbacks<AlipayEntity> callBacks) {
        // Same flow as getZFBPayInfo, but it also sends hbFq and calls a separate endpoint.
        ServiceGenerator.getService(RestCoreApi.class).payAliHbPay(payType, hbFq)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<AlipayEntity>() {
                    @Override
                    protected void onSuccess(AlipayEntity entity) {
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });

    }


    //    获取分享内容
    public void shareGoodsDetailContent(final MVPModelCallbacks<ShareContentEntity> callBacks) {

        // appType and shareTypeId are read from the PayCreater singleton when the request is
        // built, so they must be set before this call; later changes do not affect a request
        // already sent.
        ServiceGenerator.getService(RestCoreApi.class)
                .getShareContent(PayCreater.getInstance().appType, PayCreater.getInstance().shareTypeId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {
                    @Override
                    protected void onSuccess(ShareContentEntity entity) {
                        // Nothing here caches the share content, so each call issues a fresh
                        // request.
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });

    }

    //    查询支付结果
    public void getPayState(String orderId, final MVPModelCallbacks<PayStateEntity> callBacks) {

        // Pay state comes from the new service, the same one behind the new payment routes below,
        // and is keyed by orderId alone.
        ServiceGenerator.getNewService(RestCoreApi.class).getPayState(orderId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<PayStateEntity>() {
                    @Override
                    protected void onSuccess(PayStateEntity entity) {
                        // Each call makes one request and yields one result, so repeated checks
                        // need repeated calls.
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });

    }

    /**
     * Static and callback-based rather than RxJava: a new Retrofit instance is built on every call
     * with the base URL from apiWapFreeURL and no converter, so the reply is read as a raw
     * ResponseBody and its content is not used.
     */
    public static void goodsDetailShareBuyShared(String orderId, final MVPModelCallbacks<String> callBacks) {
        new Retrofit.Builder().baseUrl(ServiceGenerator.apiWapFreeURL()).build().create(RestCoreApi
                .class).goodsDetailShareBuyShared(orderId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only status 200 reports success, with an empty string as the value; any
                        // other status reaches neither onSuccess nor onError, so a caller waiting
                        // on one of them gets no reply.
                        if (response.code() == 200)
                            callBacks.onSuccess("");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures with no HTTP response, such as network errors, go to onError.
                        callBacks.onError(t);
                    }
                });

    }


    //    微信支付签名串(书城)
    public void wxBookWapPayPackage(String orderId, final MVPModelCallbacks<WxPayBean> callBacks) {

        // Errors and exceptions go to the BaseObserver handlers and are then passed on to
        // callBacks.
        ServiceGenerator.getWXPayService(RestCoreApi.class).wxBookWapPayPackage(orderId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<WxPayBean>() {
                    @Override
                    protected void onSuccess(WxPayBean entity) {
                        // Matches the book branch of wxWapPayPackage; a change to one should be
                        // made to the other so the two stay alike.
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    //    微信支付签名串
    public void wxWapPayPackage(String orderId, boolean isBook, final MVPModelCallbacks<WxPayBean> callBacks) {
        // The book branch repeats wxBookWapPayPackage exactly, while the other branch depends on
        // the online config.
        if (isBook) {
            //书城
            ServiceGenerator.getWXPayService(RestCoreApi.class).wxBookWapPayPackage(orderId)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<WxPayBean>() {
                        @Override
                        protected void onSuccess(WxPayBean entity) {
                            callBacks.onSuccess(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callBacks.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            callBacks.onException(model);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });
        } else {
            // The config value is read afresh on every call and is not cached in this class.
            String newPayFlag = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "newPay_20210301");
            // Only the exact text "false" selects the old endpoint. Null, empty, "true", "False"
            // or any other value falls through to the new getPayData route, because isEmpty
            // catches null and equals is case-sensitive.
            if (!TextUtils.isEmpty(newPayFlag) && newPayFlag.equals("false")) {
                //不走新支付
                ServiceGenerator.getWXPayService(RestCoreApi.class).wxWapPayPackage(orderId)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<WxPayBean>() {
                            @Override
                            protected void onSuccess(WxPayBean entity) {
                                // The old route returns the same WxPayBean type from a different
                                // endpoint, so callers cannot tell which route served them.
                                callBacks.onSuccess(entity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callBacks.onError(e);
                            }

                            @Override
                            protected void onException(BaseModel model) {
                                super.onException(model);
                                callBacks.onException(model);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            } else {
                //新支付
                ServiceGenerator.getNewService(RestCoreApi.class).getPayData(orderId)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<WxPayBean>() {
                            @Override
                            protected void onSuccess(WxPayBean entity) {
                                // New-route results come from getNewService, the service that also
                                // answers getPayState and findBookPayDetails.
                                callBacks.onSuccess(entity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callBacks.onError(e);
                            }

                            @Override
                            protected void onException(BaseModel model) {
                                super.onException(model);
                                callBacks.onException(model);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            }
        }
    }

    /**
     * Same request as the book branch of findPayDetails; failures reach the observer and are
     * then passed on to callBacks.
     */
    public void findBookPayDetails(String orderId, final MVPModelCallbacks<PayListEntity> callBacks) {
        ServiceGenerator.getNewService(RestCoreApi.class).findBookPayDetails(orderId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<PayListEntity>() {
                    @Override
                    protected void onSuccess(PayListEntity entity) {
                        callBacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callBacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * payType is sent only on the new non-book route; the book branch and the old route pass
     * orderId alone, so there payType has no effect.
     */
    public void findPayDetails(String orderId, String payType, boolean isBook, final MVPModelCallbacks<PayListEntity> callBacks) {
        // Book orders ignore the config flag entirely and always use findBookPayDetails on the new
        // service.
        if(isBook){
            //教材
            ServiceGenerator.getNewService(RestCoreApi.class).findBookPayDetails(orderId)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<PayListEntity>() {
                        @Override
                        protected void onSuccess(PayListEntity entity) {
                            callBacks.onSuccess(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callBacks.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            callBacks.onException(model);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });
        }else{
            //除书城外
            String newPayFlag = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "newPay_20210301");
            // Same rule as wxWapPayPackage: only the exact string "false" picks the old service.
            // For example, a missing key gives null, isEmpty returns true, and the new
            // findPayDetails route runs.
            if(!TextUtils.isEmpty(newPayFlag) && newPayFlag.equals("false")) {
                //不走新支付
                ServiceGenerator.getOldService(RestCoreApi.class).old_FindPayDetails(orderId)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<PayListEntity>() {
                            @Override
                            protected void onSuccess(PayListEntity entity) {
                                callBacks.onSuccess(entity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callBacks.onError(e);
                            }

                            @Override
                            protected void onException(BaseModel model) {
                                super.onException(model);
                                callBacks.onException(model);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            }else{
                //走新支付
                ServiceGenerator.getNewService(RestCoreApi.class).findPayDetails(orderId, payType)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<PayListEntity>() {
                            @Override
                            protected void onSuccess(PayListEntity entity) {
                                // Callbacks receive the same PayListEntity type on all three
                                // routes, so callers need no branching of their own.
                                callBacks.onSuccess(entity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callBacks.onError(e);
                            }

                            @Override
                            protected void onException(BaseModel model) {
                                super.onException(model);
                                callBacks.onException(model);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            }
        }
    }

}
