/*
 * Turns a general ranking result into a PNG. The constructor parses the list, binds it to a
 * RankingAdapter in an inflated, parentless view, lays the view out at the real screen size and
 * starts a thread that captures and saves it. The saver posts 1 or 2 to a handler made in the
 * constructor, which maps 1 to onSuccess with the file path and anything else to onError. Invalid
 * or empty input returns early with onError and starts no thread.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.RankingEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import app.util.CommonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RankingShareView {
    public RankingShareView(Context ctx, String result, final QueryResultCallback callback){
        if (!CommonUtils2.isValidString(result)) {
            callback.onError();
            return;
        }
        // Drops all backslashes and forward slashes, then the first and last characters. For
        // example, a quoted "{\"list\":[]}" becomes {"list":[]}.
        result = result.replaceAll("\\\\","").replaceAll("\\/","");
        JSONObject jsonObject = JSON.parseObject(result.substring(1,result.length()-1));
        String rankJson = jsonObject.getString("list");
        // A missing list or an empty array, even with surrounding whitespace, stops here with
        // onError.
        if(!CommonUtils2.isValidString(rankJson) || rankJson.trim().equals("[]")){
            callback.onError();
            return;
        }
        List<RankingEntity> rankingEntities = JSON.parseArray(rankJson, RankingEntity.class);
        // An empty parsed list reports an error to the callback.
        if(!CommonUtils2.isListNotEmpty(rankingEntities)){
            callback.onError();
            return;
        }

        final View view = LayoutInflater.from(ctx).inflate(R.layout.ai_view_share_query_result, null);
        ListView listView= (ListView) view.findViewById(R.id.listView);
        RankingAdapter adapter = new RankingAdapter(ctx, rankingEntities);
        listView.setAdapter(adapter);

        // Required before capture, because an unattached view has zero size until it is laid out.
        layoutView(view, CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenHeight());

        // Delivers on the constructing thread's Looper, so the callback does not run on the worker
        // thread.
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                if(msg.what == 1) callback.onSuccess(RankingShareView.getShareDir() + "ranging_share.png");
                else callback.onError();
            }
        };

        // Each construction starts a new thread writing the same file name, so a later run
        // overwrites the earlier image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RankingShareView.saveShareImage(view, "ranging_share.png", handler);
            }
        }).start();
    }

    /**
     * 获取分享文件保存路径
     */
    private static String getShareDir(){
        // The same string is used to write the file and to report its path.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android/data/" + ApplicationHolder.getApplication().getPackageName() + "/" + File.separator;
    }

    /**
     * 视图layout
     */
    private static void layoutView(View v, int width, int height){
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 截视图
     */
    private static Bitmap captureView(View v){
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        // Draws the whole laid-out hierarchy into the ARGB_8888 bitmap.
        v.draw(c);
        return bmp;
    }

    /**
     * 分享图片
     */
    public static void saveShareImage(View v, String shareFileName, Handler handler){
        Bitmap bitmap = captureView(v);
        File dir = new File(getShareDir());
        if(!dir.exists()) dir.mkdirs();
        File file = new File(dir, shareFileName);
        boolean failed = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
            // Failure paths post 2 and return before the existence check, so one message is posted
            // per call.
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            handler.sendEmptyMessage(2);
        }
        v.destroyDrawingCache();
        if(failed) return;
        // After a write with no exception, whether the file exists decides between success and
        // error.
        if(file.exists()) handler.sendEmptyMessage(1);
        else handler.sendEmptyMessage(2);
    }
}
