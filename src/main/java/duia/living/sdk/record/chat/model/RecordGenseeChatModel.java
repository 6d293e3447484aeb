/*
 * Loads replay chat messages, either from a server response or from a local JSON file, and hands
 * them to an OnChatDataCallBack on the main thread. The network path converts each message time to
 * a time relative to the session start and sorts ascending. It then writes the list to a cache
 * file named after the current vodPlayUrl, if that file does not exist yet, and reports the list.
 * The offline path parses a JSON file at a given path. Background work runs in AsyncTask
 * subclasses whose onPostExecute calls onSuccess, so a parse failure reaches callers as
 * onSuccess(null), not onFaile.
 */
package duia.living.sdk.record.chat.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.entity.GenseeChatMessage;
import duia.living.sdk.record.chat.entity.VodChatMessage;

import app.util.AppStorage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述:gensee聊天消息
 */

public class RecordGenseeChatModel implements ChatContract.model {

    /**
     * Holds the list from the most recent network response; it is the same list that ChatDataBiz
     * then rewrites in place.
     */
    private ArrayList<VodChatMessage> listVCM;

    /**
     * @desc 排序，相对时间，由小到大
     */
    private ArrayList<VodChatMessage> sortByOrde(ArrayList<VodChatMessage> listVCM) {
        // Sorts in place and returns the same list. A time that is not a number makes parseLong
        // throw out of the sort, which iteratorRemove catches.
        Collections.sort(listVCM, new Comparator<VodChatMessage>() {
            @Override
            public int compare(VodChatMessage chat1, VodChatMessage chat2) {
                if (Long.parseLong(chat1.getTime()) > Long.parseLong(chat2.getTime())) {
                    return 1;
                } else if (Long.parseLong(chat1.getTime()) < Long.parseLong(chat2.getTime())) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });

        return listVCM;
    }


    /**
     * Returns immediately; the result arrives later through onSuccess on the main thread.
     */
    @Override
    public void getOffLineChatData(String chatJsonPath, ChatContract.OnChatDataCallBack callBack) {
        OffLineChatDataBiz offLineChatDataBiz = new OffLineChatDataBiz(chatJsonPath, callBack);
        offLineChatDataBiz.execute();
    }

    /***
     * @Description 读取离线数据
     */
    private class OffLineChatDataBiz  extends AsyncTask<Integer, Integer, Object> {

        String chatJsonPath;
        ChatContract.OnChatDataCallBack  onChatDataCallBack;


        public OffLineChatDataBiz(String chatJsonPath, ChatContract.OnChatDataCallBack onChatDataCallBack) {
            this.chatJsonPath = chatJsonPath;
            this.onChatDataCallBack = onChatDataCallBack;
        }


        @Override
        protected ArrayList<VodChatMessage> doInBackground(Integer... params) {
            // The whole file content is held as one string before Gson parses it.
            String chatJson = AppStorage.readTextFileByPath(chatJsonPath, "");
            ArrayList<VodChatMessage> t;
            Gson gson = new Gson();
            Type type = new TypeToken<List<VodChatMessage>>() {}.getType();
            try {
                // A malformed file is logged and turned into a null result instead of a failure
                // callback.
                t = gson.fromJson(chatJson, type);
            }catch (Exception e){
                Log.e("OffLineChatDataBiz","json 解析错误，有可能是聊天记录不正规,或者数据太大造成oom"+e.toString());
                return null;
            }
            return t;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Called for both a parsed list and null, so callers must handle onSuccess(null).
            onChatDataCallBack.onSuccess(object);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }


    /***
     * @Description 聊天数据处理
     */
    private class ChatDataBiz  extends AsyncTask<Integer, Integer, Object> {
        Context ctx;
        ArrayList<VodChatMessage> listVCM;
        String startTime;
        ChatContract.OnChatDataCallBack onChatDataCallBack;

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(Object object) {
            // onSuccess receives the processed ArrayList of VodChatMessage.
            onChatDataCallBack.onSuccess(object);
        }

        public ChatDataBiz(ArrayList<VodChatMessage> listVCM,String startTime, ChatContract.OnChatDataCallBack onChatDataCallBack) {
            this.listVCM = listVCM;
            this.startTime = startTime;
            this.onChatDataCallBack = onChatDataCallBack;

        }

        /**
         * Runs iteratorRemove off the main thread. The returned list is the same object passed to
         * the constructor, now with relative times and sorted.
         */
        @Override
        protected ArrayList<VodChatMessage> doInBackground(Integer... params) {
            listVCM = iteratorRemove(listVCM,startTime);
            return listVCM ;
        }
    }

    /**
     * @param list
     * @function 不早于offsetTime的消息时间减去offsetTime变为相对时间，排序后缓存到本地
     */
    public ArrayList<VodChatMessage> iteratorRemove(ArrayList<VodChatMessage> list,String offsetTime) {
        // Example: offsetTime 1000000 and a message time 1000250 become 250. A message time below
        // the offset is left unchanged and so stays absolute.
        for (int index = 0; index < list.size(); index++) {
            try {
                VodChatMessage vodChatMessage = list.get(index);
                if (Long.parseLong(StringUtils.subStrNull(offsetTime)) <= Long.parseLong(vodChatMessage.getTime())) {
                    vodChatMessage.setTime(String.valueOf(Long.valueOf(Long.parseLong(vodChatMessage.getTime()) - Long.parseLong(offsetTime))));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // 排序
        try {
            // If sorting fails, the list stays with adjusted times in its original order.
            list = sortByOrde(list);
        }catch(Exception e){
            e.printStackTrace();
        }
        // 储存排序后的字符串
        try {
            // The file is written only when absent, so an existing cache for this vodPlayUrl is
            // not overwritten.
            String savePath = AppStorage.internalRoot + "duialiving" + File.separator + "0/chatcache/" + LVDataTransfer.getInstance().getLvData().vodPlayUrl + ".txt";
            if(!AppStorage.isPathPresent(savePath)){
                new saveChatData(savePath, list).execute();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The returned list is the argument itself, changed in place.
        return list;

    }

    /**
     * @function 保存聊天记录
     */
    private class saveChatData extends AsyncTask<Integer, Integer, Object> {

        private String chatJsonPath;
        ArrayList<VodChatMessage> list ;

        public saveChatData(String chatJsonPath, ArrayList<VodChatMessage> list){
            // The task copies the messages into its own list, so the background write does not
            // share the caller's list object, which is also returned to the UI.
            this.list = new ArrayList<>();
            this.chatJsonPath = chatJsonPath;
            ArrayList<VodChatMessage> mlist = (ArrayList<VodChatMessage>)list;
            this.list.addAll(mlist);
        }

        @Override
        protected Object doInBackground(Integer... params) {
            try {
                Gson gson = new Gson();
                // Serialization and the write both run on the background thread, and the copy is
                // cleared afterwards whether or not they succeed.
                String json = gson.toJson(list);
                AppStorage.writeTextFileByPath(chatJsonPath, json,false);
                list.clear();
            } catch (Exception e) {
                Log.e("VODFragmentModel","有肯能tojson失败");
                list.clear();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

    }



    /**
     * @param liveId  等同于kid
     * @param sessionId 等同于sessionid
     * @param onChatDataCallBack
     * @desc 网络请求并进行数据处理
     */
    @Override
    public void postHttpGetChatData(final String liveId, final String sessionId, final ChatContract.OnChatDataCallBack onChatDataCallBack) {
        // The request is built through ServiceGenerator and composed with RxSchedulers; results
        // arrive in the observer callbacks below.
        ServiceGenerator.getServiceApi(LivingRestApi.class).getGenseeChatData(liveId,sessionId)
                .compose(RxSchedulers.<GenseeChatMessage>compose()).subscribe(new BaseObserver<GenseeChatMessage>() {

            @Override
            protected void onException(BaseModel baseModel) {
                // Exception responses report onFaile with null, unlike onError, which passes the
                // Throwable.
                super.onException(baseModel);
                onChatDataCallBack.onFaile(null);
            }

            @Override
            protected void onSuccess(GenseeChatMessage genseeChatMessage) {
                // A missing body and an empty list both become onSuccess(null), so callers cannot
                // tell them apart.
                if (genseeChatMessage == null) {
                    onChatDataCallBack.onSuccess(null);
                } else {
                    listVCM = genseeChatMessage.getList();
                    String offsetTime = genseeChatMessage.getStartTime();

                    if (listVCM == null || listVCM.size() == 0) {
                        onChatDataCallBack.onSuccess(null);
                    } else {
                        // startTime becomes the offset that iteratorRemove subtracts from each
                        // message time.
                        new ChatDataBiz(listVCM, offsetTime, onChatDataCallBack).execute();
                    }
                }
            }
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                onChatDataCallBack.onFaile(t);
            }
        });
    }


    }
