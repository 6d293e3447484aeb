/*
 * Builds a shareable image of a learning leaderboard from an already inflated view. The
 * constructor parses the server result and fills in the list, the current user's rank, name, level
 * icon, study time, praise count and avatar, then posts message 3 to the shared handler one second
 * later. Message 3 sizes the view to 414 by 717 dp and calls saveShareImage on the handler's
 * thread, which writes a PNG and posts 1 or 2 back to the same handler. Message 1 hands the file
 * path to the callback, while 2 and any other unhandled code call onError. Every early return in
 * the constructor reports onError and schedules nothing.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.LearnRankingBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import session.UserSession;
import app.util.CommonUtils2;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class LearnRankingShare {
    Context context;
    View rootView;
    List<LearnRankingBean> rankingList;
    ListView rankingListView;
    QueryResultCallback callback;
    /**
     * The same name is used both to write the file and to build the path passed to onSuccess, so
     * the two refer to one file.
     */
    String shareFileName = "learnran_share.png";
    boolean loading = false;


    /**
     * Field initialisers run before the constructor body, so the delayed post at the end of the
     * constructor always finds a handler. Because it is built with the no-argument constructor,
     * messages are delivered on the Looper of the thread that creates this object.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // getShareDir already ends in separators, so appending the file name gives the
                // same path that saveShareImage wrote to.
                callback.onSuccess(LearnRankingShare.getShareDir() + shareFileName);
            } else if (msg.what == 4) {
                // Re-attaches a fresh adapter over the same parsed list.
                rankingListView.setAdapter(new LearnRankingAdapter(context, rankingList));
            } else if (msg.what == 3) {
                // The size is fixed in dp and does not depend on the device screen, unlike the
                // other ranking shares, which use the real screen size.
                int width = CommonUtils2.dp2px(414);
                int height = CommonUtils2.dp2px(717);
                LearnRankingShare.layoutView(rootView, width, height);
                // Runs synchronously on the handler's thread, and its outcome comes back to this
                // same handler as message 1 or 2.
                LearnRankingShare.saveShareImage(rootView, shareFileName, handler);
            } else {
                callback.onError();
            }
        }
    };

    /**
     * 学习排行榜
     */
    public LearnRankingShare(final Context ctx, View rankShareView, String result, final QueryResultCallback shareListener) {
        this.rootView = rankShareView;
        this.context = ctx;
        this.callback = shareListener;

        if (!CommonUtils2.isValidString(result)) {
            shareListener.onError();
            return;
        }
        // Every backslash is removed and then the first and last characters are dropped. For
        // example, a quoted escaped payload "{\"currData\":{...}}" becomes {"currData":{...}}.
        result = result.replaceAll("\\\\", "");
        JSONObject jsonObject = JSON.parseObject(result.substring(1, result.length() - 1));
        // This may be null. The rank label checks for null, and an empty object replaces it before
        // the other fields are read.
        JSONObject currDate = jsonObject.getJSONObject("currData");
        String top50Data = jsonObject.getString("Top50Data");
        // A missing value or an empty JSON array, even one with surrounding whitespace, ends here
        // with onError before any view is touched.
        if (!CommonUtils2.isValidString(top50Data) || top50Data.trim().equals("[]")) {
            shareListener.onError();
            return;
        }
        rankingList = JSON.parseArray(top50Data, LearnRankingBean.class);
        // An empty list reports an error and does not schedule the capture.
        if (!CommonUtils2.isListNotEmpty(rankingList)) {
            shareListener.onError();
            return;
        }

        // Kept in a field so that message 4 can reset its adapter later.
        rankingListView = (ListView) rankShareView.findViewById(R.id.ai_v_rv_list);
        rankingListView.setAdapter(new LearnRankingAdapter(context, rankingList));
        TextView tvRankingTop = (TextView) rankShareView.findViewById(R.id.ai_v_tv_rank);
        // With no current data or no num field, a fixed label is shown. Otherwise the prefix is
        // followed by the number, so num 12 gives 排名:12.
        String rankingTop = (currDate == null || currDate.getInteger("num") == null) ? "未上榜" : "排名:" + currDate.getInteger("num");
        tvRankingTop.setText(rankingTop);
        // without current-user data the fields below show their defaults
        if (currDate == null) currDate = new JSONObject();

        TextView tvName = (TextView) rankShareView.findViewById(R.id.ai_v_tv_name);
        // The name comes from the session, not from the parsed result.
        tvName.setText(UserSession.getUserName());

        SimpleDraweeView sdv_level = (SimpleDraweeView) rankShareView.findViewById(R.id.ai_sdv_level_biaoshi);
        // The icon URL is encoded before parsing. With no icon, the view keeps whatever the layout
        // defines.
        if (!TextUtils.isEmpty(currDate.getString("levelIcon"))) {
            ViewUtils.loadImage(ApplicationHolder.getApplication(), sdv_level, Uri.parse(CommonUtils2.encodeUrl(currDate.getString("levelIcon"))));
        }
        TextView shareStudityTime = (TextView) rankShareView.findViewById(R.id.ai_rankshare_studytime);
        TextView shareZanNum = (TextView) rankShareView.findViewById(R.id.ai_rankshare_znum);
        ImageView shareZanImg = (ImageView) rankShareView.findViewById(R.id.ai_rankshare_zan);
        // learnTime is shown as given, so "3.5" gives 学习时长 3.5 h. A missing value shows 0.
        shareStudityTime.setText(currDate.getString("learnTime") != null ? "学习时长 " + currDate.getString("learnTime") + " h" : "学习时长 " + "0" + "h");
        shareZanNum.setText(currDate.getString("praiseNum") != null ? currDate.getString("praiseNum") : "0");
        // Only a praiseStatus of exactly 1 picks the first drawable. Null or any other value picks
        // the second.
        if (currDate.getInteger("praiseStatus") != null && currDate.getInteger("praiseStatus") == 1) {
            shareZanImg.setImageResource(R.drawable.ai_fx_dc3x);
        } else {
            shareZanImg.setImageResource(R.drawable.ai_fx_dc_w3x);

        }
        SimpleDraweeView headImg = (SimpleDraweeView) rankShareView.findViewById(R.id.ai_v_sd_head);
        // setRoundAsCircle draws the avatar as a circle, so the 35 corner radius has no visible
        // effect.
        RoundingParams roundingOptions = RoundingParams.fromCornersRadius(35);
        roundingOptions.setRoundAsCircle(true);
        headImg.getHierarchy().setRoundingParams(roundingOptions);
        // Every listener override is empty, so the avatar's load result never reaches the
        // callback. The capture runs on its timer whether or not the image has arrived.
        headImg.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onSubmit(String id, @Nullable Object callerContext) {


                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {


                    }

                    @Override
                    public void onRelease(String id) {


                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {


                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {


                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {


                    }

                })
                .setUri(UserSession.getAvatar())
                .build());
        // The capture happens one second after construction. Only what the views hold at that
        // moment is drawn into the PNG, and images that arrive later are not.
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * 获取分享文件保存路径
     */
    private static String getShareDir() {
        // Returns external storage root, then Android/data/, then the package name, followed by a
        // slash and a separator. It is recomputed on each call, and saveShareImage creates the
        // directory if needed.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android/data/" + ApplicationHolder.getApplication().getPackageName() + "/" + File.separator;
    }

    /**
     * 视图layout
     */
    private static void layoutView(View v, int width, int height) {
        // Sets initial bounds, measures at exactly width by height, then lays out at the measured
        // size so that children get positions. Without this, a detached view stays 0 by 0.
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 截视图
     */
    private static Bitmap captureView(View v) {
        // Uses the size left by layoutView. A zero width or height makes Bitmap.createBitmap
        // throw, so the layout step must come first.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 分享图片
     */
    public static void saveShareImage(View v, String shareFileName, Handler handler) {
        // Sends 1 when the write succeeded and the file exists afterwards, otherwise 2.
        // Message 2 goes to the handler's else branch and calls onError.
        Bitmap bitmap = captureView(v);
        // The result of mkdirs is not checked. If the directory cannot be created, opening the
        // file throws FileNotFoundException, which ends in message 2.
        File dir = new File(getShareDir());
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, shareFileName);
        boolean failed = false;
        // The stream is closed on every path, including a failed flush.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        v.destroyDrawingCache();
        if (!failed && file.exists()) handler.sendEmptyMessage(1);
        else handler.sendEmptyMessage(2);
    }
}
