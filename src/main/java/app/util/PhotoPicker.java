/*
 * Lets an Activity obtain an image by camera capture (request 10001) or gallery pick (request
 * 10002), optionally followed by a system crop (request 10003), and hands the resulting File to a
 * PhotoResultListener. The host Activity must pass its onActivityResult calls on to this object.
 * For capture and pick, it reads the EXIF rotation, decodes at one-eighth size, rotates, and saves
 * a PNG copy into the cache dir before it notifies the listener or starts the crop. Instance
 * fields such as imagePath, cameraUri and cropOutputFile carry state from launch to result, and
 * the static captureUri links createImageFile to the crop result on API 30 and above.
 */
package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片本地选择、拍照及裁剪工具
 */
public class PhotoPicker {

    /**
     * Receives the chosen image; every call in this class passes null for contentUri.
     */
    public interface PhotoResultListener {
        void onPhotoSelected(File file, Uri contentUri);
    }

    private String imagePath = "";
    private String tempPath = "";
    PhotoResultListener resultListener;
    private File selectedFile;

    /**
     * Replaced in the constructor by the package name plus .fileProvider; startCamera passes it to
     * FileProvider.getUriForFile, which throws unless a provider with this authority is declared.
     */
    private String fileProviderAuthority = "packageName.fileProvider";

    private File tempFile = null;

    /**
     * When true, a successful capture or pick starts the crop instead of notifying the listener at
     * once.
     */
    private boolean cropEnabled;
    Uri pickedUri;
    private Activity activity;
    Uri cameraUri;
    private int aspectX = 1;
    private int aspectY = 1;
    private int maxWidth = 225;
    private int maxHeight = 225;
    //裁剪出来的文件地址
    File cropOutputFile;
    //保存裁剪文件的Uri地址
    public static Uri captureUri;

    public PhotoPicker(Activity activity, PhotoResultListener listener, boolean cropEnabled) {
        this.activity = activity;
        this.resultListener = listener;
        this.cropEnabled = cropEnabled;
        fileProviderAuthority = activity.getPackageName() + ".fileProvider";
    }

    private String buildImagePath() {
        String storageState = Environment.getExternalStorageState();
        File savedir;
        // The private internal dir is used when external storage is both unmounted and
        // removable, or when the external files dir is unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(storageState) && Environment.isExternalStorageRemovable()) {
            savedir = ApplicationHolder.getApplication().getFilesDir();
        } else {
            savedir = ApplicationHolder.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (savedir == null) {
                savedir = ApplicationHolder.getApplication().getFilesDir();
            }
        }

        // Names come from the current second, so two calls within one second give the same path.
        String cropFileName = PhotoPicker.generateFileName();
        File cropFile = new File(savedir.getAbsolutePath() + File.separator + cropFileName);

        return cropFile.getAbsolutePath();
    }

    public static File getCaptureDir() {
        Context context = ApplicationHolder.getApplication();
        File dir = context.getExternalFilesDir(null);
        return dir.getAbsoluteFile();
    }

    /**
     * Hashes the time formatted as yyyyMMdd_HHmmss with MD5 and writes each of the 16 digest bytes
     * as two lowercase hex digits, giving a 32-character name plus .jpg.
     */
    public static String generateFileName() {
        StringBuilder sb = new StringBuilder();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = dateFormat.format(new Date());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(timeStamp.getBytes("utf-8"));
            byte bytes[] = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                String str = Integer.toHexString(bytes[i] & 0xFF);
                // Integer.toHexString drops leading zeros, so byte 0x0a yields a and needs the
                // padding to become 0a.
                if (str.length() == 1) {
                    sb.append('0');
                }
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String outputfile = sb.toString() + ".jpg";

        return outputfile;
    }

    public static Bitmap loadDownsampledBitmap(String jpegFilePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // inSampleSize 8 keeps one pixel in eight along each side, so a 4000 x 3000 photo decodes
        // to about 500 x 375, a sixty-fourth of the memory; decodeFile returns null when the file
        // cannot be decoded.
        options.inSampleSize = 8;
        bitmap = BitmapFactory.decodeFile(jpegFilePath, options);
        return bitmap;
    }

    public static File getFileFromMediaUri(Context context, Uri contentUri) {
        // Reads the DATA column, the file-system path of the media row; gives null when there is
        // no cursor or no first row.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String file_Path = cursor.getString(column_index);
            cursor.close();
            return new File(file_Path);
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    private void startCrop(Uri uri) {
        cropOutputFile = createImageFile(ApplicationHolder.getApplication(), true);
        // createImageFile returns null on any failure, and then no crop starts and no 10003 result
        // arrives for this attempt.
        if (cropOutputFile != null) {
            // Asks the system crop activity for a square 256 x 256 JPEG written to an output uri
            // instead of returned as data.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); //比例
            intent.putExtra("aspectY", 1); //比例
            intent.putExtra("outputX", 256); //图出来大小
            intent.putExtra("outputY", 256);
            intent.putExtra("scale", true); //黑边
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.setDataAndType(uri, "image/*");
            // From API 30 the output is the MediaStore uri createImageFile stored in captureUri;
            // earlier versions get a file uri for cropOutputFile.
            if (Build.VERSION.SDK_INT >= 30) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
            }
            activity.startActivityForResult(intent, 10003);
        }
    }

    /**
     * 准备创建文件的信息，相当与前面文件夹+文件名
     */
    public static File createImageFile(Context mContext, boolean isCrop) {
        try {
            File imagePath;
            // Names are IMG_ plus the timestamp plus .jpg, with _CROP before the extension for
            // crops.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = isCrop ? "IMG_" + timeStamp + "_CROP.jpg" : "IMG_" + timeStamp + ".jpg";
            if (Build.VERSION.SDK_INT >= 30) {
                String root = PhotoPicker.getCaptureDir() + File.separator + "capture";
                File file = new File(root);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // On API 30 and above the path is in the public Pictures directory, registered
                // through a MediaStore insert with its path, name and JPEG type.
                String captureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator;
                imagePath = new File(captureDir + imageFileName);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, imagePath.getAbsolutePath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // insert may return null; captureUri is then null and the 10003 result reports
                // nothing.
                captureUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                String root = PhotoPicker.getCaptureDir() + File.separator + "capture";
                File file = new File(root);
                if (!file.exists()) {
                    file.mkdirs();
                }
                imagePath = new File(file.getAbsolutePath() + File.separator + imageFileName);
            }
            return imagePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; every other value (mirrored ones
     * included), a missing tag or an unreadable file gives 0.
     */
    public static int readExifRotation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // 读取图片中相机方向
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a rotated copy and recycles the input; if createBitmap runs out of memory the input
     * comes back unrotated and is not recycled.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap orgi) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap out = null;
        try {
            out = Bitmap.createBitmap(orgi, 0, 0, orgi.getWidth(), orgi.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        } finally {
            if (out == null)
                out = orgi;
        }
        // createBitmap can return the source itself, for example with rotate 0, and the identity
        // check keeps it from being recycled.
        if (orgi != out) {
            orgi.recycle();
        }
        return out;
    }

    /**
     * Makes a new path, wraps it in a FileProvider uri and launches the camera to write there with
     * request 10001; nothing launches if no app handles ACTION_IMAGE_CAPTURE.
     */
    public void startCamera() {
        imagePath = buildImagePath();
        File cameraFile = new File(imagePath);
        cameraUri = FileProvider.getUriForFile(ApplicationHolder.getApplication(), fileProviderAuthority, cameraFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(ApplicationHolder.getApplication().getPackageManager()) != null) {
            Uri cam_uri;
            // From API 24 a file uri handed to another app throws, so the content uri is used
            // there; earlier versions get a file uri for the same path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cam_uri = cameraUri;
            } else {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cam_uri = Uri.fromFile(new File(imagePath));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cam_uri);
            activity.startActivityForResult(intent, 10001);
        }
    }

    public void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image's uri comes back in the result data for request 10002.
        activity.startActivityForResult(intent, 10002);
    }

    public static String rotateImageToCache(String imagePath, Context context) {
        // The rotation is read from the file first because the decoded bitmap carries no EXIF
        // data; the result is the new cache path, or null if saving fails.
        int rotateDegree = PhotoPicker.readExifRotation(imagePath);
        Bitmap bitmap = PhotoPicker.loadDownsampledBitmap(imagePath);
        bitmap = PhotoPicker.rotateBitmap(rotateDegree, bitmap);
        // Keeps the leading slash, so /a/b/x.jpg gives /x.jpg, which File joins under the cache
        // dir; a path without any slash throws here.
        String imgPath = imagePath.substring(imagePath.lastIndexOf("/"));
        File curDir = new File(context.getCacheDir(), imgPath);
        try {
            curDir.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String tmpFile = curDir.getAbsolutePath();
        return saveBitmapAsPng(bitmap, context, tmpFile);
    }

    public static String saveBitmapAsPng(Bitmap bitmap, Context context, String filepath) {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            return filepath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both outcomes: closes the stream and recycles the bitmap, so callers must
            // not use the bitmap afterwards.
            try {
                if (outStream != null)
                    outStream.close();
                if (bitmap != null)
                    bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // Content uris are resolved by UriPathUtils.getPath; other schemes, such as file, give the
        // encoded path, so percent escapes are kept.
        if (uri.getScheme().equals("content")) {
            return UriPathUtils.getPath(context, uri);
        }
        return uri.getEncodedPath();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped, except for the crop request 10003. That one goes on, but
        // reports cropOutputFile only when the result is OK and the file is non-null.
        if (resultCode != Activity.RESULT_OK && requestCode != 10003) {
            return;
        }
        switch (requestCode) {
            case 10001:
                try {
                    // imagePath becomes the rotated cache copy; if this throws, it keeps the
                    // camera file path.
                    imagePath = rotateImageToCache(imagePath, ApplicationHolder.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cropEnabled) {
                    // The crop starts from the original capture uri, not the rotated copy.
                    startCrop(cameraUri);
                } else {
                    selectedFile = new File(imagePath);
                    if (resultListener != null) {
                        resultListener.onPhotoSelected(selectedFile, null);
                    }
                }
                break;
            case 10002:
                if (data != null) {
                    try {
                        pickedUri = data.getData();
                        String pickedImagePath = getPathFromUri(ApplicationHolder.getApplication(), pickedUri);
                        try {
                            // The rotated copy is used only for the non-crop listener call; the
                            // crop works on the picked uri.
                            pickedImagePath = rotateImageToCache(pickedImagePath, ApplicationHolder.getApplication());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cropEnabled) {
                            startCrop(pickedUri);
                        } else {
                            selectedFile = new File(pickedImagePath);
                            if (resultListener != null) {
                                resultListener.onPhotoSelected(selectedFile, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10003:
                try {
                    if (resultCode == Activity.RESULT_OK && cropOutputFile != null && cropOutputFile.getAbsolutePath() != null) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (captureUri != null) {
                                //兼容android11
                                cropOutputFile = getFileFromMediaUri(ApplicationHolder.getApplication(), captureUri);
                                if (resultListener != null) {
                                    resultListener.onPhotoSelected(cropOutputFile, null);
                                }
                            }
                        } else {
                            if (resultListener != null) {
                                resultListener.onPhotoSelected(cropOutputFile, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
