/*
 * Handles results from the zxing CaptureActivity. A payload containing "userPaperId" is parsed as
 * JSON. If its skuId is a cached SKU, the current subject is saved as the "before change" value,
 * the app switches to the scanned SKU and subject, and QbankTransferHelper is asked to open the
 * paper; the scanner closes on success. An unknown SKU closes the scanner, while offline,
 * unparsable or other payloads only show a toast.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.zxing.CaptureActivity;

import app.util.NetworkUtils2;

/**
 * 扫一扫
 */

public class ScanQRCodeActivity extends CaptureActivity {
    @Override
    public void onQRCodeScanned(String result, Bitmap bitmap) {
        showScanTip("已扫描，正在处理！");
        if (result.contains("userPaperId")) {
            // The network is checked before parsing. When offline, the scanner stays open so the
            // user can scan again.
            if (!NetworkUtils2.isConnected(this)) {
                ToastUtils.showCenter("网络不给力，请检查网络设置");
                return;
            }

            if (result.contains("userPaperId") ) {
                // 将json格式的字符串转成JSONObject对象
                JSONObject jo;
                try {
                    jo = JSON.parseObject(result);
                } catch (RuntimeException e) {
                    ToastUtils.showCenter("暂不支持该数据！");
                    return;
                }
                // getIntValue gives 0 for a missing key, so a payload without skuId is checked as
                // SKU 0.
                int subId = jo.getIntValue("subId");
                String subName = jo.getString("subName");
                int skuId = jo.getIntValue("skuId");

                if (SkuCacheUtils.getSkuById(this, skuId) != null) {
                    // These saves must come before the setters below, because the getters read the
                    // current SKU and subject.
                    SPUtils.getInstance("aqbank_sp_setting")
                            .put("aqbank_sp_before_change_sub_id", common.CourseHelper.getSubjectId(this, common.CourseHelper.getSkuId(this)));
                    SPUtils.getInstance("aqbank_sp_setting")
                            .put("aqbank_sp_before_change_sub_name", common.CourseHelper.getSubjectName(this, common.CourseHelper.getSkuId(this), common.CourseHelper.getSubjectId(this, common.CourseHelper.getSkuId(this))));
                    common.CourseHelper.setSkuId(this, skuId);
                    common.CourseHelper.setSkuName(this, SkuCacheUtils.getSkuName(this, skuId));
                    // The subject id and name are stored per SKU, so the new SKU id is passed with
                    // them.
                    common.CourseHelper.setSubjectId(this, skuId, subId);
                    common.CourseHelper.setSubjectName(this, skuId, subId, subName);
                    LoginRouteHelper.switchSku(ApplicationHolder.getApplication(), skuId);

                    // On error nothing happens, and the scanner stays open.
                    QbankTransferHelper.getQrCodePager(this, result, new QbankCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            finish();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    // A long toast is used here because the screen closes right after it.
                    ToastUtils.show("不支持的科目",Toast.LENGTH_LONG);
                    finish();
                }
            }
        } else {
            ToastUtils.showCenter("暂不支持该数据！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
