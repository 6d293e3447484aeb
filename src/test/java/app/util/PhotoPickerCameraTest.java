/*
 * Drives a camera-taken head picture through the account screen, with the test acting as the
 * camera and crop apps. The test signs user 1001 in and grants the camera and storage permissions.
 * It registers a camera activity and the album test's in-memory media store. It then follows the
 * capture intent and the crop intent, writing each picture itself. It finally waits for the stub
 * server's stored picUrl and the local user info to change.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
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
import java.io.OutputStream;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;

/**
 * A new head picture taken with the camera on the account screen: the camera writes the photo to
 * the app's file Uri, the photo goes to the crop screen, and the cropped picture is uploaded and
 * kept as the user's picture. The test plays the camera and crop apps.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerCameraTest extends ServerTest {

    /**
     * Signs user 1001 out after each run, so later tests start signed out.
     */
    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void cameraPhotoIsCroppedAndUploaded() throws Exception {
        signIn1001();
        Store store = StubServer.get().store();
        // Read before the flow so the wait at the end can tell when the upload has changed it.
        String before = Store.str(store.byId("users", 1001), "picUrl");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No real camera app exists on the host, so a capture activity is registered. Its filter
        // needs CATEGORY_DEFAULT for an implicit start to resolve to it.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // This reuses the album test's provider. Its rows live in a static map, so rows from other
        // tests stay for the run.
        Robolectric.setupContentProvider(PhotoPickerTest.MediaRows.class, MediaStore.AUTHORITY);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        ShadowActivity screen = shadowOf(activity);

        activity.findViewById(R.id.act_user_center_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_camera).performClick();
        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);

        // the camera writes the photo to the file behind the Uri it was given (the app's pictures folder)
        assertEquals("content", photo.getScheme());
        // The test writes the photo to the file that the content Uri's last segment names in the
        // app's external pictures folder.
        try (OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment()))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data, because the photo already sits behind EXTRA_OUTPUT.
        screen.receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must start from the very Uri the camera wrote to.
        assertEquals(photo, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the crop screen writes the cropped picture to the file of the row it was given
        File cropped = new File(PhotoPickerTest.MediaRows.path(output));
        // The row's path may point into a folder that does not exist yet.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Upload and save are asynchronous, so the test idles until the server's record differs
        // from the value read at the start.
        idleUntil(() -> !before.equals(Store.str(store.byId("users", 1001), "picUrl")));

        assertTrue(Store.str(store.byId("users", 1001), "picUrl").startsWith("/images/avatar1001_"));
        // String.valueOf turns a still-null picUrl into "null" instead of throwing while the test
        // waits.
        idleUntil(() -> String.valueOf(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()).contains("avatar1001_"));
        assertTrue(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl().contains("avatar1001_"));
    }

    /**
     * A 64×64 single-colour bitmap, which both the camera and crop steps save as a JPEG at quality
     * 90.
     */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33cc66);
        return bitmap;
    }
}
