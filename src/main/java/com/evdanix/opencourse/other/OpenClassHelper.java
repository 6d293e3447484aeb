/*
 * Static helpers for open-class lists and for sharing. groupByDate turns an entity list into a
 * mixed list of date-label strings and entities. sortByState and sortByStateSimple reorder
 * entities into state buckets, each sorted by start date and then start time. shareOpenClass
 * fetches share text from the server, shows a platform sheet and records a task completion after a
 * share. No state is kept between calls.
 */
package com.evdanix.opencourse.other;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareUtils;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;

import app.callback.ShareCallback;
import config.AppConfig;
import session.UserSession;
import app.util.CommonUtils2;
import app.util.DateUtils;
import io.reactivex.disposables.Disposable;
import live.api.LiveRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenClassHelper {


    /**
     * 按日期分组
     */
    public static List<Object> groupByDate(List<OpenClassesEntity> list) {
        // The result holds String labels and entities side by side, so readers must check each
        // element's type. A label is added only when the date changes from the previous entity, so
        // input must already be ordered by date: dates A, A, B give [A, e1, e2, B, e3], while A,
        // B, A repeats label A. An empty input gives an empty list.
        List<Object> t = new ArrayList<>();
        String date = null;
        for (OpenClassesEntity entity : list) {
            // The label uses a month-day pattern with no year, so the same day in different years
            // shares one label when the two are adjacent.
            String startDate = DateUtils.formatDate(entity.getStartDate(), "MM月dd日");
            // date is null before the first entity, so the first entity always gets a label.
            if (TextUtils.isEmpty(date) || !date.equals(startDate)) {
                date = startDate;
                t.add(date);
            }
            t.add(entity);
        }
        return t;
    }

    /**
     * 分享
     */
    public static void shareOpenClass(final Context mContext, final ShareCallback callback){
        // Loading is shown first and hidden in every result path: success, error and server
        // exception.
        if (callback != null){
            callback.showShareLoading();
        }
        // The request is keyed by a fixed type code. Success with a usable link shows the sheet,
        // and every other outcome ends in the unsupported-share toast.
        LiveRepository.loadShareContent(8, new BaseObserver<ShareContentEntity>(){
            @Override
            protected void onSuccess(ShareContentEntity t) {
                if (callback != null){
                    callback.hideShareLoading();
                }
                if (t != null){
                    int userOriLink = t.getUserOriLink();
                    String shareTbLink = "";
                    // Only a userOriLink of 0 yields a link. Any other value leaves shareTbLink
                    // empty, which falls through to the toast below.
                    if (userOriLink == 0){
                        shareTbLink = t.getTxLink();
                    }
                    String title =t.getTxTitle();
                    final String content = t.getTxContent();
                    String image = t.getTxUrl();
                    String sinaUrl = t.getWeiboLink();
                    final String sinaContent = t.getWeiboContent();
                    // An empty Weibo link falls back to the general link, which may itself be
                    // empty.
                    if (!CommonUtils2.isNotEmpty(sinaUrl)){
                        sinaUrl = shareTbLink;
                    }
                    // Copied into a final local so the anonymous callback below can capture it.
                    final String finalSinaUrl = sinaUrl;
                    if (CommonUtils2.isNotEmpty(shareTbLink)) {
                        List<SharePlatform> list = new ArrayList<>();
                        list.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
                        list.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
                        list.add(new SharePlatform("微博", PlatformIcons.sinaIcon, SinaWeibo.NAME, null));
                        list.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
                        ShareUtils.show2(mContext, new ShareParamsBuilder().setTitle(title)
                                .setContentText(content)
                                .setImgUrl(image)
                                .setShareUrl(shareTbLink)
                                .setSharePlatformsList(list)
                                .setLauncherResId(AppConfig.getLauncherResId())
                                .setShareContentCallback(new ShareContentCallback() {
                                    @Override
                                    public void onShare(Platform mPlatform, Platform.ShareParams mShareParams) {
                                        // Task completion is reported on a separate thread after a
                                        // 3-second sleep, so the share callback is not blocked. It
                                        // is still reported if the sleep is interrupted.
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(3000);
                                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                                }

                                            }
                                        }.start();
                                        String platformName = mPlatform.getName();
                                        // Moments uses the content as both title and text. Weibo
                                        // clears the URL and appends the link to the Weibo text
                                        // instead, so text "Join" and link L become "JoinL" with
                                        // no separator. Other platforms keep the builder's values.
                                        if (platformName.equalsIgnoreCase(WechatMoments.NAME)) {
                                            mShareParams.setTitle(content);
                                            mShareParams.setText(content);
                                        } else if (platformName.equalsIgnoreCase(SinaWeibo.NAME)) {
                                            mShareParams.setUrl("");
                                            mShareParams.setText(sinaContent+finalSinaUrl);
                                        }
                                    }
                                }));
                        // Returning here skips the toast, which is reached only when the reply is
                        // null or yields no link.
                        return;
                    }
                }
                ToastUtils.showCenter("暂不支持分享");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null){
                    callback.hideShareLoading();
                }
                ToastUtils.showCenter("暂不支持分享");
            }

            @Override
            protected void onException(BaseModel t) {
                super.onException(t);
                if (callback != null){
                    callback.hideShareLoading();
                }
                ToastUtils.showCenter("暂不支持分享");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is handed to the caller so it can dispose of the pending request.
                super.onSubscribe(d);
                if (callback != null){
                    callback.onShareSubscribe(d);
                }
            }
        });
    }
    /**
     * 状态排序
     */
    public static List<OpenClassesEntity> sortByState(List<OpenClassesEntity> list) {
        // Returns a new list with state 1 entities first, then state 0, then state 2. Entities
        // with any other state are dropped, so the result can be shorter than the input. For
        // example, states [2, 0, 1, 0] give [the 1, both 0s sorted, the 2]. The input list is only
        // read, never modified.
        List<OpenClassesEntity> t = new ArrayList<>();
        List<OpenClassesEntity> beStarted = new ArrayList<>();
        List<OpenClassesEntity> startList = new ArrayList<>();
        List<OpenClassesEntity> endedList = new ArrayList<>();

        for (OpenClassesEntity entity : list) {
            int state = entity.getStates();
            switch (state) {
                case 0:
                    beStarted.add(entity);
                    break;
                case 1:
                    startList.add(entity);
                    break;
                case 2:
                    endedList.add(entity);
                    break;
            }
        }
        // Orders by startDate and, on equal dates, by the parsed startTime, both ascending.
        Comparator<OpenClassesEntity> comparator = new Comparator<OpenClassesEntity>() {
            @Override
            public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                if (o1.getStartDate() == o2.getStartDate()) {
                    int s1Hour = DateUtils.parseTime(o1.getStartTime());
                    int s2Hour = DateUtils.parseTime(o2.getStartTime());
                    return Integer.compare(s1Hour, s2Hour);
                }
                return Long.compare(o1.getStartDate(), o2.getStartDate());
            }
        };
        // Empty buckets are skipped, so an input with no matching states yields an empty list.
        if (startList.size() > 0) {
            Collections.sort(startList, comparator);
            t.addAll(startList);
        }
        if (beStarted.size() > 0) {
            Collections.sort(beStarted, comparator);
            t.addAll(beStarted);
        }
        if (endedList.size() > 0) {
            // the first entry's date decides whether the ended list is sorted ascending or descending
            final boolean isReverse = DateUtils.checkDate(endedList.get(0).getStartDate(), ServerTime.getCurrentTime());
            // When isReverse is true the operands keep their order and the list is ascending. When
            // it is false they are swapped on both date and time, giving descending order, so
            // dates 1, 3, 2 become 3, 2, 1.
            Collections.sort(endedList, new Comparator<OpenClassesEntity>() {
                @Override
                public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                    if (o1.getStartDate() == o2.getStartDate()) {
                        int s1Hour = DateUtils.parseTime(isReverse ? o1.getStartTime() : o2.getStartTime());
                        int s2Hour = DateUtils.parseTime(isReverse ? o2.getStartTime() : o1.getStartTime());
                        return Integer.compare(s1Hour, s2Hour);
                    }
                    return Long.compare(isReverse ? o1.getStartDate() : o2.getStartDate(),
                            isReverse ? o2.getStartDate() : o1.getStartDate());
                }
            });
            t.addAll(endedList);
        }
        return t;
    }

    /**
     * 状态排序
     */
    public static List<OpenClassesEntity> sortByStateSimple(List<OpenClassesEntity> list) {
        // Uses the same bucketing and bucket order as sortByState, but ended entities are always
        // ascending like the other buckets, with no server-time check.
        List<OpenClassesEntity> t = new ArrayList<>();
        List<OpenClassesEntity> beStarted = new ArrayList<>();
        List<OpenClassesEntity> startList = new ArrayList<>();
        List<OpenClassesEntity> endedList = new ArrayList<>();

        for (OpenClassesEntity entity : list) {
            int state = entity.getStates();
            switch (state) {
                case 0:
                    beStarted.add(entity);
                    break;
                case 1:
                    startList.add(entity);
                    break;
                case 2:
                    endedList.add(entity);
                    break;
            }
        }
        Comparator<OpenClassesEntity> comparator = new Comparator<OpenClassesEntity>() {
            @Override
            public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                if (o1.getStartDate() == o2.getStartDate()) {
                    int s1Hour = DateUtils.parseTime(o1.getStartTime());
                    int s2Hour = DateUtils.parseTime(o2.getStartTime());
                    return Integer.compare(s1Hour, s2Hour);
                }
                return Long.compare(o1.getStartDate(), o2.getStartDate());
            }
        };
        if (startList.size() > 0) {
            Collections.sort(startList, comparator);
            t.addAll(startList);
        }
        if (beStarted.size() > 0) {
            Collections.sort(beStarted, comparator);
            t.addAll(beStarted);
        }
        if (endedList.size() > 0) {
            Collections.sort(endedList, new Comparator<OpenClassesEntity>() {
                @Override
                public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
                    if (o1.getStartDate() == o2.getStartDate()) {
                        int s1Hour = DateUtils.parseTime(o1.getStartTime());
                        int s2Hour = DateUtils.parseTime(o2.getStartTime());
                        return Integer.compare(s1Hour, s2Hour);
                    }
                    return Long.compare(o1.getStartDate(), o2.getStartDate());

                }
            });
            t.addAll(endedList);
        }
        return t;
    }

}
