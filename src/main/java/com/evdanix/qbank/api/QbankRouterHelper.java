/*
 * Static entry points that open question-bank screens and start network requests for that module.
 * Screens started directly here use the application context from ApplicationHolder, so each intent
 * needs FLAG_ACTIVITY_NEW_TASK. Parameters often arrive as untyped HashMaps, whose values are
 * turned into numbers through toString and parsing. Every request goes through the shared Retrofit
 * service, subscribes on the IO scheduler and delivers on the main thread. Results are posted as
 * JSON strings on named LiveEventBus channels (an empty string on failure), forwarded by
 * reflection to static methods of QbankTransferHelper, or handed to PdfExportHelper.
 */
package com.evdanix.qbank.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.bean.HomeWorkEntity;
import com.evdanix.qbank.bean.PapersBrushEntity;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.chapter.TestChapterEntity;
import com.evdanix.qbank.bean.home.HomeExamInfosEntity;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.bean.home.HomeUserInfoEntity;
import com.evdanix.qbank.bean.list.PapersEntity;
import com.evdanix.qbank.bean.special.SpecialListEntity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.utils.OpenPdfActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.player2.ApplicationHolder;
import app.player2.PdfExportHelper;
import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * Holds no fields. Each method reads what it needs from its arguments or from the
 * ApplicationHolder, QbankConfig and UserInfoHelper singletons.
 */
public class QbankRouterHelper {


    /**
     * 进入题库-历年真题
     */
    public static void goHistory() {
        Context manageContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(manageContext, QbankHistoryActivity.class);
        // Android rejects startActivity from a non-activity context unless FLAG_ACTIVITY_NEW_TASK
        // is set, because the application context has no task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manageContext.startActivity(intent);
    }

    /**
     * 进入一般模拟卷章节
     */
    public static void goChapter() {
        Context manageContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(manageContext, QbankPSCListActivity.class);
        intent.putExtra("code", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manageContext.startActivity(intent);
    }

    /**
     * 初始化Qbank  预加载
     */
    public static void initQBank() {
        QbankRouterBridge.init();
    }

    /**
     * 进入遗忘式专项又模拟卷章节列表二级页
     *
     * @param parentId 章节的父id
     */
    public static void goLv2Chapter(Long parentId) {
        Context manageContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(manageContext, QbankLv2ChapterActivity.class);
        // Because parentId is a boxed Long, overload resolution picks putExtra(String,
        // Serializable) over the long overload. A null parentId is therefore stored as a null
        // extra rather than throwing on unboxing.
        intent.putExtra("chapterId", parentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manageContext.startActivity(intent);
    }


    /**
     * 进入重背接口
     *
     * @param map aiPointIds 考点ids
     */
    public static void goReciteActivity(HashMap map) {
        Context manageContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(manageContext, QbankReciteActivity.class);
        // The value under aiPointIds must be a String or absent. Any other type fails the cast
        // with ClassCastException, and a missing key stores a null extra.
        intent.putExtra("QBANK_AI_POINT_IDS", (String) map.get("aiPointIds"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manageContext.startActivity(intent);
    }


    /**
     * 在线打开pdf路由
     */
    public static void goOpenPDF(HashMap map) {
        //在线打开pdf
        Context manageContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(manageContext, OpenPdfActivity.class);
        // filePath and fileName follow the same rule: a String or absent, otherwise the cast
        // throws.
        intent.putExtra("filePath", (String) map.get("filePath"));
        intent.putExtra("fileName", (String) map.get("fileName"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manageContext.startActivity(intent);
    }

    /**
     * 刷题---题库
     *
     * @param map   {
     *              source
     *              id
     *              state
     *              userPaperId
     *              examId
     *              mockType
     *              classId
     *              classInfo
     *              classifyId
     *              txjxMap
     *              examGameEndTime
     *              workClass
     *              is3in1
     *              }
     */
    public static void qbankToAnswerPage(HashMap map) {
        // source and state are mandatory. A missing key throws NullPointerException from toString,
        // and a non-numeric value throws NumberFormatException. An Integer 3 or the string "3"
        // both parse to 3, but a Double 3.0 prints as "3.0" and fails parseInt.
        int source = Integer.parseInt(map.get("source").toString());
        int state = Integer.parseInt(map.get("state").toString());
        // Each optional key below falls back to a sentinel when absent: null for strings, -1 for
        // numeric ids and times, an empty map for classInfo and txjxMap, and 0 for is3in1.
        String id = null;
        if (map.get("id") != null) {
            id = map.get("id").toString();
        }

        String userPaperId = null;

        if (map.get("userPaperId") != null) {
            userPaperId = map.get("userPaperId").toString();
        }
        long examId = -1;
        if (map.get("examId") != null) {
            examId = Long.parseLong(map.get("examId").toString());
        }

        int mockType = -1;
        if (map.get("mockType") != null) {
            mockType = Integer.parseInt(map.get("mockType").toString());
        }
        int classId = -1;
        if (map.get("classId") != null) {
            classId = Integer.parseInt(map.get("classId").toString());
        }
        HashMap classInfo = new HashMap<>();
        if (map.get("classInfo") != null) {
            // classInfo, and txjxMap below, must already be HashMap instances. Any other Map
            // implementation fails this cast.
            classInfo = (HashMap) map.get("classInfo");
        }
        String classifyId = null;
        if (map.get("classifyId") != null) {
            classifyId = map.get("classifyId").toString();
        }
        HashMap txjxMap = new HashMap<>();
        if (map.get("txjxMap") != null) {
            txjxMap = (HashMap) map.get("txjxMap");
        }
        long examGameEndTime = -1;
        if (map.get("examGameEndTime") != null) {
            examGameEndTime = Long.parseLong(map.get("examGameEndTime").toString());
        }
        // paperName, type and topicId are also read here, although the parameter list above does
        // not name them. type is handed on as the list type.
        String paperName = null;
        if (map.get("paperName") != null) {
            paperName = map.get("paperName").toString();
        }
        int workClass = -1;
        if (map.get("workClass") != null) {
            workClass = Integer.parseInt(map.get("workClass").toString());
        }
        int type = -1;
        if (map.get("type") != null) {
            type = Integer.parseInt(map.get("type").toString());
        }
        int tpicId = -1;
        if (map.get("topicId") != null) {
            tpicId = Integer.parseInt(map.get("topicId").toString());
        }
        int is3in1 = 0;
        if (map.get("is3in1") != null) {
            is3in1 = Integer.parseInt(map.get("is3in1").toString());
        }
        // Every value, sentinels included, goes to QbankIntentBuilder. source and state go through
        // the constructor, the rest through setters, and the chain ends with launch().
        new QbankIntentBuilder(ApplicationHolder.getApplication(), source, state)
                .setPaperId(id)
                .setUserPaperId(userPaperId)
                .setExamId(examId)
                .setMockType(mockType)
                .setClassId(classId)
                .setClassInfo(classInfo)
                .setClassifyId(classifyId)
                .setTxjxInfo(txjxMap)
                .setExamGameEndTime(examGameEndTime)
                .setPaperName(paperName)
                .setWorkClass(workClass)
                .setListType(type)
                .setTopicId(tpicId)
                .setIs3in1(is3in1)
                .launch();
    }

    /**
     * 题库首页
     */
    public static void qbankToHomePage() {
        Context context = ApplicationHolder.getApplication();
        // A picked subject opens the home page; none (id zero or less) sends the user to choose a
        // subject first.
        if (QbankConfig.instance.getSubjectId() > 0) {
            context.startActivity(new Intent(context, QbankHomeNActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(new Intent(context, QBankHomeSelectSubjectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 错题集首页
     */
    public static void qbankToWrongSet(HashMap map) {
        Context context = ApplicationHolder.getApplication();
        Bundle bundle = new Bundle();
        // classInfo is optional and stored as a Serializable under "info". mId and type are
        // required: a missing key throws NullPointerException, and a value that does not parse
        // throws NumberFormatException.
        if (map.get("classInfo") != null) {
            bundle.putSerializable("info", (HashMap) map.get("classInfo"));
        }

        bundle.putLong("mId", Long.parseLong(map.get("mId").toString()));
        bundle.putInt("type", Integer.parseInt(map.get("type").toString()));

        // The bundle's extras are copied into the intent. The collect-set entry below builds the
        // same three keys the same way.
        context.startActivity(new Intent(context, QbankWrongTopicSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
    }

    /**
     * 收藏集首页
     */
    public static void qbankToCollectSet(HashMap map) {
        Context context = ApplicationHolder.getApplication();
        Bundle bundle = new Bundle();
        // Same rules as the wrong-set entry: optional classInfo under "info", required numeric mId
        // and type.
        if (map.get("classInfo") != null) {
            bundle.putSerializable("info", (HashMap) map.get("classInfo"));
        }

        bundle.putLong("mId", Long.parseLong(map.get("mId").toString()));
        bundle.putInt("type", Integer.parseInt(map.get("type").toString()));

        context.startActivity(new Intent(context, QbankCollectSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
    }

    /**
     * Calls a static method of QbankTransferHelper by name. For a static method, invoke ignores
     * its target argument, so passing the Class object works. Any failure is logged and swallowed:
     * a missing method, an access error, or an exception thrown inside the method and wrapped in
     * InvocationTargetException.
     */
    static void requestSubjectDataError() {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onSubjectDataError").invoke(QbankTransferHelper.class);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestSubjectDataError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取科目数据失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * The lookup matches both the name and a single String parameter. body is the Gson JSON of the
     * response data.
     */
    static void requestSubjectDataSuccess(String body) {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onSubjectDataSuccess", String.class).invoke(QbankTransferHelper.class, body);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestSubjectDataSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取科目数据成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Same reflective forwarding, to a no-argument onUserInfoError. A failure only reaches the
     * log.
     */
    static void onUserInfoError() {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onUserInfoError").invoke(QbankTransferHelper.class);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取用户信息失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the user-info JSON to onUserInfoSuccess(String), with the same lookup and
     * swallowing as above.
     */
    static void onUserInfoSuccess(String body) {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onUserInfoSuccess", String.class).invoke(QbankTransferHelper.class, body);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取用户信息成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Reflective call to the no-argument onBrushError, used when the brush-status request reports
     * state 0.
     */
    static void requestPapersBrushError() {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onBrushError").invoke(QbankTransferHelper.class);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取刷刷题失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the brush-status JSON to onBrushSuccess(String).
     */
    static void requestPapersBrushSuccess(String body) {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onBrushSuccess", String.class).invoke(QbankTransferHelper.class, body);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取刷刷题成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Reflective call to the no-argument onHomeWorkError, used by the homework request on state 0.
     */
    static void onHomeWorkError() {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onHomeWorkError").invoke(QbankTransferHelper.class);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取家庭作业失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the homework list JSON to onHomeWorkSuccess(String).
     */
    static void onHomeWorkSuccess(String body) {
        try {
            QbankTransferHelper.class.getDeclaredMethod("onHomeWorkSuccess", String.class).invoke(QbankTransferHelper.class, body);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取家庭作业成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 做题记录入口
     */
    public static void qbankToRecord() {
        Context context = ApplicationHolder.getApplication();
        context.startActivity(new Intent(context, QbankQuestionRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * 获取刷刷题状态
     */
    public static void qbankPapersBrushRequest(long subId) {
        // subId is autoboxed to a Long in the request map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        QbankRetrofitProvider.INSTANCE.getNtkService().getPapersBrush(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<PapersBrushEntity>() {
                    @Override
                    public void onResult(ApiResponse<PapersBrushEntity> result) {
                        // State 0 means failure and 1 means success. Any other state matches
                        // neither case, so no callback runs.
                        switch (result.getState()) {
                            case 0:
                                requestPapersBrushError();
                                break;
                            case 1:
                                // The data is turned back into JSON with a new Gson, so the
                                // receiver gets a String rather than the entity. Null data
                                // serializes to the text "null".
                                requestPapersBrushSuccess(new Gson().toJson(result.getData()));
                                break;
                        }

                    }
                });
    }

    /**
     * 获取用户题库信息
     */
    public static void qbankUserInfoRequest(long skuId, long subId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("skuId", skuId);
        map.put("subId", subId);
        // Both ids go into the map as Longs. The result is routed to the user-info reflective
        // callbacks with the same state handling as above.
        QbankRetrofitProvider.INSTANCE.getNtkService().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<HomeUserInfoEntity>() {
                    @Override
                    public void onResult(ApiResponse<HomeUserInfoEntity> result) {
                        switch (result.getState()) {
                            case 0:
                                QbankRouterHelper.onUserInfoError();
                                break;
                            case 1:
                                QbankRouterHelper.onUserInfoSuccess(new Gson().toJson(result.getData()));
                                break;
                        }
                    }
                });
    }

    /**
     * 获取考试信息
     */
    public static void getExamInfos() {
        HashMap<String, Object> map = new HashMap<>(2);
        // The map values are the SKU and subject ids, posted as skuId and subId.
        map.put("skuId", QbankConfig.instance.getSkuId());
        map.put("subId", QbankConfig.instance.getSubjectId());
        // The SKU and subject ids are read from QbankConfig when the call is made, not passed in.
        QbankRetrofitProvider.INSTANCE.getNtkService().getExamInfos(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<HomeExamInfosEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<HomeExamInfosEntity>> result) {
                        switch (result.getState()) {
                            case 0:
                                // Failure posts an empty string on the same channel that success
                                // uses, so listeners must treat "" as the error case. Success
                                // posts the JSON array.
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post("");
                                break;
                            case 1:
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post(new Gson().toJson(result.getData()));
                                break;
                        }
                    }
                });
    }


    /**
     * 题库科目获取
     */
    public static void qbankSubjectDataRequest(long skuId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("skuId", skuId);
        // The result feeds the subject reflective callbacks. Only the success branch also writes a
        // local cache.
        QbankRetrofitProvider.INSTANCE.getNtkService().getSubjectData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<HomeSubjectEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<HomeSubjectEntity>> result) {
                        switch (result.getState()) {
                            case 0:
                                QbankRouterHelper.requestSubjectDataError();
                                break;
                            case 1:
                                QbankRouterHelper.requestSubjectDataSuccess(new Gson().toJson(result.getData()));
                                // On success the subject JSON is also cached in the
                                // "qbank-setting" preferences under a key ending in the SKU id:
                                // skuId 12 gives qbank_transfer_subject_data_12. This runs after
                                // the reflective callback and serializes the data a second time.
                                SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_" + skuId, new Gson().toJson(result.getData()));
                                break;
                        }
                    }
                });
    }

    /**
     * 获取特训营列表
     */
    public static void getSpecials(int specialId) {
        HashMap<String, Object> map = new HashMap<>(2);
        // specialId is sent only when it is positive. Zero or a negative id leaves it out, so the
        // request carries only subId.
        if (specialId > 0) {
            map.put("specialId", specialId);
        }
        map.put("subId", QbankConfig.instance.getSubjectId());
        QbankRetrofitProvider.INSTANCE.getNtkService().getSpecials(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<SpecialListEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<SpecialListEntity>> result) {
                        switch (result.getState()) {
                            case 0:
                                // The empty string again stands for failure on the specials
                                // channel.
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post("");
                                break;
                            case 1:
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post(new Gson().toJson(result.getData()));
                                break;
                        }
                    }
                });
    }

    /**
     * 获取遗忘式列表
     */
    public static void getTestChapter(int chapterId) {
        HashMap<String, Object> map = new HashMap<>(2);
        // chapterId follows the same rule: included only above zero, otherwise only subId is sent.
        if (chapterId > 0) {
            map.put("chapterId", chapterId);
        }
        map.put("subId", QbankConfig.instance.getSubjectId());
        QbankRetrofitProvider.INSTANCE.getNtkService().getTestChapter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<List<TestChapterEntity>>() {
                    @Override
                    public void onResult(ApiResponse<List<TestChapterEntity>> result) {
                        switch (result.getState()) {
                            case 0:
                                // Failure posts "" on the test-chapter channel. Success posts the
                                // chapter list as JSON.
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post("");
                                break;
                            case 1:
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post(new Gson().toJson(result.getData()));
                                break;
                        }
                    }

                });
    }


    /**
     * 获取家庭作业
     */
    public static void getHomeWorkList(int scheduleId, long mClassId) {
        HashMap<String, Object> map = new HashMap<>();
        // scheduleId is boxed as an Integer and classId as a Long. The result goes to the homework
        // reflective callbacks.
        map.put("scheduleId", scheduleId);
        map.put("classId", mClassId);
        QbankRetrofitProvider.INSTANCE.getNtkService().getHomeWorkList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<List<HomeWorkEntity>>() {
                    @Override
                    public void onResult(ApiResponse<List<HomeWorkEntity>> result) {
                        switch (result.getState()) {
                            case 0:
                                QbankRouterHelper.onHomeWorkError();
                                break;
                            case 1:
                                QbankRouterHelper.onHomeWorkSuccess(new Gson().toJson(result.getData()));
                                break;
                        }
                    }

                });
    }


    /**
     * 获取试卷列表
     */
    public static void getPapersList(HashMap parameter) {
        // The caller's map is passed straight through as request parameters, without being copied
        // or checked.
        QbankRetrofitProvider.INSTANCE.getNtkService().getPapersList(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<PapersEntity>() {
                    @Override
                    public void onResult(ApiResponse<PapersEntity> result) {
                        switch (result.getState()) {
                            case 0:
                                // The empty string marks failure. Success posts the papers entity
                                // as a JSON object.
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post("");
                                break;
                            case 1:
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post(new Gson().toJson(result.getData()));
                                break;
                        }
                    }
                });
    }


    /**
     * 扫码获取试卷
     */
    public static void getQrCodePaper(HashMap parameter) {
        // The map must hold the Activity under "activity" and the scanned JSON under "pjson". The
        // casts throw ClassCastException for other types.
        Activity activity = (Activity) parameter.get("activity");
        String json = (String) parameter.get("pjson");

        Gson gson = new Gson();
        ExportPdfVo exportPdfVo = null;
        try {
            // Malformed JSON is caught and leaves exportPdfVo null. Gson also returns null for
            // null or empty input. All of these cases end in the empty-string failure post below.
            exportPdfVo = gson.fromJson(json, new TypeToken<ExportPdfVo>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (exportPdfVo == null) {
            LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
            return;
        }
        // The scanned code must belong to the signed-in user and must not have expired.
        // endDateTime is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. Neither tip path posts to the result channel.
        if (exportPdfVo.getUserId() != UserInfoHelper.instance.getUserId()) {
            PdfExportHelper.showQrAccountMismatchTip(activity);
            return;
        } else {
            if (exportPdfVo.getEndDateTime() < System.currentTimeMillis()) {
                PdfExportHelper.showQrExpiredTip(activity);
                return;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", exportPdfVo.getUserPaperId());
        // The request uses fixed modelType 2 and type 24. The same 24 is the source passed to the
        // answer screen below.
        map.put("modelType", 2);
        map.put("type", 24);
        QbankRetrofitProvider.INSTANCE.getNtkService().getPaper(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<PaperEntity>() {
                    @Override
                    public void onResult(ApiResponse<PaperEntity> result) {
                        switch (result.getState()) {
                            case 0:
                                LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                                break;
                            case 1:
                                // "success" is posted before the status is checked, so listeners
                                // get it even when no screen is opened afterwards.
                                LiveEventBus.get("LiveEventBus-qrcodepager-result").post("success");
                                if (result.getData() != null) {
                                    // Statuses 0, 2 and 100 pass through unchanged as the
                                    // builder's state, so status 2 builds source 24 with state 2.
                                    // Status -1 or any other value opens nothing.
                                    if (result.getData().getStatus() != -1) {//获取到userPaperId
                                        QbankIntentBuilder builder;
                                        if (result.getData().getStatus() == 0) {
                                            builder = new QbankIntentBuilder(ApplicationHolder.getApplication(), 24, 0);
                                        } else if (result.getData().getStatus() == 2) {
                                            builder = new QbankIntentBuilder(ApplicationHolder.getApplication(), 24, 2);
                                        } else if (result.getData().getStatus() == 100) {
                                            builder = new QbankIntentBuilder(ApplicationHolder.getApplication(), 24, 100);
                                        } else {
                                            return;
                                        }

                                        builder.setUserPaperId(result.getData().getUserPaperId()).launch();
                                    }
                                }

                                break;
                        }
                    }
                });
    }


    /**
     * 章节pdf生成
     */
    public static void pdfHomework(HashMap parameter) {
        //章节导出
        HashMap<String, Object> map = new HashMap<>();
        // courseIds and leNumIds are copied only when present. attendClassId is always put, and is
        // stored as null if absent, which HashMap allows.
        if (parameter.get("courseIds") != null) {
            map.put("courseIds", parameter.get("courseIds"));
        }
        if (parameter.get("leNumIds") != null) {
            map.put("leNumIds", parameter.get("leNumIds"));
        }
        map.put("attendClassId", parameter.get("attendClassId"));

        // The response is an ExportPdfVo, the same type decoded from scanned codes above.
        QbankRetrofitProvider.INSTANCE.getNtkService().exportPdfHomework(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ExportPdfVo>() {
                    @Override
                    public void onResult(ApiResponse<ExportPdfVo> result) {
                        switch (result.getState()) {
                            case 0:
                                // Failure shows a tip in the caller's Activity and posts "".
                                // Success passes the data and the caller's extraData to
                                // PdfExportHelper and posts nothing here.
                                PdfExportHelper.showExportFailTip((Activity) parameter.get("activity"));
                                LiveEventBus.get("LiveEventBus-pdfhomework-result").post("");
                                break;
                            case 1:
                                PdfExportHelper.exportPdf((Activity) parameter.get("activity")
                                        , result.getData(), (HashMap) parameter.get("extraData"));
                                break;
                        }
                    }
                });
    }
}
