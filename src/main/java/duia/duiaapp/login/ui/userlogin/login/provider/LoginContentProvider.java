/*
 * Exposes one SQLite table of logged-in user records through Android's ContentProvider API, and
 * each call fetches the database from LoginDbManager. The static UriMatcher sorts a URI into the
 * whole table (code 1) or one row by numeric id (code 2), and query and getType branch on that
 * code. query builds a strict SQLiteQueryBuilder that is limited to the columns in projectionMap
 * and registers the request URI for change notifications. insert writes a row and notifies the new
 * row's URI, so cursors watching that URI can reload.
 */
package duia.duiaapp.login.ui.userlogin.login.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;

import database.LoginDbManager;
import database.LoginProviderConfig;

public class LoginContentProvider extends ContentProvider {


    /**
     * Maps "usersLogin" to 1 and "usersLogin/<number>" to 2 under the configured authority. Any
     * other URI matches as NO_MATCH, which getType turns into an IllegalArgumentException.
     */
    public static final UriMatcher uriMatcher;
    /**
     * Maps each column a caller may request to itself. With strict mode on, query throws if the
     * projection names a column that is not a key here.
     */
    public static HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(LoginProviderConfig.AUTHORITY, "usersLogin", 1);
        uriMatcher.addURI(LoginProviderConfig.AUTHORITY, "usersLogin/#", 2);
        projectionMap = new HashMap<>();
        projectionMap.put("_id", "_id");
        projectionMap.put("mobile", "mobile");
        projectionMap.put("userId", "userId");
        projectionMap.put("password", "password");
        projectionMap.put("picUrl", "picUrl");
        projectionMap.put("qqNumber", "qqNumber");
        projectionMap.put("sex", "sex");
        projectionMap.put("name", "name");
        projectionMap.put("email", "email");
        projectionMap.put("registDate", "registDate");
        projectionMap.put("VIP", "VIP");
        projectionMap.put("profession", "profession");
        projectionMap.put("userAddress", "userAddress");
        projectionMap.put("birthday", "birthday");
        projectionMap.put("studentId", "studentId");
        projectionMap.put("studentName", "studentName");
        projectionMap.put("adminId", "adminId");
        projectionMap.put("vipEntity", "vipEntity");
        projectionMap.put("user_type", "user_type");
        projectionMap.put("login_token", "login_token");
    }

    @Override
    public boolean onCreate() {
        Log.i("LoginContentProvider", "内容提供者：onCreate");
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.i("LoginContentProvider", "内容提供者：query" + uri.toString());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's selection and refuse unmapped
        // projection columns. On Android 10 (Q) and later, the two extra flags also enforce valid
        // column names and SQL grammar in the other clauses.
        qb.setStrict(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qb.setStrictColumns(true);
            qb.setStrictGrammar(true);
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("usersLogin");
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setTables("usersLogin");
                qb.setProjectionMap(projectionMap);
                // For a row URI such as usersLogin/7, parseId gives 7 and the builder adds _id=7.
                // The builder ANDs that condition with any selection the caller passed.
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        String orderBy;
        // Turns an empty or null sort order into null, so the query runs with no ORDER BY clause.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = null;
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = LoginDbManager.getInstance().getHelper().getWritableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Cursors registered on this URI are told to re-query when insert calls notifyChange on a
        // row URI beneath it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Log.i("LoginContentProvider", "内容提供者：getType" + uri.toString());
        // Code 1 returns the directory MIME type for the table, and code 2 returns the item MIME
        // type for a single row.
        final int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 1:
                return "vnd.android.cursor.dir/vnd.loginProvider.usersLogin";
            case 2:
                return "vnd.android.cursor.item/vnd.loginProvider.usersLogin";
        }
        throw new IllegalArgumentException("Unknown URI" + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Log.i("LoginContentProvider", "内容提供者：insert" + uri.toString());
        long rowId;
        SQLiteDatabase db = LoginDbManager.getInstance().getHelper().getWritableDatabase();
        // Writes to usersLogin whatever URI was passed. SQLiteDatabase.insert returns -1 on
        // failure, so only a positive row id counts as success.
        rowId = db.insert("usersLogin", null, contentValues);
        if (rowId > 0) {
            // Builds the row URI from CONTENT_URI, not from the caller's uri; for example, row id
            // 12 gives CONTENT_URI/12.
            Uri rowUri = ContentUris.withAppendedId(LoginProviderConfig.UsersLogin.CONTENT_URI, rowId);
            // 通知监听器监听数据变化
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into" + uri);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        Log.i("LoginContentProvider", "内容提供者：update" + uri.toString());
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        Log.i("LoginContentProvider", "内容提供者：delete" + uri.toString());
        return 0;
    }
}
