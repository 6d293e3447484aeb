package duia.duiaapp.login.ui.userlogin.login.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import database.LoginProviderConfig;

/**
 * The login provider (declared in the manifest) shares the signed-in user's row of the
 * {@code usersLogin} table: an insert returns the row's URI, a query by that URI reads it back, and
 * the id of an item URI cannot be widened by the caller's selection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginContentProviderTest {

    private LoginContentProvider provider() {
        return Robolectric.setupContentProvider(LoginContentProvider.class, LoginProviderConfig.AUTHORITY);
    }

    @Test
    public void insertedUserIsReadBackByItsUri() {
        LoginContentProvider provider = provider();
        ContentValues values = new ContentValues();
        values.put("userId", 1001);
        values.put("mobile", "13800000001");
        values.put("name", "小明");
        Uri row = provider.insert(LoginProviderConfig.UsersLogin.CONTENT_URI, values);
        assertNotNull(row);

        Cursor c = provider.query(row, new String[]{"userId", "mobile", "name"}, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(1001, c.getInt(0));
            assertEquals("13800000001", c.getString(1));
            assertEquals("小明", c.getString(2));
        } finally {
            c.close();
        }
        assertEquals("vnd.android.cursor.item/vnd.loginProvider.usersLogin", provider.getType(row));
    }

    @Test
    public void itemQueryStaysOnItsRowAndUnknownColumnsAreRefused() {
        LoginContentProvider provider = provider();
        ContentValues a = new ContentValues();
        a.put("userId", 1);
        ContentValues b = new ContentValues();
        b.put("userId", 2);
        Uri first = provider.insert(LoginProviderConfig.UsersLogin.CONTENT_URI, a);
        provider.insert(LoginProviderConfig.UsersLogin.CONTENT_URI, b);

        Cursor c = provider.query(first, new String[]{"userId"}, "1=1 OR 1=1", null, null);
        try {
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
        try {
            provider.query(LoginProviderConfig.UsersLogin.CONTENT_URI, new String[]{"sqlite_version()"}, null, null, null).close();
            fail("a column outside the projection map must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
