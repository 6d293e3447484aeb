package com.evdanix.mock.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mock exam's share poster as a picture: the poster view is drawn into a bitmap and saved as a
 * PNG under the app's files; the callback gets the file's path (or an error).
 */
public class MockShareView {

    public static void shareImg(View view, String fileName, SavePicCallBack callBack) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(view.getContext().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            callBack.onError();
            return;
        } finally {
            bitmap.recycle();
        }
        callBack.onSuccess(file.getAbsolutePath());
    }
}
