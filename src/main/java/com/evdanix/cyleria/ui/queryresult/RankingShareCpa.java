/*
 * Renders a CPA ranking list into an off-screen view and saves it as a PNG for sharing. Both
 * constructors parse the server result the same way and pick a header image from skuId; the first
 * also uses number to set the header and item label. Each then lays the view out at the real
 * screen size and starts a worker thread that captures and writes the image. saveShareImage posts
 * 1 or 2 to a handler created in the constructor, which turns 1 into onSuccess with the file path
 * and anything else into onError. Each invalid or empty input returns early with onError and
 * starts no thread.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CPARankingEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import app.util.CommonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RankingShareCpa {
    /**
     * number only matters when skuId is 31. Values 1 and 2 choose the header and item label, and
     * any other value leaves the layout's defaults.
     */
    public RankingShareCpa(final int skuId, final int number, Context context, String result, final QueryResultCallback callback) {
        if (!CommonUtils2.isValidString(result)) {
            callback.onError();
            return;
        }
        // Removes every backslash and then every forward slash before dropping the first and last
        // characters. For example, a quoted "{\"list\":[...]}" becomes {"list":[...]}.
        result = result.replaceAll("\\\\", "").replaceAll("\\/", "");
        JSONObject jsonObject = JSON.parseObject(result.substring(1, result.length() - 1));
        String rankJson = jsonObject.getString("list");
        // A missing list or a blank [] ends with onError before anything is inflated.
        if (!CommonUtils2.isValidString(rankJson) || rankJson.trim().equals("[]")) {
            callback.onError();
            return;
        }
        List<CPARankingEntity> rankingEntities = JSON.parseArray(rankJson, CPARankingEntity.class);
        // An empty parsed list reports an error to the callback, like the other failure paths.
        if (!CommonUtils2.isListNotEmpty(rankingEntities)) {
            callback.onError();
            return;
        }

        // Inflated with no parent, so the view is never attached and needs the explicit layout
        // below.
        final View view = LayoutInflater.from(context).inflate(R.layout.ai_view_share_query_cpa_result, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_top);
        // skuId 133 gets the top3 image whatever number is. Any skuId other than 133 or 31 keeps
        // the layout's own header.
        if (skuId == 133) {
            imageView.setImageResource(R.drawable.ai_share_query_result_top3);
        } else if (skuId == 31) {
            TextView tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
            if (number == 1) {
                imageView.setImageResource(R.drawable.ai_share_query_result_top4);
                tvItemName.setText("总成绩");
            } else if (number == 2) {
                imageView.setImageResource(R.drawable.ai_share_query_result_top5);
                tvItemName.setText("CPA综合");
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        CpaRankingAdapter adapter = new CpaRankingAdapter(context, rankingEntities);
        listView.setAdapter(adapter);

        // Must run before the capture, because captureView reads getWidth and getHeight, which
        // stay 0 on a view that has not been laid out.
        layoutView(view, CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenHeight());

        // Bound to the Looper of the constructing thread, so the callback runs there and not on
        // the worker thread started below.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) callback.onSuccess(RankingShareCpa.getShareDir() + "ranging_share.png");
                else callback.onError();
            }
        };

        // The capture and file write run on a new thread. Each construction starts its own thread
        // and writes the same file name, so a later run overwrites an earlier file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RankingShareCpa.saveShareImage(view, "ranging_share.png", handler);
            }
        }).start();
    }

    /**
     * Follows the same flow as the other constructor. The header is chosen only from skuId, 133 or
     * 772, and the item label is left as inflated.
     */
    public RankingShareCpa(final int skuId, Context context, String result, final QueryResultCallback callback) {
        if (!CommonUtils2.isValidString(result)) {
            callback.onError();
            return;
        }
        result = result.replaceAll("\\\\", "").replaceAll("\\/", "");
        JSONObject jsonObject = JSON.parseObject(result.substring(1, result.length() - 1));
        String rankJson = jsonObject.getString("list");
        if (!CommonUtils2.isValidString(rankJson) || rankJson.trim().equals("[]")) {
            callback.onError();
            return;
        }
        List<CPARankingEntity> rankingEntities = JSON.parseArray(rankJson, CPARankingEntity.class);
        if (!CommonUtils2.isListNotEmpty(rankingEntities)) {
            callback.onError();
            return;
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.ai_view_share_query_cpa_result, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_top);
        if (skuId == 133) {
            imageView.setImageResource(R.drawable.ai_share_query_result_top3);
        } else if (skuId == 772) {
            imageView.setImageResource(R.drawable.ai_share_query_result_top6);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        CpaRankingAdapter adapter = new CpaRankingAdapter(context, rankingEntities);
        listView.setAdapter(adapter);

        layoutView(view, CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenHeight());

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) callback.onSuccess(RankingShareCpa.getShareDir() + "ranging_share.png");
                else callback.onError();
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                RankingShareCpa.saveShareImage(view, "ranging_share.png", handler);
            }
        }).start();
    }

    /**
     * 获取分享文件保存路径
     */
    private static String getShareDir() {
        // Builds the same directory string for writing and for the path reported to onSuccess.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android/data/" + ApplicationHolder.getApplication().getPackageName() + "/" + File.separator;
    }

    /**
     * 视图layout
     */
    private static void layoutView(View v, int width, int height) {
        // Lays out, measures exactly, then lays out again at the measured size so the list rows
        // get positions.
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 截视图
     */
    private static Bitmap captureView(View v) {
        // Depends on layoutView having run, since a zero size makes Bitmap.createBitmap throw.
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
        Bitmap bitmap = captureView(v);
        File dir = new File(getShareDir());
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, shareFileName);
        boolean failed = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG ignores the quality value, so 100 only satisfies the signature.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
            // A failed open or write posts 2 here, and the method returns before the existence
            // check. Every call that gets past captureView therefore posts exactly one message.
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            handler.sendEmptyMessage(2);
        }
        v.destroyDrawingCache();
        if (failed) return;
        // After a write with no exception, whether the file exists decides between 1 and 2.
        if (file.exists()) handler.sendEmptyMessage(1);
        else handler.sendEmptyMessage(2);
    }
}
