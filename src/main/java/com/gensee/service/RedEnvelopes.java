/*
 * Builds HTTP GET requests for hongbao operations, sends them asynchronously, and turns the JSON
 * replies into calls on one IHongbaoCallBack. init must run first: each request method checks the
 * stored LoginResEntity, and if it is unset it logs a warning and returns early without sending
 * anything. The entity supplies the endpoint base, site, user, conference and service values that
 * go into every query string. Each response handler reads "rc" and a "response" object or array.
 * Connection errors go to the same callback with an error code, zero, false or null. notify is the
 * push path: it converts a RewardResult into a HongbaoInfo or GrabInfo based on its step.
 */
package com.gensee.service;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.net.AbsHandler;
import com.gensee.net.AbsHttpAction;
import com.gensee.net.StringRes;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedEnvelopes extends AbsHttpAction implements IRedEnvelopes {
    private static final String TAG = "RedEnvelopes";
    /**
     * Set only by init. While it is null, every request method stops before building a URL, and
     * the create methods return an empty id.
     */
    private LoginResEntity entity;
    /**
     * May be null. Every result helper checks it first, so replies are parsed and then silently
     * dropped when no callback was given.
     */
    private IHongbaoCallBack callback;

    public RedEnvelopes(IHongbaoCallBack hongbaoCallBack) {
        super(null);
        this.callback = hongbaoCallBack;
    }

    /**
     * Uses the master room id when the entity says it is a master room, else the webcast id.
     * Callers check entity first, so they never reach the null branch.
     */
    private String getConfId() {
        if (null == entity) {
            return null;
        }

        if (entity.isMasterRoom()) {
            return entity.getMasterRoomId();
        } else {
            return entity.getWebcastId();
        }
    }

    // 本地生成id ，规则 精确到毫秒时间戳 + siteid + userid long
    private String getHongbaoId() {
        // Concatenates the millisecond clock, site id and user id with no separator, e.g. time
        // 1000, site 5, user 42 give "1000542". Requires entity to be set, which every caller
        // checks.
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(entity.getSiteId());
        sb.append(entity.getUserId());
        return sb.toString() ;
    }

    private void hongbaoCreateCallback(int rc, String hongbaoId){
        if (null != callback){
            callback.onHongbaoCreate(rc,hongbaoId);
        }
    }

    /**
     * rc stays -1 and the id stays "" when the body does not parse to JSON. The id stays "" when
     * there is no "response" object. The id passed on is the one the server returns, not the one
     * generated locally.
     */
    private void hongbaoCreateRes(String json) {
        int rc = -1;
        String hongbaoId = "";
        JSONObject jsonObject = AbsHandler.converToJson(json);
        if (null != jsonObject) {
            rc = AbsHandler.getJsonInt(jsonObject, "rc");
            jsonObject = AbsHandler.getJSONObj(jsonObject, "response");
            if (null != jsonObject) {
                hongbaoId = AbsHandler.getJsonString(jsonObject, "id");
            }
        }

        hongbaoCreateCallback(rc, hongbaoId);
    }

    /**
     * Forwards a grab result. Connection errors reuse this path with money 0.
     */
    private void hongbaoGrabRes(int rc, String hongbaoId, int money){
        if (null != callback){
            callback.onHongbaoGrabHongbao(rc,hongbaoId,money);
        }
    }

    /**
     * Forwards a balance result. Success is decided by the caller: rc 0 on a reply, false on a
     * connection error.
     */
    private void queryBalanceRes(boolean suc,  int money){
        if (null != callback){
            callback.onHongbaoQueryBalance(suc,money);
        }
    }

    /**
     * A null grabInfos here means a connection error or a reply without a "response" array.
     */
    private void queryHongbaoGrabListCallback(String hongbaoId, GrabInfo[] grabInfos){
        if (null != callback){
            callback.onHongbaoQueryHongbaoGrabList(hongbaoId,grabInfos);
        }
    }

    /**
     * Every operation is a GET with all parameters in the query string. Results arrive later
     * through the StringRes callbacks, not as return values.
     */
    private void sendRequest(String url,  final StringRes stringRes){
        doGetRequest(url,stringRes);
    }

    /**
     * Creates a hongbao with count fixed at 1 for one target user. The type is 3 when timeLimit is
     * 0 and 2 otherwise, e.g. timeLimit 0 gives type=3&timelimit=0, and timeLimit 60 gives
     * type=2&timelimit=60.
     */
    @Override
    public String createHongbaoForSomeBody(int money, int timeLimit, long userId, String userName, String msg) {
        // Neither a request nor a callback happens in this case, so callers must treat "" as
        // failure.
        if (null == entity) {
            GenseeLog.w(TAG, "createHongbaoForSomeBody error not register");
            return "";
        }

        final String hongbaoId = getHongbaoId();
        String strTemp = "%s/createHongbao?id=%s&siteid=%d&confid=%s&servicetype=%s&alb=%s&userid=%d&username=%s&sum=%d&count=%d&type=%d&timelimit=%d&touserid=%d&tousername=%s";
        // Locale.ENGLISH keeps %d output in ASCII digits whatever the device locale is. Only the
        // alb value and the names are URL-encoded. The ids and the conference id go in as they
        // are.
        String strUrl = String.format(Locale.ENGLISH, strTemp
                , entity.getRedPacketApi()
                , hongbaoId
                , entity.getSiteId()
                , getConfId()
                , entity.getServicetype()
                , StringUtil.urlEncode(entity.getAlbServer())
                , entity.getUserId()
                , StringUtil.urlEncode(entity.getNickName())
                , money
                , 1
                , timeLimit == 0 ? 3: 2
                , timeLimit
                , userId
                , StringUtil.urlEncode(userName)
        );

        // The comment parameter is left out entirely when msg is null or empty, rather than sent
        // blank.
        if (!StringUtil.isEmpty(msg)) {
            strUrl += "&comment=" + StringUtil.urlEncode(msg);
        }

        sendRequest(strUrl, new StringRes() {
            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "createHongbaoForSomeBody errorType = " + errType);
                // A connection failure reaches listeners through the same onHongbaoCreate as a
                // server reply, with the error type in place of rc and an empty id.
                hongbaoCreateCallback(errType, "");
            }

            @Override
            public void onRes(String json) {
                GenseeLog.d(TAG, "createHongbaoForSomeBody " + json);
                hongbaoCreateRes(json);
            }
        });

        // Returned as soon as the request is queued, before the server answers. The server's reply
        // may carry a different id to the callback.
        return hongbaoId;
    }



    /**
     * Creates a hongbao split into num parts. The type flag is 1 when isRandomCount is true and 0
     * otherwise, e.g. money 100, num 5, random true give sum=100&count=5&type=1.
     */
    @Override
    public String createRandomHongbao(int money, int num, int timeLimit, boolean isRandomCount, String msg) {
        if (null == entity) {
            GenseeLog.w(TAG, "createRandomHongbao error not register");
            return "";
        }

        final String hongbaoId = getHongbaoId();
        String strUrl = String.format(Locale.ENGLISH,
                "%s/createHongbao?id=%s&siteid=%d&confid=%s&servicetype=%s&alb=%s&userid=%d&username=%s&sum=%d&count=%d&type=%d&timelimit=%d"
                , entity.getRedPacketApi()
                , hongbaoId
                , entity.getSiteId()
                , getConfId()
                , entity.getServicetype()
                , StringUtil.urlEncode(entity.getAlbServer())
                , entity.getUserId()
                , StringUtil.urlEncode(entity.getNickName())
                , money, num
                , isRandomCount ? 1 : 0, timeLimit);
        // Same rule as the targeted create: the comment is appended only when it is non-empty.
        if (!StringUtil.isEmpty(msg)) {
            strUrl += "&comment=" + StringUtil.urlEncode(msg);
        }

        sendRequest(strUrl, new StringRes() {
            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "createRandomHongbao errorType = " + errType);
                hongbaoCreateCallback(errType, "");
            }

            @Override
            public void onRes(String json) {
                GenseeLog.d(TAG, "createRandomHongbao " + json);
                hongbaoCreateRes(json);
            }
        });
        // As with the targeted create, this id exists before the server has confirmed anything.
        return hongbaoId;
    }

    /**
     * The grab request carries only the hongbao id and the current user. Site, conference and alb
     * are not sent here. The id is captured as final so the callback reports the id that was asked
     * for, whatever the reply holds.
     */
    @Override
    public void grabHongbao(final String strHongbaoID) {
        if (null == entity) {
            GenseeLog.w(TAG, "grabHongbao error not register");
            return;
        }

        String strTemp = "%s/grabHongbao?hongbaoid=%s&userid=%d&username=%s";
        String strUrl = String.format(Locale.ENGLISH, strTemp, entity.getRedPacketApi()
                , strHongbaoID,  entity.getUserId(), StringUtil.urlEncode(entity.getNickName()));

        sendRequest(strUrl, new StringRes() {
            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "grabHongbao errorType = " + errType);
                // A connection failure reports the error type as rc and 0 as the amount.
                hongbaoGrabRes(errType, strHongbaoID, 0);
            }

            @Override
            public void onRes(String json) {
                // Defaults: rc -1 if the body is not JSON, and money 0 unless "response.amount" is
                // present.
                int rc = -1;
                JSONObject jsonObject;
                int money = 0;
                jsonObject = AbsHandler.converToJson(json);
                if (null != jsonObject) {
                    rc = AbsHandler.getJsonInt(jsonObject, "rc");
                    jsonObject = AbsHandler.getJSONObj(jsonObject, "response");
                    if (null != jsonObject) {
                        money = AbsHandler.getJsonInt(jsonObject, "amount");
                    }
                }

                hongbaoGrabRes(rc, strHongbaoID, money);
            }
        });
    }

    /**
     * Later requests read the entity at the moment they build their URL, so calling init again
     * redirects all following requests.
     */
    @Override
    public void init(LoginResEntity e) {
        entity = e;
    }

    /**
     * The parameter shadows the field of the same name, so inside this method entity is the pushed
     * RewardResult. Only the steps "create" and "grab" produce a callback. Any other step, or a
     * null callback, is ignored without a log.
     */
    @Override
    public void notify(RewardResult entity) {
        if (null != callback) {
            if ("create".equals(entity.getStep())) {
                HongbaoInfo hongbaoInfo = new HongbaoInfo();
                hongbaoInfo.setComment(entity.getComment());
                hongbaoInfo.setHongbaoId(entity.getId());
                hongbaoInfo.setUserId( entity.getUserId());
                hongbaoInfo.setUserName(entity.getName());
                hongbaoInfo.setType(entity.getHongbaoType());
                hongbaoInfo.setTimeLimit(entity.getDuration());
                hongbaoInfo.setToUser(entity.getReceiverId());
                hongbaoInfo.setToUserName(entity.getReceiver());
                // The cast narrows the pushed time to int before it is stored.
                hongbaoInfo.setCreatetime((int)entity.getTime());
                callback.onHongbaoComingNotify(hongbaoInfo);
            } else if ("grab".equals(entity.getStep())) {
                GrabInfo grabInfo = new GrabInfo();
                grabInfo.setUserId(entity.getUserId());
                grabInfo.setUserName(entity.getName());
                // The amount is narrowed to int the same way. The hongbao type is passed alongside
                // the GrabInfo instead of inside it.
                grabInfo.setMoney((int)entity.getAmount());
                grabInfo.setGrabTime((int)entity.getTime());
                callback.onHongbaoGrabbedNotify(entity.getId(), grabInfo, entity.getHongbaoType());
            }
        }
    }

    /**
     * Queries the balance for the current site and conference. The callback gets a success flag
     * and an amount, never a raw rc.
     */
    @Override
    public void queryBalance() {
        if (null == entity) {
            GenseeLog.w(TAG, "queryBalance error not register");
            return;
        }

        String strTemp = "%s/getConfBalance?siteid=%d&confid=%s&servicetype=%s&alb=%s";
        String strUrl = String.format(Locale.ENGLISH, strTemp, entity.getRedPacketApi(),
                entity.getSiteId(), getConfId(),  entity.getServicetype(), StringUtil.urlEncode(entity.getAlbServer()));
        sendRequest(strUrl, new StringRes() {
            @Override
            public void onConnectError(int i, String s) {
                // A connection failure is reported as unsuccessful with a zero balance. The error
                // type is not logged or passed on.
                queryBalanceRes(false,  0);
            }

            @Override
            public void onRes(String s) {
                GenseeLog.d(TAG, "queryBalance " + s);
                int money = 0;
                int rc = -1;
                JSONObject jsonObject = AbsHandler.converToJson(s);
                if (null != jsonObject) {
                    rc = AbsHandler.getJsonInt(jsonObject, "rc");
                    jsonObject = AbsHandler.getJSONObj(jsonObject, "response");
                    if (null != jsonObject) {
                        money = AbsHandler.getJsonInt(jsonObject, "balance");
                    }
                }
                // Success means rc is exactly 0. An rc of 0 with no "response" object still
                // reports success, with money 0.
                queryBalanceRes(rc == 0,  money);
            }
        });
    }

    /**
     * Lists who grabbed one hongbao. The callback receives null on a connection error or when
     * "response" is not an array, and an empty array when the list is empty.
     */
    @Override
    public void queryHongbaoGrabList(final String hongbaoId) {
        if (null == entity) {
            GenseeLog.w(TAG, "queryHongbaoGrabList error not register");
            return;
        }

        // Only the hongbao id is sent, inserted without URL encoding.
        String strUrl = String.format("%s/getHongbaoGrabLog?hongbaoid=%s", entity.getRedPacketApi(), hongbaoId);
        sendRequest(strUrl, new StringRes() {
            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "queryHongbaoGrabList errorType = " + errType);
                queryHongbaoGrabListCallback(hongbaoId, null);
            }

            @Override
            public void onRes(String json) {
                JSONArray jsonArray = AbsHandler.getArray(AbsHandler.converToJson(json), "response");
                JSONObject jsonObject;
                GrabInfo[] grabInfos = null;
                if (null != jsonArray) {
                    int num = jsonArray.length();
                    if (num >= 0) {
                        // The array has one slot per entry. A slot stays null when that entry is
                        // not a JSON object, so receivers must check each element.
                        grabInfos = new GrabInfo[num];
                        for (int i = 0; i < num; ++i) {
                            jsonObject = AbsHandler.getJSONObj(jsonArray, i);
                            if (null != jsonObject) {
                                GrabInfo grabInfo = new GrabInfo();
                                grabInfo.setGrabTime(AbsHandler.getJsonInt(jsonObject, "time"));
                                grabInfo.setMoney(AbsHandler.getJsonInt(jsonObject, "amount"));
                                grabInfo.setUserName(AbsHandler.getJsonString(jsonObject, "username"));
                                grabInfo.setUserId(AbsHandler.getJsonLong(jsonObject, "userid"));
                                grabInfo.setBest(AbsHandler.getJsonBool(jsonObject, "best"));
                                grabInfos[i] = grabInfo;
                            }
                        }
                    }
                }

                queryHongbaoGrabListCallback(hongbaoId, grabInfos);
            }
        });
    }

    /**
     * Lists the hongbaos of the current conference. It follows the same parse pattern as the grab
     * list: null on error or a missing array, otherwise one slot per entry.
     */
    @Override
    public void queryHongbaoList() {
        if (null == entity) {
            GenseeLog.w(TAG, "queryHongbaoList error not register");
            return;
        }

        String strTemp = "%s/getHongbaoList?siteid=%d&confid=%s&servicetype=%s&alb=%s";
        String strURL = String.format(Locale.ENGLISH, strTemp, entity.getRedPacketApi(),
                entity.getSiteId(), getConfId(), entity.getServicetype(), StringUtil.urlEncode(entity.getAlbServer()));

        sendRequest(strURL, new StringRes() {
            // Kept inside the anonymous StringRes because only this request uses
            // onHongbaoQueryHongbaoList.
            private void hongbaoQueryList(HongbaoInfo[] infos){
                if (null != callback){
                    callback.onHongbaoQueryHongbaoList(infos);
                }
            }

            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "queryHongbaoList errorType = " + errType);
                hongbaoQueryList(null);
            }

            @Override
            public void onRes(String json) {
                JSONArray jsonArray = AbsHandler.getArray(AbsHandler.converToJson(json), "response");
                JSONObject jsonObject;

                HongbaoInfo[] hongbaoInfos = null;
                if (null != jsonArray) {
                    int num = jsonArray.length();
                    if (num >= 0) {
                        // Slots for entries that are not objects stay null, as in the grab list.
                        hongbaoInfos = new HongbaoInfo[num];
                        for (int i = 0; i < num; ++i) {
                            jsonObject = AbsHandler.getJSONObj(jsonArray, i);
                            if (null != jsonObject) {
                                HongbaoInfo hongbaoInfo = new HongbaoInfo();
                                hongbaoInfo.setCount(AbsHandler.getJsonInt(jsonObject, "count"));
                                hongbaoInfo.setCreatetime(AbsHandler.getJsonInt(jsonObject, "ctime"));
                                hongbaoInfo.setToUserName(AbsHandler.getJsonString(jsonObject, "tousername"));
                                hongbaoInfo.setToUser(AbsHandler.getJsonLong(jsonObject, "touserid"));
                                hongbaoInfo.setTimeLimit(AbsHandler.getJsonInt(jsonObject, "timelimit"));
                                hongbaoInfo.setType(AbsHandler.getJsonInt(jsonObject, "type"));
                                hongbaoInfo.setUserName(AbsHandler.getJsonString(jsonObject, "username"));
                                hongbaoInfo.setUserId(AbsHandler.getJsonLong(jsonObject, "userid"));
                                hongbaoInfo.setHongbaoId(AbsHandler.getJsonString(jsonObject, "id"));
                                hongbaoInfo.setComment(AbsHandler.getJsonString(jsonObject, "comment"));
                                // "countleft" and "balance" hold what remains of the hongbao,
                                // while "sum" and "count" hold the totals it was created with.
                                hongbaoInfo.setLeftCount(AbsHandler.getJsonInt(jsonObject, "countleft"));
                                hongbaoInfo.setLeftMoney(AbsHandler.getJsonInt(jsonObject, "balance"));
                                hongbaoInfo.setMoneySum(AbsHandler.getJsonInt(jsonObject, "sum"));
                                hongbaoInfo.setState(AbsHandler.getJsonInt(jsonObject, "state"));
                                hongbaoInfos[i] = hongbaoInfo;
                            }
                        }
                    }
                }
                hongbaoQueryList(hongbaoInfos);
            }
        });
    }

    /**
     * Lists the grabs made by the current user in this conference.
     */
    @Override
    public void querySelfGrabList() {
        if (null == entity) {
            GenseeLog.w(TAG, "querySelfGrabList error not register");
            return;
        }

        String strTemp = "%s/getUserGrabLog?userid=%d&siteid=%d&confid=%s&servicetype=%s&alb=%s";
        String strUrl = String.format(Locale.ENGLISH, strTemp, entity.getRedPacketApi()
                , entity.getUserId(), entity.getSiteId(), getConfId()
                , entity.getServicetype(), StringUtil.urlEncode(entity.getAlbServer()));

        sendRequest(strUrl, new StringRes() {
            // Local to this request, like the list helper in queryHongbaoList.
            private void hongbaoQuerySelfGrabListCallback(UserGrabInfo[] grabInfos){
                if (null != callback){
                    callback.onHongbaoQuerySelfGrabList(grabInfos);
                }
            }

            @Override
            public void onConnectError(int errType, String msg) {
                GenseeLog.w(TAG, "querySelfGrabList errorType = " + errType);
                hongbaoQuerySelfGrabListCallback(null);
            }

            @Override
            public void onRes(String json) {
                JSONArray jsonArray = AbsHandler.getArray(AbsHandler.converToJson(json), "response");
                JSONObject jsonObject;

                UserGrabInfo[] grabInfos = null;
                if (null != jsonArray) {
                    int num = jsonArray.length();
                    if (num >= 0) {
                        grabInfos = new UserGrabInfo[num];
                        for (int i = 0; i < num; ++i) {
                            // Reset on each pass so that an entry that is not an object leaves its
                            // slot null.
                            UserGrabInfo grabInfo = null;
                            jsonObject = AbsHandler.getJSONObj(jsonArray, i);
                            if (null != jsonObject) {
                                grabInfo = new UserGrabInfo();
                                grabInfo.setBest(AbsHandler.getJsonBool(jsonObject, "best"));
                                grabInfo.setGrabTime(AbsHandler.getJsonInt(jsonObject, "time"));
                                grabInfo.setHongbaoId(AbsHandler.getJsonString(jsonObject, "hongbaoid"));
                                grabInfo.setMoney(AbsHandler.getJsonInt(jsonObject, "amount"));
                                // User fields come from "suserid" and "susername" here, not
                                // "userid" and "username" as in the other lists.
                                grabInfo.setUserId(AbsHandler.getJsonLong(jsonObject, "suserid"));
                                grabInfo.setUserName(AbsHandler.getJsonString(jsonObject, "susername"));
                                grabInfos[i] = grabInfo;
                            }
                        }
                    }
                } else {
                    // Only this list request logs the raw body when no "response" array is found.
                    // The callback then receives null.
                    GenseeLog.w(TAG, "querySelfGrabList " + json);
                }

                // Reached on every reply, so the callback fires exactly once per successful
                // connection, with either the parsed array or null.
                hongbaoQuerySelfGrabListCallback(grabInfos);
            }
        });
    }
}
