/*
 * Renders a view into a PNG on a white background and reports either the saved file's absolute
 * path or a failure through the callback. saveImage does all of the work. It lays out a view that
 * has no size yet, draws it into a bitmap, writes the file and then calls onError or onSuccess.
 * The four other public methods only forward to it.
 */
package app.report.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a report's share view into a PNG in the app's external data folder
 * (Android/data/&lt;package&gt;/, where the report screens look for it) and hands the file's path to the
 * callback; the report screens call the one job by several names.
 */
public class ShareImgHelper {

    private final Context context;
    private final ShareCallback callback;

    public ShareImgHelper(Context context, ShareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A view that has not been laid out (width or height 0) is measured at exactly the display
     * width and at the height its content needs, then laid out at the origin. For example, on a
     * 1080-pixel-wide screen it gets width 1080.
     */
    public void saveImage(View view, String fileName) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Measuring can still leave a zero dimension, and Bitmap.createBitmap rejects a zero size,
        // so this case reports an error instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            callback.onError();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first means transparent parts of the view come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName());
        File file = new File(dir, fileName);
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // FileOutputStream truncates an existing file, so saving under the same name replaces
            // the previous image.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            callback.onError();
            return;
        } finally {
            // Recycling happens on both the success and the IOException path, so the bitmap must
            // not be used after this block.
            bitmap.recycle();
        }
        // This is reached only when the folder exists or was created and the write threw no
        // IOException.
        callback.onSuccess(file.getAbsolutePath());
    }

    public void createShareImage(View view, String fileName) {
        saveImage(view, fileName);
    }

    public void shareImage(View view, String fileName) {
        saveImage(view, fileName);
    }

    public void share(View view, String fileName) {
        saveImage(view, fileName);
    }

    public void saveShareImg(View view, String fileName) {
        saveImage(view, fileName);
    }
}
