package com.evdanix.stubserver;

import com.google.gson.JsonObject;

/**
 * Payment endpoints of the pay pages (pay.clientZfb.paypost.PayModel): an order's payment details
 * and its Alipay / WeChat parameters, kept in the list "payOrders" {orderId, price, paid}; orders
 * not in the list are made on first sight at price 0.01. Nothing is ever charged: the payment SDK
 * stand-in answers "not paid", so an order stays unpaid.
 */
public class PayEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // form orderId, payType → PayListEntity {payNum, payType, price, programName, signature}
        routes.post("pay/details", r -> details(store, r.param("orderId", ""), r.param("payType", "")));
        routes.post("pay/oldDetails", r -> details(store, r.param("orderId", ""), ""));
        routes.post("pay/bookDetails", r -> details(store, r.param("orderId", ""), ""));

        // form payNum → AlipayEntity {aliPaySignature}: the Alipay order string of the payment
        routes.post("pay/alipay/sign", r -> {
            JsonObject order = store.find("payOrders", "payNum", r.param("payNum", ""));
            if (order == null) {
                return Reply.fail(-1, "支付单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("aliPaySignature", "out_trade_no=" + Store.str(order, "payNum") + "&total_amount=" + Store.str(order, "price"));
            return Reply.ok(o);
        });

        // form payNum, hbFqNum → AlipayEntity {aliHbPaySignature}
        routes.post("pay/alipay/hbSign", r -> {
            JsonObject order = store.find("payOrders", "payNum", r.param("payNum", ""));
            if (order == null) {
                return Reply.fail(-1, "支付单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("aliHbPaySignature", "out_trade_no=" + Store.str(order, "payNum") + "&hb_fq_num=" + r.param("hbFqNum", ""));
            return Reply.ok(o);
        });

        // form orderId → WxPayBean: the WeChat parameters of the order's payment (the new payment);
        // refused for an order not known or already paid
        routes.post("pay/data", r -> {
            JsonObject order = store.find("payOrders", "orderId", r.param("orderId", ""));
            if (order == null) {
                return Reply.fail(-1, "订单不存在");
            }
            if (paid(order)) {
                return Reply.fail(-1, "订单已支付");
            }
            JsonObject o = new JsonObject();
            o.addProperty("prepayid", "wx" + Store.str(order, "payNum"));
            o.addProperty("noncestr", Integer.toHexString(Store.str(order, "payNum").hashCode()));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("packageValue", "Sign=WXPay");
            return Reply.ok(o);
        });

        // form orderId → PayStateEntity {orderId, payState 1 paid / 0 not}
        routes.post("pay/state", r -> {
            JsonObject order = order(store, r.param("orderId", ""));
            JsonObject o = new JsonObject();
            o.addProperty("orderId", Store.str(order, "orderId"));
            o.addProperty("payState", paid(order) ? 1 : 0);
            return Reply.ok(o);
        });
    }

    private static Reply details(Store store, String orderId, String payType) {
        if (orderId.isEmpty()) {
            return Reply.fail(-1, "订单号为空");
        }
        JsonObject order = order(store, orderId);
        JsonObject o = new JsonObject();
        o.addProperty("payNum", Store.str(order, "payNum"));
        o.addProperty("payType", payType.isEmpty() ? "alipay" : payType);
        o.addProperty("price", Store.str(order, "price"));
        o.addProperty("programName", "订单" + orderId);
        o.addProperty("signature", "");
        return Reply.ok(o);
    }

    private static boolean paid(JsonObject order) {
        return order.has("paid") && order.get("paid").getAsBoolean();
    }

    private static JsonObject order(Store store, String orderId) {
        JsonObject order = store.find("payOrders", "orderId", orderId);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("payNum", "P" + orderId);
            order.addProperty("price", "0.01");
            order.addProperty("paid", false);
            store.add("payOrders", order);
        }
        return order;
    }
}
