/*
 * Bridges requests from other modules into this one. init applies the skin theme and fires one
 * request on the io scheduler, with its result delivered on the main thread. It then registers a
 * single forever observer on the "LiveEventBus-request" channel. Each posted HashMap carries an
 * integer "key" that selects the handler and an optional "value" argument, which handleRequest
 * casts to the type that handler takes.
 */
package com.evdanix.qbank.api;

import android.widget.Toast;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.List;

import app.player2.ApplicationHolder;
import app.player2.QbankSkinManager;
import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;
import provider.CoursewareDownloadRequests;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * description ：
 * 通过全局事件总线 LiveEventBus-request 接收外部跨路由发来的事件请求，并按类型分发给对应的处理方法。
 */
public class QbankRouterBridge {

    /**
     * Set once the bus observer is registered. Being static, it holds for the whole process, so a
     * second init call does not add a second observer.
     */
    private static boolean initialized;

    public static void init() {
        // The theme and the request below run on every init call; only the observer registration
        // is guarded by initialized.
        QbankSkinManager.getInstance(ApplicationHolder.getApplication()).applyTheme();
        QbankRetrofitProvider.INSTANCE.getNtkService().sendRequest(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(ApiResponse<String> response) {

                        response.getData();
                    }
                });

        if (!initialized) {
            registerRequestObserver();
        }
    }

private static void registerRequestObserver() {
    initialized = true;
    // observeForever has no lifecycle owner, so the observer stays active whether or not any
    // screen is running, and nothing here removes it.
    LiveEventBus.get("LiveEventBus-request", HashMap.class).observeForever(value -> handleRequest(value));
}

private static void handleRequest(HashMap value) {
    // The map must hold an Integer under "key". A missing key makes the unboxing throw
    // NullPointerException, and any other type throws ClassCastException.
    int key = (int) value.get("key");
    // value is cast separately in each case. For example, {key=5, value=42L} calls
    // goLv2Chapter(42L), while an Integer 42 there would throw ClassCastException. Keys 1, 4, 6,
    // 11 and 12 ignore it.
    Object dataObj = value.get("value");
    switch (key) {
        case 1:
            QbankRouterHelper.getExamInfos();
            break;
        case 2:
            QbankRouterHelper.getTestChapter((Integer) dataObj);
            break;
        case 3:
            QbankRouterHelper.getPapersList((HashMap) dataObj);
            break;
        case 4:
            QbankRouterHelper.goChapter();
            break;
        case 5:
            QbankRouterHelper.goLv2Chapter((Long) dataObj);
            break;
        case 6:
            QbankRouterHelper.goHistory();
            break;
        case 7:
            QbankRouterHelper.getSpecials((Integer) dataObj);
            break;
        case 8:
            CoursewareDownloadRequests.addTask((TextDownTaskInfo) dataObj);
            break;
        case 9:
            CoursewareDownloadRequests.pauseOrRestartTask((TextDownTaskInfo) dataObj);
            break;
        case 10:
            CoursewareDownloadRequests.pauseOrResumeAll((Boolean) dataObj);
            break;
        case 11:
            CoursewareDownloadRequests.postDownloadingList();
            break;
        case 12:
            CoursewareDownloadRequests.postDownloadedList();
            break;
        case 13:
            CoursewareDownloadRequests.deleteDownloadingTasks((List) dataObj);
            break;
        case 14:
            CoursewareDownloadRequests.deleteDownloadedFiles((List) dataObj);
            break;
        case 15:
            QbankRouterHelper.pdfHomework((HashMap) dataObj);
            break;
        case 16:
            QbankRouterHelper.getQrCodePaper((HashMap) dataObj);
            break;
        case 17:
            QbankRouterHelper.goOpenPDF((HashMap) dataObj);
            break;
        case 18:
            QbankRouterHelper.goReciteActivity((HashMap) dataObj);
            break;
        default:
            // Any key outside 1 to 18 shows a short toast instead of throwing.
            Toast.makeText(ApplicationHolder.getApplication(), "找不到消息类型", Toast.LENGTH_SHORT).show();
            break;
    }
}

}
