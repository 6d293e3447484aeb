package com.evdanix.xntongji;

import android.content.Context;

import com.evdanix.signature.SignatureUtils.Param;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The statistics the screens send: registration, choosing the exam type (from the pop-up or the
 * list) and asking for a consultation. Each is packed and signed by XnTongjiUtils and sent in the
 * background; the answer is not waited for.
 */
public class XnTongjiCall {

    /** Registration, with the scene and position stored by setRegisterParams. */
    public static void register(Context context) {
        send("register", XnTongjiUtils.createRegisterTrack(context, "register"));
    }

    /** The exam type chosen in the pop-up. */
    public static void chooseSkuPop(Context context, int sku, String time, String userId) {
        chooseSku(context, sku, "pop", time, userId);
    }

    /** The exam type chosen in the list. */
    public static void chooseSkuSL(Context context, int sku, String time, String userId) {
        chooseSku(context, sku, "sl", time, userId);
    }

    private static void chooseSku(Context context, int sku, String position, String time, String userId) {
        XnTongjiUtils.setSku(context, sku);
        ArrayList<Param> tracks = new ArrayList<>();
        tracks.add(new Param("skuCode", String.valueOf(sku)));
        tracks.add(new Param("position", position));
        tracks.add(new Param("time", time));
        tracks.add(new Param("userId", userId));
        send("choosesku", XnTongjiUtils.createTrack(context, tracks, null));
    }

    /**
     * A consultation asked from a class: the scene, position and user are stored as the
     * registration parameters, then the consultation is sent with the class.
     */
    public static void consultation(Context context, int skuId, String scene, String position, String action,
                                    String time, String userId, String mobile, String wx, int cplanner,
                                    int classId, String classTitle, int type) {
        String serialNumber = XnTongjiUtils.getSerialNumber(context, action + time);
        XnTongjiUtils.setRegisterParams(context, skuId, scene, position, serialNumber, userId, mobile, wx,
                cplanner, null, null);
        ArrayList<Param> tracks = new ArrayList<>();
        tracks.add(new Param("skuCode", String.valueOf(skuId)));
        tracks.add(new Param("scene", scene));
        tracks.add(new Param("position", position));
        tracks.add(new Param("action", action));
        tracks.add(new Param("serialNumber", serialNumber));
        tracks.add(new Param("userId", XnTongjiUtils.getUserId(context)));
        tracks.add(new Param("mobile", XnTongjiUtils.getMobile(context)));
        tracks.add(new Param("wx", XnTongjiUtils.getWx(context)));
        tracks.add(new Param("cplanner", String.valueOf(cplanner)));
        tracks.add(new Param("classId", String.valueOf(classId)));
        tracks.add(new Param("classTitle", classTitle == null ? "" : classTitle));
        tracks.add(new Param("type", String.valueOf(type)));
        send("consultation", XnTongjiUtils.createTrack(context, tracks, null));
    }

    private static void send(String event, String body) {
        if (body == null) {
            return;
        }
        ServiceGenerator.getAIQbankService(XnTongjiApi.class)
                .track(event, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .enqueue(new Callback<ResponseBean>() {
                    @Override
                    public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBean> call, Throwable t) {
                    }
                });
    }
}
