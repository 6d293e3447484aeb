/*
 * Posts a user id to the dispatch endpoint and turns the reply into a CCCityListSet: the top-level
 * area code and location plus one CCCityInteractBean per entry of the data array. The parsed set
 * reaches the callback through onRequestSuccess.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class CityListRequest extends CCBaseRequest implements CCRequestListener {

    public CityListRequest(String userId, CCRequestCallback<CCCityListSet> callback) {
        super(callback);
        Map<String, Object> params;
        String url;
        params = new HashMap<>();
        params.put("userid", userId);
        url = ApiUrls.BASE_URL + "/api/dispatch";
        onPost(url, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object obj) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        callback.onSuccess(obj);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code,msg);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return parseCityList(json);
    }

    /**
     * Reads area_code and loc from the object it receives. If a result OK reply has an array as
     * data, the base's optJSONObject gives null and the whole reply arrives here, so data stays
     * readable as an array.
     */
    public CCCityListSet parseCityList(JSONObject json) throws JSONException{
        CCCityListSet set = new CCCityListSet();
        set.setareacode(json.optString("area_code"));
        set.setloc(json.optString("loc"));
        ArrayList<CCCityInteractBean> data = new ArrayList<>();
        // getJSONArray throws JSONException when data is missing or not an array, and the
        // exception leaves onParserBody; an empty array yields an empty list.
        JSONArray jsonArray = json.getJSONArray("data");
        CCCityInteractBean bean = null;
        // Each pass creates a new bean, so entries share no state; numeric fields default to 0
        // when absent.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            bean = new CCCityInteractBean();
            bean.setdataareacode(jo.optString("area_code"));
            bean.setdataloc(jo.optString("loc"));
            bean.setDomain(jo.optString("domain"));
            bean.setIs_abroad(jo.optInt("is_abroad"));
            bean.setLevel(jo.optInt("level"));
            bean.setId(jo.optInt("id"));
            bean.setLoc_short(jo.optString("loc_short"));
            bean.setLoc_en(jo.optString("loc_en"));
            bean.setDetect_url(jo.optString("detect_url"));
            data.add(bean);
        }
        set.setLiveListSet(data);
        return set;
    }


}
