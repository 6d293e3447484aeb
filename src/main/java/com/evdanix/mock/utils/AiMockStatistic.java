/*
 * Builds an OkHttp JSON request body for a tracking event. It gathers event fields from the
 * request entity and from AppConfig. It sorts those fields by key and signs them with an MD5 over
 * their joined text plus a fixed suffix. It then puts the fields, the signature and a nested
 * extendParam object into one JSON object, Base64-encodes it and wraps it as {"track": "..."}.
 * Everything is static and local to the call, so no state is shared between calls.
 */
package com.evdanix.mock.utils;

import android.util.Base64;

import config.AppConfig;
import session.UserSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AiMockStatistic {

    public static RequestBody buildTrackRequestBody(AIMockStatisticRequestEntity requestEntity) {
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        // A skuCode of zero or below is sent as -1, so skuCode 0 becomes "-1".
        params.add(new SignatureUtils.Param("skuCode", (requestEntity.skuCode > 0 ? requestEntity.skuCode : -1) + ""));
        params.add(new SignatureUtils.Param("appType", AppConfig.getAppType() + ""));
        params.add(new SignatureUtils.Param("platform", "1"));
        params.add(new SignatureUtils.Param("channel", AppConfig.getChannel()));
        params.add(new SignatureUtils.Param("position", "flexible"));
        params.add(new SignatureUtils.Param("scene", "modeltcont_index"));
        params.add(new SignatureUtils.Param("action", "oclick"));
        params.add(new SignatureUtils.Param("deviceId", AppConfig.getDeviceId()));
        double random = Math.random() * 1000;
        // Appends a random double in [0, 1000), for example 512.734.
        String serialNumber = String.valueOf(System.currentTimeMillis()) + AppConfig.getDeviceId() + String.valueOf(random);
        int index = serialNumber.indexOf(".");
        if (index > -1) {
            // A finite double's text always contains a dot, so the last dot lies in the random
            // part and the cut drops its fraction, so "...512.734" becomes "...512".
            serialNumber = serialNumber.substring(0, serialNumber.lastIndexOf("."));
        }
        params.add(new SignatureUtils.Param("serialNumber", serialNumber));
        params.add(new SignatureUtils.Param("userId", requestEntity.userId));
        params.add(new SignatureUtils.Param("idfaOrImei", AppConfig.getDeviceId()));
        params.add(new SignatureUtils.Param("version", AppConfig.getVersion()));
        params.add(new SignatureUtils.Param("debug", AppConfig.isDebug() + ""));
        // extendParam never enters params, so it is not covered by the signature and appears only
        // as a nested object in the JSON.
        ExtendParam extendParam = new ExtendParam();
        extendParam.position = "flexible";
        extendParam.appType = "6";
        extendParam.buryPosition = requestEntity.buryPosition;
        // skuType is "1" when the user holds permission for this skuCode, otherwise "2".
        extendParam.skuType = UserSession.hasSkuPermission(requestEntity.skuCode) ? "1" : "2";
        extendParam.activityUid = requestEntity.activityUid;
        // Sorting by key with String.compareTo gives a fixed, case-sensitive order, so the signed
        // text does not depend on insertion order; here it runs from action through version.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            stringBuilder.append(params.get(i).getKey());
            stringBuilder.append("=");
            stringBuilder.append(params.get(i).getValue());
            stringBuilder.append("&");
        }
        // params holds 13 entries at this point, so there is always a trailing '&' to remove.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // The suffix is joined straight after the last value with no separator, so the hashed text
        // ends "...&version=<v>" followed by the suffix.
        stringBuilder.append("SIGNATURE_SALT_PLACEHOLDER");
        String signature = MD5.GetMD5Code(stringBuilder.toString());
        // The signature is added after hashing, so it is not part of its own input but is still
        // copied into the JSON below.
        params.add(new SignatureUtils.Param("signature", signature));

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObject.put(params.get(i).getKey(), params.get(i).getValue());
        }
        jsonObject.put("extendParam", extendParam);
        String track = JSON.toJSONString(jsonObject);
        // NO_WRAP keeps the Base64 on one line, and the Base64 alphabet has no quotes or
        // backslashes, so the plain concatenation below stays valid JSON.
        String trackBase64 = Base64.encodeToString(track.getBytes(), Base64.NO_WRAP);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"track\":\"" + trackBase64 + "\"}");
        return body;
    }

    /**
     * The public fields are what fastjson serializes into the nested extendParam object.
     */
    static class ExtendParam {
        public String position;
        public String appType;
        public String buryPosition;
        public String skuType;
        public String activityUid;
    }
}
