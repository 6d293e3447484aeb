package pay.clientZfb.paypost;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapLoginFreeUtis;
import pay.jsbridge.PayJsBridge;
import pay.jsbridge.PayPageView;

/**
 * Presenter of the payment page: reads an order's payment details and asks for the Alipay or
 * WeChat payment parameters through {@link PayModel}; shares goods pages.
 */
public class PayPresenter {

    private final Activity activity;
    private final PayPageView view;
    private final PayModel model = new PayModel();

    public PayPresenter(Activity activity, PayPageView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The payment details of the order: a WeChat payment goes to {@code callwxPay} with the order
     * id, any other to {@code successCallZfbPay}; an empty answer to {@code faileCallZfbPay}.
     */
    public void findPayDetails(final String orderId, String payType, boolean isBook, final PayDetailsCallBack callBack) {
        model.findPayDetails(orderId, payType, isBook, new MVPModelCallbacks<PayListEntity>() {
            @Override
            public void onSuccess(PayListEntity payListEntity) {
                if (payListEntity == null) {
                    callBack.faileCallZfbPay(null);
                    return;
                }
                String type = payListEntity.getPayType();
                if (type != null && type.toLowerCase().contains("wx")) {
                    callBack.callwxPay(orderId);
                } else {
                    callBack.successCallZfbPay(payListEntity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.postErro(throwable);
            }

            @Override
            public void onException(BaseModel baseModel) {
                callBack.postException(baseModel);
            }
        });
    }

    /** Asks for the WeChat payment parameters of the order and hands them to the WeChat client. */
    public void wxWapPayPackage(String orderId, boolean isBook) {
        model.wxWapPayPackage(orderId, isBook, new MVPModelCallbacks<WxPayBean>() {
            @Override
            public void onSuccess(WxPayBean wxPayBean) {
                if (wxPayBean == null) {
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID);
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show();
                    return;
                }
                PayReq req = new PayReq();
                req.appId = wxPayBean.getAppid();
                req.partnerId = wxPayBean.getPartnerid();
                req.prepayId = wxPayBean.getPrepayid();
                req.nonceStr = wxPayBean.getNoncestr();
                req.timeStamp = wxPayBean.getTimestamp();
                req.packageValue = wxPayBean.getPackageValue();
                req.sign = wxPayBean.getSign();
                api.sendReq(req);
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(activity, "获取微信支付信息失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(BaseModel baseModel) {
                Toast.makeText(activity, "获取微信支付信息失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The Alipay order string of a payment number. */
    public void getZFBPayInfo(String payNum, final ZfbSignInfoCallBack callBack) {
        model.getZFBPayInfo(payNum, new MVPModelCallbacks<AlipayEntity>() {
            @Override
            public void onSuccess(AlipayEntity alipayEntity) {
                if (alipayEntity != null && CommonUtils.checkString(alipayEntity.getAliPaySignature())) {
                    callBack.success(alipayEntity.getAliPaySignature());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
    }

    /** The Alipay instalment (Huabei) order string of a payment number. */
    public void getZFBHbPayInfo(String payNum, String hbFqNum, final ZfbSignInfoCallBack callBack) {
        model.getZFBHbPayInfo(payNum, hbFqNum, new MVPModelCallbacks<AlipayEntity>() {
            @Override
            public void onSuccess(AlipayEntity alipayEntity) {
                if (alipayEntity != null && CommonUtils.checkString(alipayEntity.getAliHbPaySignature())) {
                    callBack.success(alipayEntity.getAliHbPaySignature());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
    }

    /**
     * Shares a goods page to the platform {@code type} (1 WeChat, 2 Weibo, 3 QQ); the last value is
     * the page address, or the goods id whose share page address is built.
     */
    public void sharePurchase(int type, String title, String description, String imgUrl, String shareComId) {
        String link = shareComId != null && shareComId.startsWith("http") ? shareComId : WapLoginFreeUtis.getShareUrl(shareComId);
        new PayJsBridge(activity).shareAssemble(type, title, description, imgUrl, link);
    }

    /** Shares the goods described by the page's commodity_info() answer. */
    public void shareCommodityInfo(String commodityInfo) {
        if (!CommonUtils.checkString(commodityInfo)) {
            return;
        }
        try {
            String json = commodityInfo;
            if (json.startsWith("\"")) {
                json = JSON.parseObject("{\"v\":" + json + "}").getString("v");
            }
            JSONObject info = JSON.parseObject(json);
            Integer type = info.getInteger("type");
            sharePurchase(type == null ? 1 : type, info.getString("title"), info.getString("des"), info.getString("pic"),
                    info.getString("shareComId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
