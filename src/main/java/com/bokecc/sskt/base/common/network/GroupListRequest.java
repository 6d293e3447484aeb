/*
 * Loads a room's grouping with a GET on roomId and accountId and parses it into a CCGroupListInfo.
 * That object holds the group type and a list of CCGroupInfo, each with an integer name and its
 * user id strings.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class GroupListRequest extends CCBaseRequest implements CCRequestListener {
    public GroupListRequest(String roomId, String accountId, CCRequestCallback<CCGroupListInfo> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("accountId", accountId);
        String url = ApiUrls.BASE_URL + "/cloudclass-core-api/api/room/group/infos";
        onGet(url, params, this);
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
        CCGroupListInfo groupInfo = new CCGroupListInfo();
        groupInfo.setGroupdType(json.optInt("groupType"));
        // Without a groups array setGroups is never called, leaving whatever default
        // CCGroupListInfo holds.
        JSONArray array = json.optJSONArray("groups");
        if (array != null) {
            List<CCGroupInfo> groupList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                CCGroupInfo group = new CCGroupInfo();
                // groupName arrives as a string and is parsed to an int; a missing or non-numeric
                // value such as "A" throws NumberFormatException out of onParserBody.
                group.setGroupName(Integer.parseInt(jsonObject.optString("groupName")));
                // Absent userIds leaves setUserIds uncalled; optString turns numeric ids into
                // strings, so [12] becomes "12".
                JSONArray userArray = jsonObject.optJSONArray("userIds");
                if (userArray != null) {
                    List<String> userList = new ArrayList<>();
                    for (int j = 0; j < userArray.length(); j++) {
                        userList.add(userArray.optString(j));
                    }
                    group.setUserIds(userList);
                }
                groupList.add(group);
            }

            groupInfo.setGroups(groupList);
        }

        return groupInfo;
    }
}
