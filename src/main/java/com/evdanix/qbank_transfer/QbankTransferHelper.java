/*
 * Connects the host app to the question-bank module in three ways: reflective static calls on
 * QbankRouterHelper, LiveEventBus messages, and a dynamic proxy over a QbankHomeApi
 * implementation. Reflective data requests keep the caller's callback in a static field, and the
 * module answers later through the matching success or error method. Bus requests post a map with
 * an integer "key" and a "value" on the "LiveEventBus-request" channel. When a reply is expected,
 * a one-shot observer on a per-request result channel is registered first. It treats an empty
 * string as failure, otherwise parses the reply with Gson, and drops the result if the owner is
 * destroyed.
 */
package com.evdanix.qbank_transfer;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank.bean.home.HomeExamInfosEntity;
import com.evdanix.qbank.bean.special.SpecialListEntity;
import com.evdanix.qbank.bean.chapter.TestChapterEntity;
import com.evdanix.qbank.bean.list.PapersEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import app.qbank.transfer.QbankTransferImpl;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QbankTransferHelper {

    /**
     * Real implementation, created once by initInterFace. It stays null if instantiation failed,
     * and getInstance then hands null to the invocation handler.
     */
    static QbankHomeApi aExportHelper;

    /**
     * Built on the first getInstance call and reused afterwards, wrapping whatever aExportHelper
     * held at that moment.
     */
    static QbankHomeApi proxy;

    /**
     * Holds only one callback at a time: a newer getUserInfoOnLine call replaces it, so a reply
     * reaches the most recent caller.
     */
    private static QbankCallback<String> userInfoListener;//用户做题数据

    /**
     * Set by getSubjectDataOnLine and read by onSubjectDataSuccess and onSubjectDataError. It is
     * never cleared, so it outlives the request.
     */
    private static QbankCallback<String> qbankListener;//获取题库科目列表数据

    /**
     * Set by getPapersBrushRequest. Only the latest caller's callback is kept.
     */
    private static QbankCallback<String> papersBrushListener;//刷刷题统计

    /**
     * Set by getHomeWorkList. Only the latest caller's callback is kept.
     */
    private static QbankCallback<String> homeWorkListener;//家庭作业列表


    /************************* 工具类 *******************************************************************/

    //inits
    public static QbankHomeApi initInterFace() {
        // Instantiates QbankTransferImpl through its no-argument constructor. Any failure is
        // printed and becomes a null result instead of an exception.
        Class<?> aClass = null;
        try {
            aClass = QbankTransferImpl.class;
            return (QbankHomeApi) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Lazily creates the implementation, then a proxy whose calls all go through
     * DefaultValueInvocationHandler wrapping it. Returns null only if building the proxy throws.
     */
    public static QbankHomeApi getInstance() {
        try {
            if (aExportHelper == null) {
                aExportHelper = initInterFace();
            }
            if (proxy == null) {
                proxy = (QbankHomeApi) Proxy.newProxyInstance(QbankHomeApi.class.getClassLoader(), new Class[]{QbankHomeApi.class}, new DefaultValueInvocationHandler(aExportHelper == null ? null : aExportHelper));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /************************* 方法类 *******************************************************************/


    /**
     * 跳转 题库首页
     */
    public static void toHomePage() {
        // 判断题库app 是否已经开启  已经开启 题库走自己逻辑
        if (QbankServiceConfig.init(ApplicationHolder.getApplication()).isQbankAppEnabled()) {
            // In enabled mode the request is a local broadcast inside this process. Its action is
            // the package name plus the shared action tag, and the extra selects the home tab.
            Intent intent = new Intent();
            intent.setAction(ApplicationHolder.getApplication().getPackageName() + ActionConstants.Companion.getActionTag());
            intent.putExtra(ActionConstants.Companion.getActionTypeKey(), ActionConstants.Companion.getActionHomeTab());
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
            // Returning here keeps the reflective navigation below from also running.
            return;
        }

        // 题库app 没开 直接反射 跳转逻辑
        try {
            // getDeclaredMethod matches by name and exact parameter types. Passing the Class
            // object as the receiver works because invoke ignores the receiver of a static method.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankToHomePage");
            method.invoke(QbankRouterHelper.class);
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed, including a missing method or an
            // exception thrown inside it and wrapped by invoke. The caller gets no sign that
            // navigation did not happen.
            Log.e("QbankTransferHelper", "(toHomePage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转首页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转 收藏列表
     *
     * @param map 跳转参数
     */
    public static void toCollectSet(HashMap map) {
        try {
            // The lookup needs a parameter declared exactly as HashMap. The map is forwarded as
            // given, and a null map is passed through as null.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankToCollectSet", HashMap.class);
            method.invoke(QbankRouterHelper.class, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toCollectSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转收藏列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转 错题列表
     *
     * @param map 跳转参数
     */
    public static void toWrongSet(HashMap map) {
        try {

            // Same reflective pattern as toCollectSet; only the router method name differs.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankToWrongSet", HashMap.class);
            method.invoke(QbankRouterHelper.class, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toWrongSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转错题列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }


    /**
     * 跳转 答题页面
     *
     * @param map
     */
    public static void toAnswerPage(HashMap map) {
        try {
            // The map is forwarded unchanged to the router's answer-page method.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankToAnswerPage", HashMap.class);
            method.invoke(QbankRouterHelper.class, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toAnswerPage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转答题页面反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }


    /**
     * 跳转 记录页面
     */
    public static void toRecord() {
        try {
            // No-argument lookup, so the router method must take no parameters for this to
            // succeed.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankToRecord");
            method.invoke(QbankRouterHelper.class);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toRecord:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转错题列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /********************* 获取基础数据 **********************************************/

    /**
     * 获取科目列表数据(离线)
     */
    public static String getSubjectDataOffLine(long userId) {
        // Reads a string cached per user in the "qbank-setting" preferences, keyed by a fixed
        // prefix plus the id. For example, user 42 reads "qbank_transfer_subject_data_42". SPUtils
        // returns an empty string when the key is absent.
        return SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + userId);
    }

    /**
     * 获取科目列表数据(online)
     */
    public static void getSubjectDataOnLine(long userId, QbankCallback<String> callback) {
        // The callback is stored before the reflective call, so a reply delivered synchronously
        // during invoke still finds it.
        qbankListener = callback;
        try {
            // long.class must match the router's primitive parameter; invoke unboxes the boxed
            // userId.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankSubjectDataRequest", long.class);
            method.invoke(QbankRouterHelper.class, userId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取科目列表数据(online)反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Called by the module to deliver subject data. It does nothing if no callback was ever
     * registered, and since the field is not cleared, a repeated delivery reaches the same
     * callback again.
     */
    public static void onSubjectDataSuccess(String content) {
        if (qbankListener != null) {
            qbankListener.onSuccess(content);
        }
    }

    /**
     * Error counterpart of onSubjectDataSuccess, sent to the same stored callback.
     */
    public static void onSubjectDataError() {
        if (qbankListener != null) {
            qbankListener.onError();
        }
    }


    public static void getExamInfos(@NonNull LifecycleOwner owner, QbankCallback<List<HomeExamInfosEntity>> examInfosListener) {
        // A destroyed owner gets no request at all, so its callback is never called.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Registered with observeForever rather than bound to owner, so it can fire after the
        // owner is gone. The state checks inside decide whether the callback runs.
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                // Removing itself first makes the observer one-shot, so a later result on this
                // channel does not reach this callback again.
                LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).removeObserver(this);
                // An empty string is the failure signal; any other reply is parsed as a JSON
                // array.
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        examInfosListener.onError();
                } else {
                    // TypeToken keeps the generic element type. With a plain List.class, Gson
                    // would build maps instead of HomeExamInfosEntity objects.
                    Type type = new TypeToken<List<HomeExamInfosEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<HomeExamInfosEntity> list = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        examInfosListener.onSuccess(list);
                }

            }
        };
        // Registering before posting means a reply produced while the request is being handled is
        // not missed.
        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).observeForever(observer);
        // Request envelope: "key" selects the operation and "value" carries its argument, here
        // just the method name.
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 1);
        map.put("value", "getExamInfos");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    /********************* 离线下载相关**********************************************/


    public static void addDownload(@NonNull LifecycleOwner owner, TextDownTaskInfo data) {
        // Download commands check only that the owner is not destroyed. The owner is not used
        // otherwise.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Fire-and-forget: no result observer is registered, so the caller learns nothing about
        // whether the task was accepted.
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 8);
        map.put("value", data);

        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void pauseOrContinueDownload(@NonNull LifecycleOwner owner, TextDownTaskInfo data) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // Same envelope as addDownload with a different key; the single task is the payload.
        map.put("key", 9);
        map.put("value", data);

        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void pauseOrContinueAll(@NonNull LifecycleOwner owner, boolean isPause) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // isPause is autoboxed into the map as a Boolean.
        map.put("key", 10);
        map.put("value", isPause);

        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void delDownlondingList(@NonNull LifecycleOwner owner, List<TextDownTaskInfo> list) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // The whole list is posted as one value, so one message covers every task in it.
        map.put("key", 13);
        map.put("value", list);

        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void delDownlondList(@NonNull LifecycleOwner owner, List<TextDownTaskInfo> list) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // Same as delDownlondingList but with its own key; the list element type is the same
        // TextDownTaskInfo.
        map.put("key", 14);
        map.put("value", list);

        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void getDownlondingList(@NonNull LifecycleOwner owner, QbankCallback<List<TextDownTaskInfo>> downTaskListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Same one-shot observer pattern as getExamInfos, on this request's own result channel.
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).removeObserver(this);

                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        downTaskListener.onError();
                } else {
                    // Elements are parsed as TextDownTaskInfo, matching the type the download
                    // commands post.
                    Type type = new TypeToken<List<TextDownTaskInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<TextDownTaskInfo> list = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        downTaskListener.onSuccess(list);
                }

            }
        };
        // Registered before the request is posted so the reply cannot arrive unobserved.
        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 11);
        map.put("value", "getDownlondingList");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void getDownlondList(@NonNull LifecycleOwner owner, QbankCallback<List<TextDownBean>> downTaskListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).removeObserver(this);
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        downTaskListener.onError();
                } else {
                    // This list parses into TextDownBean, a different element type from the list
                    // of tasks still downloading.
                    Type type = new TypeToken<List<TextDownBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<TextDownBean> list = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        downTaskListener.onSuccess(list);
                }

            }
        };
        // Own result channel, so it does not collide with the getDownlondingList reply.
        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 12);
        map.put("value", "getDownlondList");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    /********************* 用户做题数据**********************************************/


    /**
     * @Description: 用户做题数据
     * @return: void
     */
    public static void getUserInfoOnLine(long userId, long subjectId, QbankCallback<String> userInfoListener) {
        // Assigning through the class name is needed because the parameter shadows the static
        // field of the same name.
        QbankTransferHelper.userInfoListener = userInfoListener;
        try {
            // Arguments go in declared order, userId then subjectId, both as primitive long.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankUserInfoRequest", long.class, long.class);
            method.invoke(QbankRouterHelper.class, userId, subjectId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getUserInfoOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取用户做题反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the callback from the latest getUserInfoOnLine call, if any.
     */
    public static void onUserInfoSuccess(String content) {
        if (userInfoListener != null) {
            userInfoListener.onSuccess(content);
        }
    }

    /**
     * Error path for the same stored callback; it does nothing when none is set.
     */
    public static void onUserInfoError() {
        if (userInfoListener != null) {
            userInfoListener.onError();
        }
    }


    /********************* 专项训练相关**********************************************/

    public static void getSpecials(@NonNull LifecycleOwner owner, int type, QbankCallback<List<SpecialListEntity>> qbankSpecialListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).removeObserver(this);
                // Empty reply means failure; otherwise a JSON array of SpecialListEntity.
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankSpecialListener.onError();
                } else {
                    // This local Type named type shadows the int parameter only inside onChanged.
                    Type type = new TypeToken<List<SpecialListEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<SpecialListEntity> list = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankSpecialListener.onSuccess(list);
                }

            }
        };
        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 7);
        // Here type is still the int parameter, posted as the request value.
        map.put("value", type);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void getTestChapter(@NonNull LifecycleOwner owner, int type, QbankCallback<List<TestChapterEntity>> qbankTestChapterListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).removeObserver(this);
                // Same empty-string failure rule as the other list requests.
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankTestChapterListener.onError();
                } else {
                    Type type = new TypeToken<List<TestChapterEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<TestChapterEntity> list = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankTestChapterListener.onSuccess(list);
                }

            }
        };
        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 2);
        // Again the int parameter type, not the Type declared inside the observer.
        map.put("value", type);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void goChapter(@NonNull LifecycleOwner owner) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // Navigation-style request with no reply; the value is only a fixed label.
        map.put("key", 4);
        map.put("value", "goChapter");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void goLv2Chapter(@NonNull LifecycleOwner owner, Long chapterId) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("key", 5);
        // chapterId is boxed; a null Long is posted as a null value.
        map.put("value", chapterId);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    public static void goHistory(@NonNull LifecycleOwner owner) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        // Same fire-and-forget envelope as goChapter, with its own key.
        map.put("key", 6);
        map.put("value", "goHistory");
        LiveEventBus.get("LiveEventBus-request").post(map);

    }


    /********************* 刷刷题相关**********************************************/

    /**
     * 刷刷题统计
     *
     * @param leNumId
     * @param papersBrushListener
     */
    public static void getPapersBrushRequest(long leNumId, QbankCallback<String> papersBrushListener) {
        // The static field is set through the class name because the parameter has the same name.
        QbankTransferHelper.papersBrushListener = papersBrushListener;
        try {
            // The single long argument is leNumId.
            Method method = QbankRouterHelper.class.getDeclaredMethod("qbankPapersBrushRequest", long.class);
            method.invoke(QbankRouterHelper.class, leNumId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取刷刷题统计反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Delivers to the callback from the latest getPapersBrushRequest call.
     */
    public static void onBrushSuccess(String content) {
        if (papersBrushListener != null) {
            papersBrushListener.onSuccess(content);
        }
    }

    /**
     * Error counterpart for the same stored callback.
     */
    public static void onBrushError() {
        if (papersBrushListener != null) {
            papersBrushListener.onError();
        }
    }


    /********************* 家庭作业相关**********************************************/

    /**
     * 家庭作业
     *
     * @param userId
     * @param leNumId
     * @param homeWorkListener
     */
    public static void getHomeWorkList(int userId, long leNumId, QbankCallback<String> homeWorkListener) {
        // The parameter shadows the static field, hence the class-qualified assignment.
        QbankTransferHelper.homeWorkListener = homeWorkListener;
        try {
            // userId is an int here, unlike the long user ids elsewhere, and int.class must match
            // the router's parameter for the lookup to succeed.
            Method method = QbankRouterHelper.class.getDeclaredMethod("getHomeWorkList", int.class, long.class);
            method.invoke(QbankRouterHelper.class, userId, leNumId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSyncData:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取家庭作业列表><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Delivers to the callback from the latest getHomeWorkList call.
     */
    public static void onHomeWorkSuccess(String content) {
        if (homeWorkListener != null) {
            homeWorkListener.onSuccess(content);
        }
    }

    /**
     * Error counterpart; it does nothing without a stored callback.
     */
    public static void onHomeWorkError() {
        if (homeWorkListener != null) {
            homeWorkListener.onError();
        }
    }


    /********************* 做题页面相关**********************************************/

    public static void getPapersList(@NonNull LifecycleOwner owner, HashMap map, QbankCallback<PapersEntity> qbankPapersListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).removeObserver(this);
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankPapersListener.onError();
                } else {
                    // The reply is a single JSON object, so the TypeToken is PapersEntity itself,
                    // not a list.
                    Type type = new TypeToken<PapersEntity>() {
                    }.getType();
                    Gson gson = new Gson();
                    PapersEntity entity = gson.fromJson(o, type);
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankPapersListener.onSuccess(entity);
                }

            }
        };
        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).observeForever(observer);
        // The caller's HashMap becomes the value of a new envelope, named hashMap to avoid
        // clashing with the map parameter.
        Map<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("key", 3);
        hashMap.put("value", map);
        LiveEventBus.get("LiveEventBus-request").post(hashMap);
    }

    /********************* 下载pdf相关**********************************************/

    public static void openQbankPdf(@NonNull LifecycleOwner owner, String pdfTitle, String pdfJsonUrl, QbankCallback<String> qbankCallback) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).removeObserver(this);
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankCallback.onError();
                } else {
                    // The reply content is not parsed: any non-empty reply is reported as the
                    // literal "success".
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        qbankCallback.onSuccess("success");
                }

            }
        };
        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).observeForever(observer);
        // The payload carries the title under "fileName" and the URL string under "filePath".
        Map<String, Object> map = new HashMap<>();
        map.put("fileName", pdfTitle);
        map.put("filePath", pdfJsonUrl);
        Map<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("key", 17);
        hashMap.put("value", map);
        LiveEventBus.get("LiveEventBus-request").post(hashMap);
    }


    /********************* 扫二维码相关**********************************************/

    public static void getQrCodePager(@NonNull LifecycleOwner owner, String url, QbankCallback<String> callback) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).removeObserver(this);
                // As with the PDF request, only emptiness of the reply matters.
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        callback.onError();
                } else {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        callback.onSuccess("success");
                }

            }
        };
        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>();
        // owner must be an Activity for this cast; any other LifecycleOwner makes it throw
        // ClassCastException.
        map.put("activity", (Activity) owner);
        map.put("pjson", url);
        Map<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("key", 16);
        hashMap.put("value", map);
        LiveEventBus.get("LiveEventBus-request").post(hashMap);
    }


    /**
     * 家庭作业做题页面
     *
     * @param owner
     * @param courseIds
     * @param leIds
     * @param subjectId
     * @param extraData
     * @param completeListener
     */
    public static void pdfHomework(@NonNull LifecycleOwner owner, String courseIds, String leIds, int subjectId, HashMap<String, Object> extraData, QbankCallback<String> completeListener) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String o) {
                LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).removeObserver(this);
                if (o.isEmpty()) {
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        completeListener.onError();
                } else {
                    // This success path calls completeListener only while the owner is alive.
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                        completeListener.onSuccess("success");
                }

            }
        };
        // Registered before posting so the result of this request is observed.
        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).observeForever(observer);
        Map<String, Object> map = new HashMap<>();
        // Like getQrCodePager, this requires owner to be an Activity.
        map.put("activity", (Activity) owner);
        map.put("courseIds", courseIds);
        map.put("leNumIds", leIds);
        // The keys differ from the parameter names: subjectId goes under "attendClassId" and leIds
        // under "leNumIds".
        map.put("attendClassId", subjectId);
        map.put("extraData", extraData);
        Map<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("key", 15);
        hashMap.put("value", map);
        LiveEventBus.get("LiveEventBus-request").post(hashMap);
    }


    /**
     * 跳转背题页面
     *
     * @param owner
     * @param aiPointIds
     */
    public static void goReciteActivity(@NonNull LifecycleOwner owner, String aiPointIds) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Unlike the other Activity-bound requests, the payload holds only the id string, and no
        // reply is awaited.
        Map<String, Object> map = new HashMap<>();
        map.put("aiPointIds", aiPointIds);
        Map<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("key", 18);
        hashMap.put("value", map);
        LiveEventBus.get("LiveEventBus-request").post(hashMap);
    }


}
