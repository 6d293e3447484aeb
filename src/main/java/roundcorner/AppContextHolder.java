package roundcorner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The table of the logged-in user (the login module's store): one row, the user as JSON. Read when the
 * login helper starts; written on login, on each change of the user's data and on logout.
 */
public class AppContextHolder {

    private static final String DB_NAME = "login_user.db";
    private static final String TABLE = "user_info";

    /** Keys of the change sets that name a field differently. */
    private static final Map<String, String> FIELDS = new java.util.HashMap<String, String>() {{
        put("login_token", "loginToken");
        put("name", "username");
    }};

    private static volatile AppContextHolder instance;

    private final Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    private AppContextHolder(Context context) {
        helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static AppContextHolder getInstance() {
        return getInstance(ApplicationHolder.getApplication());
    }

    private static AppContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder(context);
                }
            }
        }
        return instance;
    }

    /** The stored user, or an empty one (id 0: logged out). */
    public static UserInfoEntity readUserInfo(Context context) {
        JsonObject json = getInstance(context).readJson();
        if (json == null) {
            return new UserInfoEntity();
        }
        UserInfoEntity user = new Gson().fromJson(json, UserInfoEntity.class);
        return user == null ? new UserInfoEntity() : user;
    }

    private synchronized JsonObject readJson() {
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, null, "1")) {
            if (c.moveToFirst()) {
                return JsonParser.parseString(c.getString(0)).getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void writeJson(long id, JsonObject json) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, null, null);
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("json", json.toString());
        db.insert(TABLE, null, row);
    }

    /** Replaces the stored user. */
    public void insertUserInfo(Context context, UserInfoEntity user) {
        writeJson(user.getId(), new Gson().toJsonTree(user).getAsJsonObject());
    }

    /** Applies the changed fields to the stored user with that id. */
    public synchronized void updateUserInfo(ContentValues changes, long id) {
        JsonObject json = readJson();
        if (json == null || !json.has("id") || json.get("id").getAsLong() != id) {
            return;
        }
        for (String key : changes.keySet()) {
            String field = FIELDS.containsKey(key) ? FIELDS.get(key) : key;
            Object value = changes.get(key);
            if (value == null) {
                json.remove(field);
            } else if (value instanceof Number) {
                json.addProperty(field, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(field, (Boolean) value);
            } else {
                json.addProperty(field, String.valueOf(value));
            }
        }
        writeJson(id, json);
    }

    /** Replaces the VIP data (JSON of UserVipEntity) of the stored user with that id. */
    public synchronized void updateVipInfo(String vipJson, long id) {
        JsonObject json = readJson();
        if (json == null || !json.has("id") || json.get("id").getAsLong() != id) {
            return;
        }
        json.add("userVipEntity", JsonParser.parseString(vipJson));
        writeJson(id, json);
    }

    public synchronized void deleteUserInfo() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
