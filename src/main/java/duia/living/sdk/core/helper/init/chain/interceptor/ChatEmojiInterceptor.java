/*
 * Keeps the chat emoji and gift resources on disk in step with a server version. intercept starts
 * a version request and then passes the message down the chain at once, without waiting for the
 * result. When the stored version is missing or differs, the zip named by the server is downloaded
 * and unzipped on a new thread. Only after that is the emoji and gift info list fetched, split by
 * type and written as JSON files. The stored version is saved last, so a run that stops early is
 * retried on the next check.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.net.HttpDownloader;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.bean.EmojiVersionEntity;

import app.util.AppStorage;
import app.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @Description: 下载表情和礼物文案
 */
public class ChatEmojiInterceptor implements DuiaInterceptor {
    /**
     * Preferences store named SPNAME_LIVING, created lazily by checkVersion or downZip; it holds
     * the last fully saved version under SPKEY_EMOJIVERSION.
     */
    PrefsHelper spUtils;
    /**
     * Base folder for the downloaded zip, the unzipped imgsource folder and the emoji.json and
     * gift.json files.
     */
    private String filePath = ChatResourceManager.RESOURCE_FILE_PATH;
    //记录异步下载任务  ，不用了
    private CountDownLatch countDownLatch = new CountDownLatch(2);

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        // A null message is replaced so the interceptor can also run alone through reflectInit,
        // which passes null for both arguments.
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        stateMessage.setMessage("proceed_获取表情");
        // checkVersion only starts the request and its result arrives later in the observer, so
        // the chain continues before any download is done.
        checkVersion();
        if (null != chain) {
            chain.proceed(stateMessage);
        }
    }

    /**
     * 请求版本号接口
     */
    private void checkVersion() {
        // Created here on first use because the callback below reads the stored version from it.
        if (null == spUtils) spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "SPNAME_LIVING");
        ServiceGenerator
                .getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class)
                .getGiftAndEmojiVersion(1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<EmojiVersionEntity>() {
                    @Override
                    protected void onSuccess(EmojiVersionEntity emojiVersionEntity) {
                        // A null body leaves the files and the stored version unchanged.
                        if (null == emojiVersionEntity) return;
                        // Any exception inside the handler is caught and printed, so a malformed
                        // entity ends this run quietly.
                        try {
                            Log.e("表情礼物下载", "版本号接口请求成功 ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            String spEmojiVersion = spUtils.getString("SPKEY_EMOJIVERSION");
                            // Download is skipped only when a version is stored and equals the
                            // server's: stored "5" against server "5" skips, while an empty stored
                            // value, or "4" against "5", downloads.
                            if (!TextUtils.isEmpty(spEmojiVersion) && spEmojiVersion.equals(emojiVersionEntity.getVersion()))
                                Log.e("表情礼物下载", " 本地版本号一致，不下载" + "ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            else {
                                Log.e("表情礼物下载", " 本地版本号不一致，去下载" + "ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                // The whole entity is passed along so its version can be saved
                                // once the info files are written.
                                downZip(emojiVersionEntity, emojiVersionEntity.getUrl());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下载表情和礼物zip包
     */
    private void downZip(final EmojiVersionEntity emojiVersionEntity, String url) {
        if (null == emojiVersionEntity) return;
        if (null == spUtils)
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "SPNAME_LIVING");
        // The zip uses one fixed name under filePath, and the unzip target below is a fixed folder
        // beside it.
        final String fileName = filePath + File.separator + "imgsource.zip";
        /*png*/
        String url_tu = ApiUrls.getTuUrl();
        // The server gives a path that is prefixed with ApiUrls.getTuUrl() to form the full
        // download URL.
        url = url_tu + url;
        Log.e("表情礼物下载", url + fileName + "下载表情礼物准备" + " - " + " ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        HttpDownloader.get().download(url, fileName, new HttpDownloader.OnDownloadListener() {

            @Override
            public void onSuccess() {
                // Unzipping and the info request run on a fresh thread, so the blocking file work
                // stays off the thread that delivers onSuccess.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File zipfile = new File(fileName);
                        String path = filePath + File.separator + "imgsource";
                        try {
                            Log.e("表情礼物下载", "下载表情礼物完成" + " - " + "解压" + " ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // If unzip throws IOException, downInfo is never called and the stored
                            // version stays old, so the next check downloads again.
                            AppStorage.unzip(zipfile, path);

                            Log.e("表情礼物下载", " 下载表情礼物完成" + " - " + "解压完成" + " - " + "去下载表情礼物的json文案" + "ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            downInfo(emojiVersionEntity);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The latch is counted down as soon as the unzip thread is started, not when it
                // finishes.
                countDownLatch.countDown();
            }

            @Override
            public void onFailed() {
                // A failed download stops the update here; nothing is saved, so the next check
                // retries it.
                countDownLatch.countDown();
            }

            @Override
            public void onDownload(int progress) {
            }
        });
    }

    /**
     * 下载表情和礼物info
     */
    private void downInfo(final EmojiVersionEntity emojiVersionEntity) {
        // Second request of the update, made only after a successful unzip; its result is split
        // into the two JSON files.
        ServiceGenerator
                .getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class)
                .getGiftAndEmojiInfo(1)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<ChatResourceManager.EmojiInfoEntity>>() {
            @Override
            protected void onSuccess(List<ChatResourceManager.EmojiInfoEntity> datas) {
                Log.e("表情礼物下载", " 下载表情礼物文案完成" + " - " + "ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                List<ChatResourceManager.EmojiInfoEntity> emojis = new ArrayList<>();
                List<ChatResourceManager.EmojiInfoEntity> gifts = new ArrayList<>();
                // Type 1 goes to emojis and type 2 to gifts, and other types are dropped: types
                // [1, 2, 2, 3] give one emoji, two gifts and one discarded entry.
                for (ChatResourceManager.EmojiInfoEntity data : datas) {
                    //类型:1-表情  2-礼物
                    int type = data.getType();
                    if (1 == type)
                        emojis.add(data);
                    else if (2 == type)
                        gifts.add(data);
                }
                // An empty group does not write its file, so an existing emoji.json or gift.json
                // is left as it was.
                if (!emojis.isEmpty()) {
                    String s = new Gson().toJson(emojis);
                    AppStorage.writeTextFileByPath(filePath + File.separator + "emoji.json", s, false);
                    Log.e("表情礼物下载", " 表情文案存储本地" + " - ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                // The version is saved only in this gift branch, after gift.json is written; a
                // response with emojis but no gifts writes emoji.json yet keeps the old version,
                // so the next check downloads again.
                if (!gifts.isEmpty()) {
                    String s = new Gson().toJson(gifts);
                    AppStorage.writeTextFileByPath(filePath + File.separator + "gift.json", s, false);
                    Log.e("表情礼物下载", " 礼物文案存储本地" + " - ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    //保存本地成功才存版本号
                    spUtils.putString("SPKEY_EMOJIVERSION", emojiVersionEntity.getVersion());
                }
                // Counted down on success and in each failure callback below.
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                // super runs first so BaseObserver's own error handling still happens.
                super.onError(t);
                countDownLatch.countDown();
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                countDownLatch.countDown();
            }
        });

    }

    /**
     * Runs the update without a chain; intercept supplies a new StateMessage in place of the null
     * argument.
     */
    public void reflectInit() {
        intercept(null, null);
    }
}
