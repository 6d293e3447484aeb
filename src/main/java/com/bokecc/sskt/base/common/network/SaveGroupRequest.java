/*
 * Posts a room's grouping: mode, state, room, account and live ids, plus a groups array built from
 * the given CCGroupInfo list. Each array entry holds the group name and the ids of its users. The
 * shared static token is sent as sessionId, and the reply is returned unchanged as JSON.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class SaveGroupRequest extends CCBaseRequest implements CCRequestListener {
    public SaveGroupRequest(int groupingMode, int groupState, String roomId, String appId, String accountId, String liveId,
                            List<CCGroupInfo> groupInfos, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("groupType", groupingMode);
        params.put("groupStatus", groupState);
        params.put("roomId", roomId);
        // token is the static field of CCBaseRequest, so this sends whatever value it holds for
        // all requests at the time of construction.
        params.put("sessionId", token);
        params.put("accountId", accountId);
        params.put("liveId", liveId);
        JSONArray array = buildGroups(groupInfos);
        params.put("groups", array);

        String url = ApiUrls.BASE_URL + "/cloudclass-core-api/api/room/group/save";
        onPost(url, params, this);
    }

    /**
     * Maps each group to groupName and userIds in list order; users a and b give userIds
     * ["a","b"]. An empty list gives an empty array, and a JSONException is printed and yields
     * null, posted as a null groups value.
     */
    private JSONArray buildGroups(List<CCGroupInfo> groups) {
        try {
            JSONArray array = new JSONArray();
            for (CCGroupInfo group : groups) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("groupName", group.getGroupName());
                List<CCUser> userList = group.getUserList();
                JSONArray userArray = new JSONArray();
                for (int i = 0; i < userList.size(); i++) {
                    userArray.put(userList.get(i).getUserId());
                }
                jsonObject.put("userIds", userArray);
                array.put(jsonObject);
            }

            return array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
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
        callback.onFailure(code, msg);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }
}
