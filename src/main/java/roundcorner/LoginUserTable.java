package roundcorner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.LoginDbManager;
import database.LoginProviderConfig;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The table of the logged-in user (the login module's store): the one row of {@code usersLogin} in the
 * login database ({@link LoginDbManager}), which the login provider shares. Its columns hold the user's
 * fields, its {@code json} column the whole user. Read when the login helper starts; written on login,
 * on each change of the user's data and on logout.
 */
public class LoginUserTable {

    private static final String TABLE = LoginProviderConfig.UsersLogin.TABLE;

    /** The table's columns and the user's fields they hold (the keys of the change sets are columns). */
    private static final Map<String, String> FIELDS = new java.util.LinkedHashMap<String, String>() {{
        put("userId", "id");
        put("mobile", "mobile");
        put("password", "password");
        put("picUrl", "picUrl");
        put("qqNumber", "qqNum");
        put("sex", "sex");
        put("name", "username");
        put("email", "email");
        put("registDate", "registDate");
        put("VIP", "vip");
        put("profession", "profession");
        put("userAddress", "userAddress");
        put("birthday", "birthday");
        put("studentId", "studentId");
        put("studentName", "studentName");
        put("adminId", "adminId");
        put("vipEntity", "userVipEntity");
        put("user_type", "type");
        put("login_token", "loginToken");
    }};

    private static volatile LoginUserTable instance;

    private final SQLiteOpenHelper helper;

    private LoginUserTable(Context context) {
        helper = LoginDbManager.getInstance().getHelper();
    }

    public static LoginUserTable getInstance() {
        return getInstance(ApplicationHolder.getApplication());
    }

    private static LoginUserTable getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginUserTable.class) {
                if (instance == null) {
                    instance = new LoginUserTable(context);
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
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, "json IS NOT NULL", null, null, null, null, "1")) {
            if (c.moveToFirst()) {
                return JsonParser.parseString(c.getString(0)).getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void writeJson(JsonObject json) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, null, null);
        ContentValues row = new ContentValues();
        for (Map.Entry<String, String> column : FIELDS.entrySet()) {
            JsonElement value = json.get(column.getValue());
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (!value.isJsonPrimitive()) {
                row.put(column.getKey(), value.toString());
            } else if (value.getAsJsonPrimitive().isNumber()) {
                row.put(column.getKey(), value.getAsLong());
            } else {
                row.put(column.getKey(), value.getAsString());
            }
        }
        row.put("json", json.toString());
        db.insert(TABLE, null, row);
    }

    /** Replaces the stored user. */
    public void insertUserInfo(Context context, UserInfoEntity user) {
        writeJson(new Gson().toJsonTree(user).getAsJsonObject());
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
        writeJson(json);
    }

    /** Replaces the VIP data (JSON of UserVipEntity) of the stored user with that id. */
    public synchronized void updateVipInfo(String vipJson, long id) {
        JsonObject json = readJson();
        if (json == null || !json.has("id") || json.get("id").getAsLong() != id) {
            return;
        }
        json.add("userVipEntity", JsonParser.parseString(vipJson));
        writeJson(json);
    }

    public synchronized void deleteUserInfo() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
