/*
 * Stores SKU data in an ACache rooted at a "MyACache" folder under the app files directory, opened
 * on every call with the same 50000000 size limit and Integer.MAX_VALUE count. The SKU list lives
 * as Gson JSON under "main", and each lookup re-reads and re-parses it. Subjects go to
 * "subgectlist" as JSON, and a single BigMainBean goes to "ssx_sku" as a stored object. Each
 * writer removes its key before putting the new value.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;

import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.bean.SubjectVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.CourseHelper;
import com.evdanix.tool_core.net.ACache;
import app.util.CommonUtils2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SkuCacheUtils {
    public static  List<BigMainBean> getMainList(Context mContext){
        // A missing "main" entry gives null JSON, which Gson turns into a null list, so callers
        // must handle null.
        String cacheJson = ACache.get(new File(mContext.getFilesDir(), "MyACache"), 50000000, Integer.MAX_VALUE).getAsString("main");
        // The anonymous TypeToken subclass keeps the generic List<BigMainBean> type, so Gson
        // builds BigMainBean elements rather than maps.
        Type listTypeMain = new TypeToken<List<BigMainBean>>() {
        }.getType();
        return new Gson().fromJson(cacheJson, listTypeMain);
    }
    public static void saveMainList(Context mContext,List<BigMainBean> mainList) {
        File file = new File(mContext.getFilesDir(), "MyACache");
        ACache.get(file, 50000000, Integer.MAX_VALUE).remove("main");
        ACache.get(file, 50000000, Integer.MAX_VALUE).put("main", new Gson().toJson(mainList));
    }

    public static void saveSubjectList(Context mContext,List<SubjectVo> subjectVos) {
        File file = new File(mContext.getFilesDir(), "MyACache");
        ACache.get(file, 50000000, Integer.MAX_VALUE).remove("subgectlist");
        ACache.get(file, 50000000, Integer.MAX_VALUE).put("subgectlist", new Gson().toJson(subjectVos));
    }

    /**
     * Returns the name of the first entry whose skuId matches, or "" when there is no cache or no
     * match.
     */
    public static String getSkuName(Context context,int skuId) {
        String cacheJson = ACache.get(new File(context.getFilesDir(), "MyACache"), 50000000, Integer.MAX_VALUE).getAsString("main");
        Type listTypeMain = new TypeToken<List<BigMainBean>>() {
        }.getType();
        List<BigMainBean> mainList = new Gson().fromJson(cacheJson, listTypeMain);
        if (mainList == null) {
            return "";
        }
        // Iterates the parsed list; a missing cache entry has already returned above.
        for (BigMainBean bean : mainList) {
            if (skuId == bean.getSkuId()) {
                return bean.getSkuName();
            }
        }
        return "";
    }

    /**
     * A missing cache or an unmatched current SKU both yield a fresh BigMainBean instead of null.
     * The current id comes from CourseHelper.getSkuId and is re-read on each loop pass.
     */
    public static BigMainBean getCurrentSku(Context context) {
        String cacheJson = ACache.get(new File(context.getFilesDir(), "MyACache"), 50000000, Integer.MAX_VALUE).getAsString("main");
        Type listTypeMain = new TypeToken<List<BigMainBean>>() {
        }.getType();
        List<BigMainBean> mainList = new Gson().fromJson(cacheJson, listTypeMain);
        if (mainList == null) {
            return new BigMainBean();
        }
        BigMainBean bigMainBean = new BigMainBean();
        for (BigMainBean bean : mainList) {
            if (bean.getSkuId() == CourseHelper.getSkuId(context)) {
                bigMainBean = bean;
                break;
            }
        }
        return bigMainBean;
    }

    /**
     * Unlike getCurrentSku, this returns null both when the cache is missing and when no entry has
     * the given skuId.
     */
    public static BigMainBean getSkuById(Context context,int skuId) {
        String cacheJson = ACache.get(new File(context.getFilesDir(), "MyACache"), 50000000, Integer.MAX_VALUE).getAsString("main");
        Type listTypeMain = new TypeToken<List<BigMainBean>>() {
        }.getType();
        List<BigMainBean> mainList = new Gson().fromJson(cacheJson, listTypeMain);
        if (mainList == null) {
            return null;
        }
        BigMainBean bigMainBean = null;
        for (BigMainBean bean : mainList) {
            if (bean.getSkuId() == skuId) {
                bigMainBean = bean;
                break;
            }
        }
        return bigMainBean;
    }

    /**
     * Stores the bean through ACache's object put; getSsxSku reads it back with a cast to
     * BigMainBean.
     */
    public static void saveSsxSku(BigMainBean bean,   Context context) {
        File file = new File(context.getFilesDir(), "MyACache");
        ACache.get(file, 50000000, Integer.MAX_VALUE).remove("ssx_sku");
        ACache.get(file, 50000000, Integer.MAX_VALUE).put("ssx_sku", bean);
    }
    public static BigMainBean getSsxSku(Context context){
        return (BigMainBean)ACache.get(new File(context.getFilesDir(), "MyACache"),
                50000000, Integer.MAX_VALUE).getAsObject("ssx_sku");
    }
    /**
     * Collects the skuId of each cached entry in list order, keeping duplicates. A missing or
     * empty cache gives an empty list, not null.
     */
    public static List<Integer> getSkuIds(Context context){
        List<BigMainBean> mainList=getMainList(context);
        List<Integer> skuIds=new ArrayList<>();
        if(CommonUtils2.isListNotEmpty(mainList)){
            for(BigMainBean bigMainBean:mainList){
                skuIds.add(bigMainBean.getSkuId());
            }
        }
        return skuIds;
    }
}
