package com.evdanix.tool_core.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco图片处理工具类
 */
public class FrescoImageHelper {
    /**
     * 预加载图片
     *
     * @param uri        图片路径
     * @param dataSource 数据订阅者
     */
    public static void prefetchImage(Uri uri, com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber dataSource) {
        // Fetches the image into the pipeline without binding it to a view. The result is
        // delivered to dataSource through the executor from CallerThreadExecutor.getInstance().
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ApplicationHolder.getApplication()).subscribe(dataSource, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * 加载图片资源
     *
     * @param draweeView {@link SimpleDraweeView}
     * @param uri        资源id
     */
    public static void loadResourceImage(SimpleDraweeView draweeView, @DrawableRes int uri) {
        Uri imageUri = Uri.parse("res:///" + uri);
        // Animated resources start playing as soon as they load.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * 加载图片
     *
     * @param simpleDraweeView {@link SimpleDraweeView}
     * @param uri              图片路径
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView, Object uri) {
        // A null value leaves the view's current image untouched.
        if (uri == null) {
            return;
        }
        // Dispatch by runtime type: a Uri is used directly, a String is parsed as a Uri, an
        // Integer is read as a drawable resource id, and any other type is ignored.
        if (uri instanceof Uri) {
            simpleDraweeView.setImageURI((Uri) uri);
            return;
        }
        try {
            if (uri instanceof String) {
                uri = (String) uri; //将uri转成String
            } else if (uri instanceof Integer) {
                // An Integer is rewritten as a resource URI string so that the shared
                // parse-and-set step below handles it.
                uri = "res:///" + uri;
            } else {
                return;
            }
            // Any exception from parsing or setting the image is swallowed, so a bad value leaves
            // the view as it was.
            simpleDraweeView.setImageURI(Uri.parse((String) uri));
        } catch (Exception e) {

        }
    }

    /**
     * 加载图片
     *
     * @param simpleDraweeView {@link SimpleDraweeView}
     * @param uri              图片路径
     * @param placeholder      占位图
     */
    public static void loadImageWithPlaceholder(SimpleDraweeView simpleDraweeView, Object uri, @DrawableRes int placeholder) {
        // The placeholder is set before the null check, so it applies even when no image is given.
        simpleDraweeView.getHierarchy().setPlaceholderImage(placeholder);
        if (uri == null) {
            return;
        }
        if (uri instanceof Uri) {
            simpleDraweeView.setImageURI((Uri) uri);
            return;
        }
        try {
            if (uri instanceof String) {
                uri = (String) uri; //将uri转成String
            } else if (uri instanceof Integer) {
                uri = "res:///" + uri;
            } else {
                return;
            }
            simpleDraweeView.setImageURI(Uri.parse((String) uri));
        } catch (Exception e) {

        }
    }

    // 此方法用来把drawable放到指定大小
    public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        // A null drawable returns null at once.
        if (drawable == null)
            return null;
        // The cast below requires a BitmapDrawable; any other kind throws ClassCastException,
        // which the catch absorbs.
        Bitmap bitmapOrg = null;
        Bitmap resizedBitmap = null;
        // Scale factors are target size over intrinsic size. For example, a 200×100 drawable asked
        // for 100×100 gets 0.5 horizontally and 1.0 vertically, and createBitmap applies them with
        // filtering to the full source bitmap.
        try {
            // 获得Drawable对象的宽和高
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // 获得图片
            bitmapOrg = ((BitmapDrawable) drawable).getBitmap();
            // 构建一个矩阵
            Matrix matrix = new Matrix();
            // 以缩放后面的bitmap画布,(把原始bitmap放到缩放后指定大小图)
            matrix.postScale((float) width / w, (float) height / h);
            // 产生resize后的Bitmap对象
            resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(resizedBitmap);
    }
}
