package roundcorner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import database.LoginDbManager;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

/**
 * Store of the signed-in user in the login database (one row of {@code usersLogin}): written at
 * login, changed field by field, read back at start-up, deleted at logout.
 */
public class AppContextHolder {

    private static final String TABLE = "usersLogin";
    private static volatile AppContextHolder instance;

    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    private static SQLiteDatabase db() {
        return LoginDbManager.getInstance().getHelper().getWritableDatabase();
    }

    /** The stored user, or an empty user (id 0, not signed in) when none is stored. */
    public static UserInfoEntity readUserInfo(Context context) {
        UserInfoEntity entity = new UserInfoEntity();
        Cursor c = db().query(TABLE, null, null, null, null, null, "_id DESC", "1");
        try {
            if (c.moveToFirst()) {
                entity.setId(c.getInt(c.getColumnIndexOrThrow("userId")));
                entity.setMobile(c.getString(c.getColumnIndexOrThrow("mobile")));
                entity.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
                entity.setPicUrl(c.getString(c.getColumnIndexOrThrow("picUrl")));
                entity.setQqNum(c.getString(c.getColumnIndexOrThrow("qqNumber")));
                entity.setSex(c.getString(c.getColumnIndexOrThrow("sex")));
                entity.setUsername(c.getString(c.getColumnIndexOrThrow("name")));
                entity.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
                entity.setRegistDate(c.getLong(c.getColumnIndexOrThrow("registDate")));
                entity.setVip(c.getInt(c.getColumnIndexOrThrow("VIP")));
                entity.setProfession(c.getString(c.getColumnIndexOrThrow("profession")));
                entity.setUserAddress(c.getString(c.getColumnIndexOrThrow("userAddress")));
                entity.setBirthday(c.getString(c.getColumnIndexOrThrow("birthday")));
                entity.setStudentId(c.getInt(c.getColumnIndexOrThrow("studentId")));
                entity.setStudentName(c.getString(c.getColumnIndexOrThrow("studentName")));
                entity.setAdminId(c.getInt(c.getColumnIndexOrThrow("adminId")));
                entity.setType(c.getInt(c.getColumnIndexOrThrow("user_type")));
                entity.setLoginToken(c.getString(c.getColumnIndexOrThrow("login_token")));
                String vip = c.getString(c.getColumnIndexOrThrow("vipEntity"));
                if (vip != null && !vip.isEmpty()) {
                    entity.setUserVipEntity(new Gson().fromJson(vip, UserVipEntity.class));
                }
            }
        } finally {
            c.close();
        }
        return entity;
    }

    /** Replaces the stored user with this one. */
    public void insertUserInfo(Context context, UserInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("userId", entity.getId());
        values.put("mobile", entity.getMobile());
        values.put("password", entity.getPassword());
        values.put("picUrl", entity.getPicUrl());
        values.put("qqNumber", entity.getQqNum());
        values.put("sex", entity.getSex());
        values.put("name", entity.getUsername());
        values.put("email", entity.getEmail());
        values.put("registDate", entity.getRegistDate());
        values.put("VIP", entity.getVip());
        values.put("profession", entity.getProfession());
        values.put("userAddress", entity.getUserAddress());
        values.put("birthday", entity.getBirthday());
        values.put("studentId", entity.getStudentId());
        values.put("studentName", entity.getStudentName());
        values.put("adminId", entity.getAdminId());
        values.put("user_type", entity.getType());
        values.put("login_token", entity.getLoginToken());
        values.put("vipEntity", entity.userVipEntity == null ? null : new Gson().toJson(entity.userVipEntity));
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes the changed columns of the user with this id. */
    public void updateUserInfo(ContentValues changeData, int userId) {
        if (changeData == null || changeData.size() == 0) {
            return;
        }
        db().update(TABLE, changeData, "userId = ?", new String[]{String.valueOf(userId)});
    }

    public void updateVipInfo(String vipJson, int userId) {
        ContentValues values = new ContentValues();
        values.put("vipEntity", vipJson);
        db().update(TABLE, values, "userId = ?", new String[]{String.valueOf(userId)});
    }

    public void deleteUserInfo() {
        db().delete(TABLE, null, null);
    }
}
