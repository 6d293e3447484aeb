package com.evdanix.cyleria.hepler;

import android.content.Context;

/**
 * Opens the payment page of an unpaid instalment order; all callers are study screens, so the page
 * opens with the study scene.
 */
public class PayInstalmentHelper {

    private static final String TYPE_STUDY = "7";

    private PayInstalmentHelper() {
    }

    public static void jumpToPaymentOrder(Context context, String orderId) {
        UrlHostHelper.jumpToOrderPay(context, TYPE_STUDY, orderId);
    }
}
