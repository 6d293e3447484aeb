/*
 * Drives an album-picked head picture through the account screen. The test answers the pick and
 * crop screens and backs the media store with MediaRows, an in-memory provider mapping row Uris to
 * file paths. mediaRow() inserts a saved picture so the pick can return its row. The crop step
 * writes the cropped file to the path of the output row the app created. The test then waits for
 * the upload to reach the stub server and the local user info. It also checks the upload request's
 * userId and that the screen stays open.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;

/**
 * A new head picture chosen from the album on the account screen: the picked picture goes to the
 * crop screen, and the cropped one is uploaded and kept as the user's picture. The host has no
 * gallery, crop app or media store: the test answers their screens and keeps the media rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends ServerTest {

    /**
     * Signs user 1001 out after each run.
     */
    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void albumPictureIsCroppedAndUploaded() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        // The value before the upload, against which the wait below detects the change.
        String before = Store.str(store.byId("users", 1001), "picUrl");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes the app's media-store inserts and queries
        // to MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        ShadowActivity screen = shadowOf(activity);

        activity.findViewById(R.id.act_user_center_photo).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_photo_album).performClick();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the album hands back a picture of its media store
        Uri picked = mediaRow(picture("album.jpg"));
        // A picker returns the chosen row's Uri as the result data, as this does.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // the crop screen writes the cropped picture to the file of the row it was given
        assertTrue(picture("crop.jpg").renameTo(new File(MediaRows.path(output))));
        // The crop result carries no data, because the picture was written behind EXTRA_OUTPUT.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        idleUntil(() -> !before.equals(Store.str(store.byId("users", 1001), "picUrl")));

        String url = Store.str(store.byId("users", 1001), "picUrl");
        assertTrue(url, url.startsWith("/images/avatar1001_"));
        // The upload request must name the signed-in user, 1001.
        assertEquals("1001", StubServer.get().lastRequest("users/uploadHeadPic").param("userId"));
        // getPicUrl() is checked for null first, since it may not be set while the refresh is
        // pending.
        idleUntil(() -> LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl() != null
                && LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl().contains("avatar1001_"));
        // After the upload the account screen stays open.
        assertFalse(activity.isFinishing());
        assertTrue(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl().contains("avatar1001_"));
    }

    /**
     * The test writes a 64×64 JPEG at quality 90 to the app's external files root and returns that
     * file.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The path goes in the DATA column, which is the only column MediaRows keeps.
     */
    private static Uri mediaRow(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The device's media store as far as the pick and crop use it: rows of a file path each. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so it is shared by every instance and every test in the run, the camera test
         * included.
         */
        private static final Map<Uri, String> ROWS = new HashMap<>();

        /**
         * Unknown Uris give null.
         */
        static String path(Uri uri) {
            return ROWS.get(uri);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The ids come from the current map size. For example, the first insert into
            // EXTERNAL_CONTENT_URI gets id 1 appended.
            Uri row = ContentUris.withAppendedId(uri, ROWS.size() + 1);
            ROWS.put(row, values.getAsString(MediaStore.MediaColumns.DATA));
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (ROWS.containsKey(uri)) {
                cursor.addRow(new Object[]{ROWS.get(uri)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports as a JPEG image, whatever it names.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports 1 row deleted if the Uri was stored, else 0.
            return ROWS.remove(uri) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }
    }
}
