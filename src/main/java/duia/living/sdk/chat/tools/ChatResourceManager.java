/*
 * Loads and caches the images that replace text tokens in a live chat, as maps from token strings
 * to Drawables, held by one lazily created singleton. Images come from three sources: a zip asset
 * unpacked into the app's files dir, JSON lists (emoji.json, gift.json) under RESOURCE_FILE_PATH
 * with their images in the imgsource folder, and fixed drawable resources for the CC and Gensee
 * sets. init runs initchatData on an io thread. It fills the local maps first, then the own,
 * Gensee and CC sets, the merged allEMap and giftMap. The synchronized getters reload a map when
 * it is null or empty, and getAllEMap also stores a regex of the tokens in emoji_MatchStr. destroy
 * detaches and drops most maps, so the next getter call loads them again.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import app.util.CommonUtils2;
import app.util.AppStorage;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.schedulers.Schedulers;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * des:聊天中替换表情
 */

public class ChatResourceManager {

    /**
     * File names of the JSON lists that initDuiaEmoji and getDuiaOnlineGift read from
     * RESOURCE_FILE_PATH.
     */
    public static final String EMOJI_JSON = "emoji.json";
    public static final String GIFT_JSON = "gift.json";
    /**
     * The static block appends LivingCreater's appType to this prefix when the class is loaded.
     */
    public static String DEFAULTNICKNAME = "游客_";
    public static int MAXLENTH = 50;
    /**
     * Folder under RESOURCE_FILE_PATH that holds the image files named by each JSON entry's
     * fileName.
     */
    public static final String RESOURCE_FILE_NAME = "imgsource";
    /**
     * Set by the static block to a "living" folder inside the external cache dir, and left at its
     * initial value if that lookup throws.
     */
    public static String RESOURCE_FILE_PATH = "";
    public static String VIP = "_VIP";
    /**
     * Width and height in dp that initAllEmoji gives every merged emoji, converted to pixels
     * through CommonUtils2.dp2px.
     */
    public static final int EMOTION_W = 18;
    public static final int EMOTION_H = 18;
    /**
     * Written only by getAllEMap, from getMatcherString, and only while allEMap holds entries.
     * destroy does not reset it.
     */
    public static String emoji_MatchStr = "";
    public static final String G1 = "G一";
    public static final String G5 = "G五";
    public static final String G10 = "G十";
    /**
     * Folder inside the app's internal files dir where ectract_zip unpacks the asset archive. It
     * is computed when the class loads, so ApplicationHolder must already hold the application at
     * that point.
     */
    public static String GIFTPATH = ApplicationHolder.getApplication().getFilesDir() + File.separator + "duiaGiftemoji";//解压路径

    /**
     * The own, CC and Gensee maps feed allEMap through initAllEmoji. Their keys are the text
     * tokens that a chat message carries in place of the image.
     */
    private Map<String, Drawable> duiaEMap;//自有表情
    private Map<String, Drawable> duiaCCEMap;//公共cce表情集合
    private Map<String, Drawable> duiaGenseeEMap;//欢托表情集合
    private Map<String, Drawable> allEMap;//全部表情集合
    /**
     * Server gift images from gift.json, keyed by imgKeyName. It is filled by initchatData or
     * getAllGiftMap.
     */
    private Map<String, Drawable> giftMap;//服务端礼物集合
    private Map<String, Drawable> compressGiftMap;

    /**
     * Cache of 48 dp scaled copies of allGiftMap's images. It is built by intCompressGiftMap and
     * reused while it is non-empty.
     */
    Map<String, Drawable> listgift;//压缩后的礼物map
    /**
     * Maps decoded from the unpacked zip, keyed by entries of the string arrays. destroy leaves
     * both maps in place, so a later reload reuses their Drawables.
     */
    Map<String, Drawable> local_emoj;//本地的表情
    Map<String, Drawable> local_gift;//本地的礼物
    /**
     * Built once by getAllGiftMap. A non-null value counts as done even when it is empty, until
     * destroy sets it to null.
     */
    private Map<String, Drawable> allGiftMap;//所有的礼物表情集合

    private ChatResourceManager() {
    }

    /**
     * The holder class is initialized on the first call, and the JVM runs that initialization once
     * even when several threads call at the same time.
     */
    public static ChatResourceManager get() {
        return SingletonHolder.INSTANCE;
    }

    static {
        // Runs once, when the class is first loaded, before any field of the instance is used.
        DEFAULTNICKNAME = DEFAULTNICKNAME + LivingCreater.getInstance().appType;
        try {
            // getExternalCacheDir can return null when shared storage is not available. The
            // resulting exception is caught here, and the path keeps its previous value.
            RESOURCE_FILE_PATH = ApplicationHolder.getApplication().getExternalCacheDir().getPath() + File.separator + "living";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class, so the instance is created only when get first touches INSTANCE.
     */
    private static class SingletonHolder {
        public static final ChatResourceManager INSTANCE = new ChatResourceManager();
    }

    //本地表情数据
    private Map<String, Drawable> getLocalSourseEmoji(Context context) {
        // Index 2 of the current thread's stack trace is the caller of this method, so the log
        // shows the line that asked for the load.
        LoggerHelper.e("getLocalSourseEmoji>>[context]>>开始初始化本地表情",
                "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        Map<String, Drawable> emotionArray = new LinkedHashMap<>();
        try {
            // Unpacks the whole archive again on every call. Each item is the bare file name of a
            // written file, not its path.
            ArrayList list = ectract_zip(context, GIFTPATH, "expression/imagezip.zip");
            // Entries are bracketed tokens such as "【鄙视】". An entry of two characters or fewer has
            // nothing between its brackets and is skipped below.
            final String[] datas = context.getResources().getStringArray(R.array.new_emotion_array1);
            for (Object obj : list) {
                // Maps a file name to a bracketed token by keyword, for example a name containing
                // "bishi" gives "【鄙视】". A name with no known keyword gives a string that no entry
                // matches.
                String fixEmojiName = fixEmojiName(obj.toString(), datas);
                if (obj.toString().contains("gift_")) {
                    //礼物由getLocalSourseGift加载
                    continue;
                }
                for (String data : datas) {
                    if (data.length() > 2) {
                        // Strips the first and last character, so "【鄙视】" becomes "鄙视", which the
                        // fixed name "【鄙视】" contains.
                        final String substring = data.substring(1, data.length() - 1);
                        if (fixEmojiName.contains(substring)) {
                            File f = new File(GIFTPATH + File.separator + obj.toString());
                            if (f.exists()) {
                                FileInputStream localFileInputStream = null;
                                try {
                                    localFileInputStream = new FileInputStream(f);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Marks the source image as 240 dpi and the target as the
                                    // device density, so the bitmap is scaled by densityDpi/240. A
                                    // 60 px image on a 480 dpi screen decodes to 120 px.
                                    options.inDensity = 240;
                                    options.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    Bitmap bitmap = BitmapFactory.decodeStream(localFileInputStream, null, options);
                                    // The key is the resource array entry, not the file name, so
                                    // it matches the token that appears in chat text.
                                    emotionArray.put(data, new BitmapDrawable(context.getResources(), bitmap));
                                } catch (FileNotFoundException localFileNotFoundException) {
                                    localFileNotFoundException.printStackTrace();
                                } finally {
                                    if (localFileInputStream != null)
                                        try {
                                            localFileInputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception that gets this far ends the scan, and the images decoded so far are
            // still returned.
            e.printStackTrace();
        }
        return emotionArray;
    }



    //本地数据礼物
    private Map<String, Drawable> getLocalSourseGift(Context context) {
        LoggerHelper.e("getLocalSourseGift>>[context]>>开始初始化本地礼物",
                "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> emotionArray = new LinkedHashMap<>();
        // Same archive and folder as the emoji loader, so each loader unpacks and overwrites the
        // same files.
        ArrayList list = ectract_zip(context, GIFTPATH, "expression/imagezip.zip");
        final String[] datas1 = context.getResources().getStringArray(R.array.new_gift_array);
        for (Object obj : list) {
            // Only files whose name contains "gift_" are gifts. The emoji loader skips exactly
            // these files.
            if (obj.toString().contains("gift_")) {
                // For example, a name containing "gift_kafei" gives "【礼物_咖啡】". Its stripped entry
                // "礼物_咖啡" is contained in that name, so the file decodes under the key "【礼物_咖啡】".
                String fixGiftName = fixGiftName(obj.toString(), datas1);
                for (String data : datas1) {
                    if (data.length() > 2) {
                        final String substring = data.substring(1, data.length() - 1);
                        if (fixGiftName.contains(substring)) {
                            File f = new File(GIFTPATH + File.separator + obj.toString());
                            if (f.exists()) {
                                FileInputStream localFileInputStream = null;
                                try {
                                    localFileInputStream = new FileInputStream(f);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inDensity = 240;
                                    options.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    Bitmap bitmap = BitmapFactory.decodeStream(localFileInputStream, null, options);
                                    emotionArray.put(data, new BitmapDrawable(context.getResources(), bitmap));

                                } catch (FileNotFoundException localFileNotFoundException) {
                                    LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物异常" + localFileNotFoundException.getMessage(), "",
                                            false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                                    localFileNotFoundException.printStackTrace();
                                } finally {
                                    if (localFileInputStream != null)
                                        try {
                                            localFileInputStream.close();
                                        } catch (IOException e) {
                                            LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物异常" + e.getMessage(), "",
                                                    false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                                            e.printStackTrace();
                                        }
                                }
                            }
                        }

                    }
                }
            }
        }

        // Logs the finished map, with the line of the caller taken from stack index 2.
        LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物" + emotionArray, "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        return emotionArray;
    }


    //fix emoji名字
    private String fixEmojiName(String name, String[] datas) {
        // Keywords are tested in order, and the first one the name contains decides the token.
        String changeName = "";
        if (name.contains("bishi")) {
            changeName = "【鄙视】";
        } else if (name.contains("diaoxie")) {
            changeName = "【凋谢】";

        } else if (name.contains("fandui")) {
            changeName = "【反对】";

        } else if (name.contains("fennu")) {
            changeName = "【愤怒】";

        } else if (name.contains("gaoxing")) {
            changeName = "【高兴】";

        } else if (name.contains("guzhang")) {
            changeName = "【鼓掌】";

        } else if (name.contains("liuhan")) {
            changeName = "【流汗】";

        } else if (name.contains("liwu")) {
            changeName = "【礼物】";

        } else if (name.contains("nihao")) {
            changeName = "【你好】";

        } else if (name.contains("shangxin")) {
            changeName = "【伤心】";

        } else if (name.contains("taikuaile")) {
            changeName = "【太快了】";

        } else if (name.contains("taimanle")) {
            changeName = "【太慢了】";

        } else if (name.contains("wuliao")) {
            changeName = "【无聊】";

        } else if (name.contains("xianhua")) {
            changeName = "【鲜花】";

        } else if (name.contains("zantong")) {
            changeName = "【赞同】";

        } else if (name.contains("zhidesikao")) {
            changeName = "【值得思考】";

        } else if (name.contains("zaijian")) {
            changeName = "【再见】";

        } else if (name.contains("yiwen")) {
            changeName = "【疑问】";
        }

        return changeName;
    }

    //fix gift名字
    private String fixGiftName(String name, String[] datas) {
        String changeName = "";
        // The "gift_" prefix keeps gift files apart from emoji files that share a keyword, such as
        // guzhang.
        if (name.contains("gift_" + "dacall")) {//打call
            changeName = "【礼物_打call】";
        } else if (name.contains("gift_" + "dangao")) {//蛋糕
            changeName = "【礼物_蛋糕】";
        } else if (name.contains("gift_" + "guzhang")) {//鼓掌
            changeName = "【礼物_鼓掌】";
        } else if (name.contains("gift_" + "kafei")) {
            changeName = "【礼物_咖啡】";//咖啡
        } else if (name.contains("gift_" + "kangnaixin")) {
            changeName = "【礼物_康乃馨】";//康乃馨
        } else if (name.contains("gift_" + "qiaokeli")) {
            changeName = "【礼物_巧克力】";//巧克力
        } else if (name.contains("gift_" + "xin") && !name.contains("gift_" + "xingxing")) {
            changeName = "【礼物_心】";//心
        } else if (name.contains("gift_" + "xingxing")) {
            changeName = "【礼物_星星】";//星星
        }

        return changeName;
    }

    /**
     * 销毁
     */
    public void destroy() {

        // setCallback(null) detaches each Drawable from any view it was drawn in. Clearing the map
        // and setting it to null then makes the matching getter reload it. The maps share Drawable
        // instances through putAll, so one Drawable can be detached more than once, which has no
        // further effect.
        if (duiaEMap != null) {
            for (Drawable drawable : duiaEMap.values()) {
                drawable.setCallback(null);
            }
            duiaEMap.clear();
            duiaEMap = null;
        }

        if (duiaGenseeEMap != null) {
            for (Drawable drawable : duiaGenseeEMap.values()) {
                drawable.setCallback(null);
            }
            duiaGenseeEMap.clear();
            duiaGenseeEMap = null;
        }

        if (duiaCCEMap != null) {
            for (Drawable drawable : duiaCCEMap.values()) {
                drawable.setCallback(null);
            }
            duiaCCEMap.clear();
            duiaCCEMap = null;
        }

        if (allEMap != null) {
            for (Drawable drawable : allEMap.values()) {
                drawable.setCallback(null);
            }
            allEMap.clear();
            allEMap = null;
        }

        if (giftMap != null) {
            for (Drawable drawable : giftMap.values()) {
                drawable.setCallback(null);
            }
            giftMap.clear();
            giftMap = null;
        }

        // compressGiftMap, local_emoj and local_gift are not touched here, and neither is
        // emoji_MatchStr.
        if (listgift != null) {
            for (Drawable drawable : listgift.values()) {
                drawable.setCallback(null);
            }
            listgift.clear();
            listgift = null;
        }

        if (allGiftMap != null) {
            for (Drawable drawable : allGiftMap.values()) {
                drawable.setCallback(null);
            }
            allGiftMap.clear();
            allGiftMap = null;
        }

    }


    //服务端表情bean
    public class EmojiInfoEntity {

        /**
         * Gson fills these fields by name from each element of the JSON list. The loaders read
         * only fileName, the image under imgsource, and imgKeyName, the map key.
         */
        private int id;
        private int state;
        private int type;
        private String imgKey;
        private String fileName;
        private String fileUrl;
        private String orderNum;
        private String imgKeyName;

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getId() {
            return id;
        }

        public String getImgKey() {
            return imgKey;
        }

        public String getImgKeyName() {
            return imgKeyName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgKey(String imgKey) {
            this.imgKey = imgKey;
        }

        public void setImgKeyName(String imgKeyName) {
            this.imgKeyName = imgKeyName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "EmojiInfoEntity{" +
                    "id=" + id +
                    ", state=" + state +
                    ", type=" + type +
                    ", imgKey='" + imgKey + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", orderNum='" + orderNum + '\'' +
                    ", imgKeyName='" + imgKeyName + '\'' +
                    '}';
        }
    }

    /**
     * Extracts every entry of an asset zip into extract_to_path. FileOutputStream truncates
     * existing files, so each call overwrites the earlier output. An exception stops extraction
     * and returns the names written so far.
     */
    public ArrayList ectract_zip(Context context, String extract_to_path, String assetfilename) {
        ArrayList filenamelist = new ArrayList();
        ZipInputStream inputStream = null;
        try {
            inputStream = new ZipInputStream(context.getResources().getAssets().open(assetfilename));
            ZipEntry zipEntry = null;
            int count = 0;
            // Copies in chunks of up to 256 bytes. read returns -1 at the end of the current
            // entry, not at the end of the archive.
            byte[] buffer = new byte[256];
            File file = new File(extract_to_path);
            if (!file.exists()) {
                file.mkdirs();
            }
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String filename = zipEntry.getName();
                File efile = new File(extract_to_path + File.separator + filename);
                // Directory entries only create folders and are not added to the returned list.
                if (zipEntry.isDirectory()) {
                    if (!efile.exists())
                        efile.mkdirs();
                    inputStream.closeEntry();
                    continue;
                }
                if (!efile.exists())
                    efile.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(efile);
                // Records only the last path segment of the entry, not its folder.
                filenamelist.add(efile.getName());
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                inputStream.closeEntry();
                outputStream.close();
            }
            // The finally block covers the exception paths. Closing an already closed
            // ZipInputStream again does nothing.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return filenamelist;
    }

    /**
     * 获取CC表情
     */
    public Map<String, Drawable> getDuiaCCEMap() {
        // Returns the field as it is, with no lazy load. It is null until initchatData loads it
        // for a CC action, and again after destroy.
        return duiaCCEMap;
    }

    /**
     * Unlike getAllEMap, this does not rebuild an empty map or refresh emoji_MatchStr.
     */
    public Map<String, Drawable> getDuiaAllEMap() {
        return allEMap;
    }

    /**
     * 获取自有表情
     */
    public synchronized Map<String, Drawable> getDuiaEMap() {
        // An empty result from initDuiaEmoji is not cached as done, so every call retries the load
        // until something is found.
        if (duiaEMap == null || (duiaEMap != null && duiaEMap.size() == 0)) {
            duiaEMap = initDuiaEmoji(ApplicationHolder.getApplication());
        }
        return duiaEMap;
    }

    /**
     * 获取欢托表情
     */
    public synchronized Map<String, Drawable> getDuiaGenseeEMap() {
        // Loads the Gensee set whenever it is asked for, even where initchatData would skip it
        // because of the action set.
        if (duiaGenseeEMap == null || (duiaGenseeEMap != null && duiaGenseeEMap.size() == 0)) {
            duiaGenseeEMap = initDuiaGenseeEmoji(ApplicationHolder.getApplication());
        }
        return duiaGenseeEMap;
    }

    /**
     * 获取所有表情
     */
    public synchronized Map<String, Drawable> getAllEMap() {
        // initAllEmoji merges only the sets that are non-null at this moment. A set loaded later
        // is missing from allEMap until allEMap is empty or null again.
        if (allEMap == null || (allEMap != null && allEMap.size() == 0)) {
            allEMap = initAllEmoji(ApplicationHolder.getApplication());
        }

        if (allEMap != null && allEMap.size() > 0) {
            // Rebuilt on every call, so it always follows the current keys of allEMap.
            emoji_MatchStr = getMatcherString(allEMap);
        }
        return allEMap;
    }

    /**
     * 获取礼物表情(聊天界面展示用)
     */
    public Map<String, Drawable> getShowSendGiftMap() {
        // Prefers server gifts and falls back to the zip gifts. Otherwise it returns a new empty
        // map that is not stored, so changes to it are lost.
        if (giftMap != null && giftMap.size() > 0) {
            return giftMap;
        } else if (local_gift != null && local_gift.size() > 0) {
            return local_gift;
        }
        return new LinkedHashMap<>();
    }

    /**
     * 初始化资源
     */
    public void init() {
        try {
            // initchatData() runs inside the callable on the io scheduler, so loading happens
            // after this line returns. The getters that load on demand share its lock, so they
            // wait for it instead of unpacking the same archive at the same time.
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // initchatData always returns true. The success consumer ignores the value.
                    return initchatData();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors in the background load are only printed. The maps stay as far as they
                    // got, and the lazy getters can fill them later.
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化所有的资源
     */
    public synchronized boolean initchatData() {
        // The local maps load first so that initDuiaEmoji can fall back to local_emoj without
        // unpacking again. duiaEMap is replaced on every run, even when it is already filled.
        local_gift = getLocalSourseGift(ApplicationHolder.getApplication());
        local_emoj = getLocalSourseEmoji(ApplicationHolder.getApplication());
        duiaEMap = initDuiaEmoji(ApplicationHolder.getApplication());
        // The Gensee set is loaded only when the action set holds ACTION_TYPE_CAST_ONLINE or
        // ACTION_TYPE_CAST_OFFLINE. Otherwise duiaGenseeEMap stays as it was and initAllEmoji
        // skips it while it is null.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            //清单包含欢托，才加载
            duiaGenseeEMap = initDuiaGenseeEmoji(ApplicationHolder.getApplication());
        }
        // The CC set is loaded only when the action set holds ACTION_TYPE_CC_ONLINE or
        // ACTION_TYPE_CC_OFFLINE.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            //清单包含CC，才加载
            duiaCCEMap = initDuiaCCEmoji(ApplicationHolder.getApplication());
        }
        // Runs after the three sets are loaded. Later putAll calls replace same-key entries, so a
        // Gensee key overrides an own key and a CC key overrides both.
        allEMap = initAllEmoji(ApplicationHolder.getApplication());
        // Returns the current giftMap unchanged when it already holds entries.
        giftMap = getDuiaOnlineGift(ApplicationHolder.getApplication());
        return true;
    }




    /**
     * 正则表达式用于表情和互动表情去匹配
     */
    public String getMatcherString(Map<String, Drawable> map) {
        // emojiMatcherStr is set to an empty string just above, so the test reduces to map !=
        // null. A null map gives an empty pattern.
        String emojiMatcherStr = "";//暂时将表情字符串设置为空
        if (TextUtils.isEmpty(emojiMatcherStr) && map != null) {
            Set<String> keys = map.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            // Always starts with a pattern for CC tokens from [em2_00] to [em2_29], so the builder
            // is never empty and the trailing "|" removal always runs.
            stringBuilder.append("\\[em2_[0-2][0-9]\\]").append('|');
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                try {
                    String str = iterator.next();
                    if (str == null) {
                        // A single null key makes the whole result an empty pattern, not only
                        // skips that key.
                        return "";
                    }
                    // Only keys wrapped in 【 and 】 are added, and they are not escaped. Keys must
                    // therefore hold no regex metacharacters. For example, keys "【鄙视】" and
                    // "[em2_01]" give "\[em2_[0-2][0-9]\]|【鄙视】", because the CC key is already
                    // covered by the fixed pattern.
                    if (str.startsWith("【") && str.endsWith("】")) {
                        stringBuilder.append(str).append('|');//替换掉所有图片string
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            emojiMatcherStr = stringBuilder.toString();
        }
        return emojiMatcherStr;
    }

    /**
     * 获取服务端的图片(包括礼物和互动表情)
     */
    public Map<String, Drawable> getDuiaOnlineGift(Context context) {
        if (giftMap != null && giftMap.size() > 0) {
            // A non-empty giftMap is reused, so the images are not decoded again on each call.
            return giftMap;//这里防止礼物图标自己没有被回收，频繁创建(耗费内存资源优化)
        }
        LoggerHelper.e("initDuiaGift>>[]>>开始礼物初始化", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // This local map shadows the field of the same name. The duiaEMap field is not read or
        // written here.
        Map<String, Drawable> duiaEMap = new LinkedHashMap<>();
        try {
            String fileString;
            // When gift.json is missing or empty, the result is an empty map. Callers then keep
            // retrying, because they reload on empty.
            File file = new File(RESOURCE_FILE_PATH, GIFT_JSON);
            if (file.exists()) {
                fileString = AppStorage.readTextFile(file, null);
                if (!TextUtils.isEmpty(fileString)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType();
                    List<EmojiInfoEntity> emojiEntities = gson.fromJson(fileString, type);//解析本地json
                    // Image paths are formed as RESOURCE_FILE_PATH/imgsource/fileName.
                    String imgRootDir = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;//图片根文件
                    for (EmojiInfoEntity entity : emojiEntities) {
                        // Each entry has its own try block, so a failed image is logged and
                        // skipped and the remaining gifts still load.
                        try {
                            Bitmap bitmapUri = ChatUtils.loadResBitmap(context, imgRootDir + entity.getFileName());
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmapUri);
                            // LinkedHashMap keeps file order. A repeated imgKeyName replaces the
                            // earlier image but keeps the earlier position.
                            duiaEMap.put(entity.getImgKeyName(), bitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoggerHelper.e("initDuiaGift>>[]>>礼物初始化异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duiaEMap;
    }

    /**
     * 初始化服务端数据，加载表情图标 ---解析本地表情
     */
    private Map<String, Drawable> initDuiaEmoji(Context context) {
        LoggerHelper.e("initDuiaEmoji>>[context]>>开始初始化下载好的表情",
                "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // This local map also shadows the field. The caller assigns the returned map to the field.
        Map<String, Drawable> duiaEMap = new LinkedHashMap<>();
        try {
            String fileString;
            File file = new File(RESOURCE_FILE_PATH, EMOJI_JSON);
            if (file.exists()) {
                fileString = AppStorage.readTextFile(file, null);
                if (!TextUtils.isEmpty(fileString)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType();
                    List<EmojiInfoEntity> emojiEntities = gson.fromJson(fileString, type);//解析本地json
                    String imgRootDir = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;//图片根文件
                    // Like the gift loader, each entry has its own try block, so one bad image is
                    // skipped and the rest still load.
                    for (EmojiInfoEntity entity : emojiEntities) {
                        try {
                            Bitmap bitmapUri = ChatUtils.loadResBitmap(context, imgRootDir + entity.getFileName());
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmapUri);
                            duiaEMap.put(entity.getImgKeyName(), bitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //如果没有服务器上的本地表情用资源包里面表情
            if (duiaEMap.isEmpty() && (local_emoj != null && local_emoj.size() > 0)) {
                duiaEMap.putAll(local_emoj);
            } else if (local_emoj == null) {
                // When local_emoj was never loaded, for example on demand before init, it is
                // loaded now and merged even over JSON results. Same-key zip images then replace
                // the server ones.
                local_emoj = getLocalSourseEmoji(ApplicationHolder.getApplication());
                duiaEMap.putAll(local_emoj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duiaEMap;
    }

    /**
     * 加载CC互动表情
     */
    private Map<String, Drawable> initDuiaCCEmoji(Context context) {
        // Reuses an existing non-empty set, so re-running initchatData keeps the same Drawables.
        if (duiaCCEMap != null && !duiaCCEMap.isEmpty()) return duiaCCEMap;
        Map<String, Drawable> tempCCEEmojiMap = new LinkedHashMap<>();
        // Twenty keys, [em2_01] to [em2_20], all inside the range of the em2 pattern in
        // getMatcherString.
        tempCCEEmojiMap.put("[em2_01]", ChatUtils.getDrawableByResource(context, R.drawable.em2_01));
        tempCCEEmojiMap.put("[em2_02]", ChatUtils.getDrawableByResource(context, R.drawable.em2_02));
        tempCCEEmojiMap.put("[em2_03]", ChatUtils.getDrawableByResource(context, R.drawable.em2_03));
        tempCCEEmojiMap.put("[em2_04]", ChatUtils.getDrawableByResource(context, R.drawable.em2_04));
        tempCCEEmojiMap.put("[em2_05]", ChatUtils.getDrawableByResource(context, R.drawable.em2_05));
        tempCCEEmojiMap.put("[em2_06]", ChatUtils.getDrawableByResource(context, R.drawable.em2_06));
        tempCCEEmojiMap.put("[em2_07]", ChatUtils.getDrawableByResource(context, R.drawable.em2_07));
        tempCCEEmojiMap.put("[em2_08]", ChatUtils.getDrawableByResource(context, R.drawable.em2_08));
        tempCCEEmojiMap.put("[em2_09]", ChatUtils.getDrawableByResource(context, R.drawable.em2_09));
        tempCCEEmojiMap.put("[em2_10]", ChatUtils.getDrawableByResource(context, R.drawable.em2_10));
        tempCCEEmojiMap.put("[em2_11]", ChatUtils.getDrawableByResource(context, R.drawable.em2_11));
        tempCCEEmojiMap.put("[em2_12]", ChatUtils.getDrawableByResource(context, R.drawable.em2_12));
        tempCCEEmojiMap.put("[em2_13]", ChatUtils.getDrawableByResource(context, R.drawable.em2_13));
        tempCCEEmojiMap.put("[em2_14]", ChatUtils.getDrawableByResource(context, R.drawable.em2_14));
        tempCCEEmojiMap.put("[em2_15]", ChatUtils.getDrawableByResource(context, R.drawable.em2_15));
        tempCCEEmojiMap.put("[em2_16]", ChatUtils.getDrawableByResource(context, R.drawable.em2_16));
        tempCCEEmojiMap.put("[em2_17]", ChatUtils.getDrawableByResource(context, R.drawable.em2_17));
        tempCCEEmojiMap.put("[em2_18]", ChatUtils.getDrawableByResource(context, R.drawable.em2_18));
        tempCCEEmojiMap.put("[em2_19]", ChatUtils.getDrawableByResource(context, R.drawable.em2_19));
        tempCCEEmojiMap.put("[em2_20]", ChatUtils.getDrawableByResource(context, R.drawable.em2_20));
        return tempCCEEmojiMap;
    }

    /**
     * 加载欢托互动表情
     */
    private Map<String, Drawable> initDuiaGenseeEmoji(Context context) {
        // Reuses an existing non-empty set, the same way the CC loader does.
        if (duiaGenseeEMap != null && !duiaGenseeEMap.isEmpty()) return duiaGenseeEMap;
        Map<String, Drawable> GenseeEmoji = new LinkedHashMap<>();

        //欢托表情
        GenseeEmoji.put(context.getString(R.string.brow_nh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_nh_ui));
        GenseeEmoji.put(context.getString(R.string.brow_zj_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zj_ui));
        GenseeEmoji.put(context.getString(R.string.brow_gx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gx_ui));
        GenseeEmoji.put(context.getString(R.string.brow_sx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_sx_ui));
        GenseeEmoji.put(context.getString(R.string.brow_fn_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fn_ui));
        GenseeEmoji.put(context.getString(R.string.brow_wl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_wl_ui));
        GenseeEmoji.put(context.getString(R.string.brow_lh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lh_ui));
        GenseeEmoji.put(context.getString(R.string.brow_yw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_yw_ui));
        GenseeEmoji.put(context.getString(R.string.brow_bs_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_bs_ui));
        GenseeEmoji.put(context.getString(R.string.brow_fd_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fd_ui));
        //欢托点赞表情
        GenseeEmoji.put(context.getString(R.string.brow_xh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_xh));
        GenseeEmoji.put(context.getString(R.string.brow_dx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_dx));
        GenseeEmoji.put(context.getString(R.string.brow_lw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lw));
        GenseeEmoji.put(context.getString(R.string.brow_tkl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tkl));
        GenseeEmoji.put(context.getString(R.string.brow_tml_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tml));
        GenseeEmoji.put(context.getString(R.string.brow_zt_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zt));
        GenseeEmoji.put(context.getString(R.string.brow_gz_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gz));
        GenseeEmoji.put(context.getString(R.string.brow_zdsk_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zdsk));
        return GenseeEmoji;
    }

    /**
     * 加载所有的表情包括礼物和所有互动表情
     */
    private Map<String, Drawable> initAllEmoji(Context context) {
        // Merge order decides which image wins for a duplicate key: own first, then Gensee, then
        // CC.
        final Map<String, Drawable> allEmoji = new LinkedHashMap<>();
        if (duiaEMap != null) allEmoji.putAll(duiaEMap);
        if (duiaGenseeEMap != null) allEmoji.putAll(duiaGenseeEMap);
        if (duiaCCEMap != null) allEmoji.putAll(duiaCCEMap);

        for (Drawable entry : allEmoji.values()) {
            if (entry != null) {
                // The bounds are set on the Drawable objects themselves, which the source maps
                // share. Those maps therefore see the same 18 by 18 dp bounds.
                entry.setBounds(0, 0, CommonUtils2.dp2px(EMOTION_W), CommonUtils2.dp2px(EMOTION_H));
            }
        }
        return allEmoji;
    }

    /**
     * 返回所有的礼物map
     */
    public synchronized Map<String, Drawable> getAllGiftMap() {
        // Runs its merge only once. Later changes to giftMap or local_gift do not show here until
        // destroy sets this map to null.
        if (allGiftMap == null) {
            allGiftMap = new LinkedHashMap<String, Drawable>();
            //如果本地gift资源不为空就放入所有的礼物表情中
            if (local_gift != null && local_gift.size() > 0) {
                allGiftMap.putAll(local_gift);
            } else if (local_gift == null) {
                // Loads the zip gifts when init has not done so yet. A loaded but empty local_gift
                // is not retried here.
                local_gift = getLocalSourseGift(ApplicationHolder.getApplication());
                allGiftMap.putAll(local_gift);
            }

            // Server gifts are added after the local ones, so a server image replaces a local
            // image with the same key. Both branches add giftMap, and only the first reloads it.
            if (giftMap == null || (giftMap != null && giftMap.size() == 0)) {
                giftMap = getDuiaOnlineGift(ApplicationHolder.getApplication());
                allGiftMap.putAll(giftMap);//加入所有的礼物表情中
            } else {
                allGiftMap.putAll(giftMap);//加入所有的礼物表情中
            }
        }
        return allGiftMap;
    }

    /**
     * 压缩好的礼物map
     */
    public Map<String, Drawable> getCompressGiftMap() {
        return intCompressGiftMap();
    }

    /**
     * 初始化压缩后的礼物map
     */
    public Map<String, Drawable> intCompressGiftMap() {
        // An empty result does not count as done, so a run in which every scale fails is tried
        // again on the next call.
        if (listgift != null && listgift.size() > 0) {
            LoggerHelper.e("intCompressGiftMap>>[]>>礼物之前已经处理ok", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return listgift;
        }//已处理过直接复用
        listgift = new LinkedHashMap<String, Drawable>();
        LoggerHelper.e("intCompressGiftMap>>[]>>开始压缩礼物处理", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // getAllGiftMap always returns a map, so this test always passes. The second call inside
        // the loop returns the same cached map.
        if (getAllGiftMap() != null) {
            try {
                for (Map.Entry<String, Drawable> entry : getAllGiftMap().entrySet()) {
                    if (entry.getValue() != null) {
                        // Every gift is scaled to a 48 dp square, the same value for width and
                        // height.
                        int dip2px1 = LivingUtils.dip2px(ApplicationHolder.getApplication(), 48);
                        int dip2px2 = LivingUtils.dip2px(ApplicationHolder.getApplication(), 48);
                        Drawable drawable = FrescoImageHelper.scaleDrawable(entry.getValue(), dip2px1, dip2px2);//压缩成想要的大小
                        // Entries whose image is null, or that FrescoImageHelper cannot scale, are
                        // left out of the scaled map.
                        if (drawable != null) {
                            listgift.put(entry.getKey(), drawable);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerHelper.e("intCompressGiftMap>>[]>>压缩礼物处理异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

            }
        }
        return listgift;
    }


}
