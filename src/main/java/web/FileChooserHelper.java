package web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import coreutils.FileUriHelper;

/**
 * File upload of a web page: keeps the page's upload callback, takes a photo (request 50) or a
 * video (request 70) after the camera permission (requests 10001 / 10002), crops a picture into
 * the cache folder as temporary&lt;index&gt;.png, and decodes it scaled down.
 */
public class FileChooserHelper {

    public static final int REQUEST_PHOTO = 50;
    public static final int REQUEST_VIDEO = 70;
    public static final int PERMISSION_PHOTO = 10001;
    public static final int PERMISSION_VIDEO = 10002;
    public static final int REQUEST_ALBUM = 60;
    public static final int PERMISSION_CHOOSER = 1;

    private final Activity activity;
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    private Uri cameraUri;
    private Uri cropUri;
    private int imageIndex;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public ValueCallback getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    /** Photo for the page: asks for the camera permission first when it is missing. */
    public void takePhoto() {
        if (hasCamera()) {
            startPhotoCapture();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_PHOTO);
        }
    }

    /** Video for the page: asks for the camera permission first when it is missing. */
    public void recordVideo() {
        if (hasCamera()) {
            startVideoCapture();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_VIDEO);
        }
    }

    /**
     * Lets the user pick the source of a picture: the camera (request 50, after the camera permission,
     * request 1, see {@link #onPermissionGranted()}) or the album (request 60). Dismissing the choice
     * gives the page no file.
     */
    public void showChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        if (hasCamera()) {
                            startPhotoCapture();
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CHOOSER);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, REQUEST_ALBUM);
                    }
                })
                .setOnCancelListener(dialog -> cancel())
                .show();
    }

    /**
     * Picture for the page from the camera (request 50, after the camera permission, request 10001)
     * or the album (request 60, after the storage permission, request 10002); the activity calls
     * {@link #startPhotoCapture()} or {@link #openAlbum()} once a permission is granted.
     */
    public void showImageChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        if (hasCamera()) {
                            startPhotoCapture();
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_PHOTO);
                        }
                    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openAlbum();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_VIDEO);
                    }
                })
                .setOnCancelListener(dialog -> cancel())
                .show();
    }

    /** Album picture (request 60). */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Video for the page (request 70): recorded when the camera may be used, else picked from the files. */
    public void chooseVideo() {
        if (hasCamera()) {
            startVideoCapture();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            activity.startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    /** The camera permission asked for by {@link #showChooser()} was granted: the photo is taken. */
    public void onPermissionGranted() {
        startPhotoCapture();
    }

    public void startPhotoCapture() {
        File file = new File(cacheDir(), "camera" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileUriHelper.getUriForFile(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    public void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    /** Crops the picture into temporary&lt;imageIndex&gt;.png of the cache folder. */
    public void cropImage(Uri uri, int aspectX, int aspectY, int requestCode) {
        cropUri = Uri.fromFile(new File(cacheDir(), "temporary" + imageIndex + ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /** Decodes the picture at {@code path} scaled down to about {@code width} x {@code height}. */
    public Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap != null ? bitmap : Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /** The user backed out: the page gets no file, and the callbacks are released. */
    @SuppressWarnings("unchecked")
    public void cancel() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private boolean hasCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private File cacheDir() {
        File dir = activity.getExternalCacheDir();
        return dir != null ? dir : activity.getCacheDir();
    }
}
