/*
 * Tests LoginContentProvider through Robolectric's provider setup under
 * LoginProviderConfig.AUTHORITY. Rows are inserted through the table URI, and the returned item
 * URI is queried back. The tests check that an item URI confines the query to its row and that
 * projections outside the provider's column map throw. The last test signs a user in through
 * LoginUserInfoHelper and reads the same user through the provider's table URI.
 */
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
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The login provider (declared in the manifest) shares the signed-in user's row of the
 * {@code usersLogin} table (the row the login module keeps): an insert returns the row's URI, a query by that URI reads it back, and
 * the id of an item URI cannot be widened by the caller's selection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginContentProviderTest {

    /**
     * Each call registers and creates a new provider instance bound to the authority.
     */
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
        // The insert returns an item URI for the new row, which the query below uses.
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
        // An item URI reports the single-item MIME type.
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

        // If the selection were joined to the row's id without grouping, "1=1 OR 1=1" would match
        // both rows; a count of 1 shows the id limit still applies.
        Cursor c = provider.query(first, new String[]{"userId"}, "1=1 OR 1=1", null, null);
        try {
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
        try {
            // Asking for an expression instead of a mapped column must throw
            // IllegalArgumentException before the query runs.
            provider.query(LoginProviderConfig.UsersLogin.CONTENT_URI, new String[]{"sqlite_version()"}, null, null, null).close();
            fail("a column outside the projection map must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The user the login module signs in is the one the provider answers. */
    @Test
    public void signedInUserIsTheProvidersUser() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setMobile("13800000001");
        user.setUsername("小明");
        user.setLoginToken("token-1001");
        // Saving the user through the helper writes the row the provider reads, so a table query
        // must return exactly that one user, login token included.
        LoginUserInfoHelper.getInstance().insertDBUserInfo(user);
        try {
            Cursor c = provider().query(LoginProviderConfig.UsersLogin.CONTENT_URI,
                    new String[]{"userId", "mobile", "name", "login_token"}, null, null, null);
            try {
                assertEquals(1, c.getCount());
                assertTrue(c.moveToFirst());
                assertEquals(1001, c.getInt(0));
                assertEquals("13800000001", c.getString(1));
                assertEquals("小明", c.getString(2));
                assertEquals("token-1001", c.getString(3));
            } finally {
                c.close();
            }
        } finally {
            // Resetting in finally keeps this signed-in user from leaking into later tests even
            // when an assertion fails.
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }
    }
}
