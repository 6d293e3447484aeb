/*
 * Turns three broadcast actions into page jumps through WapJumpUtils, taking the ids from a bundle
 * stored under "FLASH_BUNDLE_NAME". A null action, an unmatched action or a missing bundle makes
 * the receiver do nothing.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.CourseHelper;

import pay.clientZfb.PayClientType;
import pay.freelogin.WapJumpUtils;

public class FlashSaleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The bundle is read before the action is checked, and each branch skips its work when the
        // bundle is null.
        Bundle bundle = intent.getBundleExtra("FLASH_BUNDLE_NAME");
        if (intent.getAction() != null) {
            if (intent.getAction().equals("FLASH_HOME_ACTION")) {
                if (bundle != null) {
                    // A missing FLASH_ID yields 0, which is still passed on as the string "0"; the
                    // skuId comes from CourseHelper for the given context.
                    int speedKillInfoId = bundle.getInt("FLASH_ID", 0);
                    WapJumpUtils.jumpToBookShop(context, String.valueOf(CourseHelper.getSkuId(context)), "other","73", String.valueOf(speedKillInfoId), 0, 0);

                }
            } else if (intent.getAction().equals("FLASH_GOODS_DETAIL_ACTION")) {
                if (bundle != null) {
                    // A missing product id also falls back to 0 and still opens the detail page.
                    int productId = bundle.getInt("FLASH_JUMP_DETAIL_ID", 0);
                    WapJumpUtils.jumpToBookDetail(context, String.valueOf(productId), PayClientType.other.getType());
                }
            } else if (intent.getAction().equals("FLASH_PAID_USER_JUMP_ACTION")){
                if (bundle != null){
                    long commodityId = bundle.getLong("PAID_COMMODITY_ID",0L);
                    String commodityType = bundle.getString("PAID_COMMODITY_TYPE", "");
                    // Dispatches on commodity type: "book" opens the book detail page, "system"
                    // and "thematic" share the goods detail page, and any other value, including
                    // the "" default, is ignored.
                    switch (commodityType) {
                        case "book":WapJumpUtils.jumpToBookDetail(context, String.valueOf(commodityId), "home_page");break;
                        case "system":
                        case "thematic": WapJumpUtils.jumpToGoodsDetail(context, String.valueOf(commodityId), "home_page");break;
                        default: break;
                    }
                }
            }
        }
    }
}
