/*
 * Serves code-to-label lookups for several categories of option lists parsed from a JSON map
 * document. A lazily created singleton holds the parsed MapJsonEntity. The first lookup, through
 * getBeanList, loads it from a file in app storage. It falls back to the bundled "edu.json" asset
 * when that file is absent, cannot be parsed or parses to null. Every public lookup goes through
 * getBeanList, which picks one list by type code, and then scans that list in order.
 */
package com.evdanix.tool_core.helper;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.entity.MapJsonEntity;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.AppStorage;
import app.util.CommonUtils2;

public class DataRepository {
    /**
     * Parsed document, null until a load succeeds. Once it is set, getBeanList never reloads it,
     * so only a direct call to loadMapDataFromAssets replaces it and a newer storage file is not
     * re-read by this instance.
     */
    private MapJsonEntity mapData;

    private static volatile DataRepository instance;

    // 私有构造函数
    private DataRepository() {

    }

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance =  new DataRepository();
                }
            }
        }
        return instance;
    }

    @Nullable
    private MapJsonEntity loadMapData() {
        Gson gson = new Gson();
        if (AppStorage.isPathPresent(AppStorage.getMapJsonPath())) {
            try {
                mapData = gson.fromJson(AppStorage.readTextFileByPath(AppStorage.getMapJsonPath(), null),
                        MapJsonEntity.class);
            } catch (Exception e) {
                Log.e("LG", "本地解析map文件出现异常");
                // A storage file that throws while parsing is deleted, so later loads go straight
                // to the asset.
                AppStorage.deleteFileByPath(AppStorage.getMapJsonPath());
                mapData = null;
            }
        }
        // Also reached when the storage file is missing or Gson returns null for it, for example
        // when the file is empty.
        if (mapData == null) {
            loadMapDataFromAssets();
        }
        return mapData;
    }

    /**
     * 根据内容查找code值
     */
    public int findCodeByContent(@Nullable String content, int type) {
        // Null or invalid content, an unknown type, an empty list and no match all give -1.
        // Otherwise the first bean whose content equals the text wins.
        if (CommonUtils2.isValidString(content)) {
            List<MapJsonEntity.Bean> beanList = getBeanList(type);
            if (CommonUtils2.isListNotEmpty(beanList)) {
                for (int i = 0; i < beanList.size(); i++) {
                    if (beanList.get(i).getContent().equals(content)) {
                        return beanList.get(i).getCode();
                    }
                }
                return -1;
            }
        }

        return -1;
    }

    /**
     * 根据code值查找内容
     */
    public String getContentByCode(int code, int type) {
        // Returns the content of the first bean with this code, or "" when none matches or the
        // type has no list.
        List<MapJsonEntity.Bean> beanList = getBeanList(type);
        if (CommonUtils2.isListNotEmpty(beanList)) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getCode() == code) {
                    return beanList.get(i).getContent();
                }
            }
        }
        return "";
    }

    public void loadMapDataFromAssets() {
        try {
            Gson gson = new Gson();
            InputStream inputStream = ApplicationHolder.getApplication().getAssets().open("edu.json");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            String json = new String(bytes, "UTF-8");
            mapData = gson.fromJson(json, MapJsonEntity.class);
        } catch (Exception e) {
            // On failure mapData keeps its previous value, which is null when this is reached from
            // loadMapData.
            Log.e("LG", "assets解析map文件出现异常");
        }

    }

    /**
     * Type codes 12033 to 12040 each select one list; for example, 12034 returns getSalary(). Any
     * other code, or a document that could not be loaded, yields null.
     */
    public List<MapJsonEntity.Bean> getBeanList(int type) {
        if (mapData == null) {
            loadMapData();
        }
        if (mapData == null) {
            return null;
        }
        switch (type) {
            case 12033:
                return mapData.getEdu();
            case 12037:
                return mapData.getWorkLife();
            case 12034:
                return mapData.getSalary();
            case 12035:
                return mapData.getComSize();
            case 12036:
                return mapData.getDevLevel();
            case 12038:
                return mapData.getWorkStatus();
            case 12039:
                return mapData.getMarriageStatus();
            case 12040:
                return mapData.getBasics();
        }
        return null;
    }

    /**
     * Never returns null: an unknown type or an empty list gives an empty list. Otherwise contents
     * keep list order, so position i matches getBeanList(type).get(i).
     */
    public List<String> getContentList(int  type) {
        List<String> contentList = new ArrayList<>();
        List<MapJsonEntity.Bean> beanList = getBeanList(type);
        if (CommonUtils2.isListNotEmpty(beanList)) {
            for (MapJsonEntity.Bean bean : beanList) {
                contentList.add(bean.getContent());
            }
        }
        return contentList;
    }


}
