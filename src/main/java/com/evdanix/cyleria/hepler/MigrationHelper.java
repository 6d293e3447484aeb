/*
 * Rebuilds each given greenDAO table in the shape its DAO declares now. DaoConfig supplies the
 * table name and columns, and each DAO's static createTable method is called by reflection. Tables
 * are handled one at a time in argument order, and no transaction is opened here.
 */
package com.evdanix.cyleria.hepler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the tables of the given DAOs to their current shape and keeps the rows: copies each table
 * to a temporary one, recreates it, then copies back the columns both shapes have.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            // A table that does not exist yet is just created, with the flag true, and nothing is
            // copied.
            if (!tableExists(db, table)) {
                invoke(daoClass, "createTable", db, true);
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Clears any leftover temporary table so the rename cannot fail on a name clash.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            // Called with false after the rename has freed the name, so a fresh empty table is
            // created with the current columns.
            invoke(daoClass, "createTable", db, false);
            List<String> oldColumns = columns(db, temp);
            List<String> common = new ArrayList<>();
            // Keeps only the current columns the old table also had, in the DAO's column order.
            // For example, with old columns A, B, C and new columns A, B, D, columns A and B are
            // copied, D takes its column default, and C is dropped.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            // With no shared column no rows are copied, and the old data is dropped with the
            // temporary table.
            if (!common.isEmpty()) {
                String list = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 reads no rows but still gives the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            // Any reflection failure, such as a missing createTable(Database, boolean), stops the
            // migration with an unchecked exception.
            throw new IllegalStateException("Cannot run " + name + " of " + daoClass.getName(), e);
        }
    }
}
