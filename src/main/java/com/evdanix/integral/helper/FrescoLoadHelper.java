/*
 * Static helpers around the Fresco image library: building Uris for network, asset, file and
 * resource sources, loading images into a SimpleDraweeView, fetching into the pipeline, checking
 * the disk cache and turning a content Uri into a file path. Every loadNetImageByWH overload
 * funnels into the fifteen-argument version and fills in defaults: no thumbnail, no background, no
 * rounding or border, and CENTER_CROP unless a scale type is given. That version turns a -1 (match
 * parent) size into the screen size minus the view's margins, which come from
 * getSimpleDraweeViewMargin. getDiskCacheFile first calls isDownloaded and goes to the main file
 * cache only when it returns true.
 */
package com.evdanix.integral.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

import java.io.File;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;

import com.facebook.cache.common.CacheKey;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoLoadHelper {
    /**
     * 根据网络地址获取Uri
     *
     * @param url
     */
    public static Uri getUriByNetUrl(String url) {
        return Uri.parse(url);
    }

    public static Uri getUriByAsset(String url) {
        return Uri.parse("asset:///" + url);
    }

    public static Uri getUriByFilePath(String path) {
        return Uri.parse("file://" + path);
    }

    public static Uri getUriByFile(File file) {
        // Uri.fromFile builds a file-scheme Uri and encodes the path, unlike the plain
        // concatenation in getUriByFilePath.
        return Uri.fromFile(file);
    }

    public static Uri getUriByRes(int res) {
        return Uri.parse("res:///" + res);
    }

    /**
     * uri为空时加载资源图片，否则加载uri
     */
    @Deprecated
    public static void loadImg(SimpleDraweeView draweeView, Uri uri, int picRes) {
        // Sets the Uri on the view's existing hierarchy and controller; no sizing, rounding or
        // placeholder is applied here.
        if (uri == null) {
            draweeView.setImageURI(getUriByRes(picRes));
        } else {
            draweeView.setImageURI(uri);
        }
    }

    public static void downLoadImg(Context context, Uri uri) {
        // Fetches and decodes the image only so that the pipeline holds it; the caller gets no
        // Bitmap back, and only log lines report success or failure.
        final ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // they must stay short.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                Log.e("downLoadImg", "onNewResultImpl");
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>>
                                                 dataSource) {
                Log.e("downLoadImg", "onFailureImpl");
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Returns margins in the order left, top, right, bottom, in pixels.
     */
    public static int[] getSimpleDraweeViewMargin(ViewGroup.LayoutParams childViewLp) {

        int[] margins = new int[4];
        // A null LayoutParams yields all zeros, which leaves the full screen dimension when the
        // result is subtracted later.
        if (childViewLp == null) {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        } else if (childViewLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams childViewMarginLp = (LinearLayout.LayoutParams) childViewLp;
            margins[0] = childViewMarginLp.leftMargin;
            margins[1] = childViewMarginLp.topMargin;
            margins[2] = childViewMarginLp.rightMargin;
            margins[3] = childViewMarginLp.bottomMargin;
        } else if (childViewLp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams childViewMarginLp = (RelativeLayout.LayoutParams) childViewLp;
            margins[0] = childViewMarginLp.leftMargin;
            margins[1] = childViewMarginLp.topMargin;
            margins[2] = childViewMarginLp.rightMargin;
            margins[3] = childViewMarginLp.bottomMargin;
        } else if (childViewLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams childViewMarginLp = (FrameLayout.LayoutParams) childViewLp;
            margins[0] = childViewMarginLp.leftMargin;
            margins[1] = childViewMarginLp.topMargin;
            margins[2] = childViewMarginLp.rightMargin;
            margins[3] = childViewMarginLp.bottomMargin;
        } else if (childViewLp instanceof TableLayout.LayoutParams) {
            TableLayout.LayoutParams childViewMarginLp = (TableLayout.LayoutParams) childViewLp;
            margins[0] = childViewMarginLp.leftMargin;
            margins[1] = childViewMarginLp.topMargin;
            margins[2] = childViewMarginLp.rightMargin;
            margins[3] = childViewMarginLp.bottomMargin;
        } else {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        }
        return margins;
    }
    /**
     * 加载gif格式的图片
     * autoPlayAnimations 设置gif自动播放
     */
    @Deprecated
    public static void loadGifPic(SimpleDraweeView draweeView, Uri uri,
                                  boolean autoPlayAnimations, ControllerListener<ImageInfo> controllerListener) {
        // Only the Uri, autoplay and listener are set; the view's hierarchy is left as it was and
        // the old controller is not reused.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(autoPlayAnimations);
        draweeView.setController(builder
                .setControllerListener(controllerListener)
                .build());
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, int width, int height, Uri uri,
                                        ScalingUtils.ScaleType scaleType, BaseControllerListener<ImageInfo> imageListener) {
        // Width and height come before the Uri here, unlike the other overloads; no thumbnail,
        // placeholder, failure image, rounding, border or background is applied.
        loadNetImageByWH(context, draweeView, uri, null, width, height, null, null, false, 0, 0, 0, scaleType, null, imageListener);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri) {
        // The view must already have LayoutParams, since the overload called next reads their
        // width and height.
        loadNetImageByWH(context, draweeView, uri, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri,
                                        int width, int height, Drawable placeholderImage, Drawable failureImage,
                                        boolean roundAsCircle, int corner, int borderWidth, int borderColor) {
        // CENTER_CROP is the default scale type for overloads that do not take one.
        loadNetImageByWH(context, draweeView, uri, width, height, placeholderImage, failureImage, roundAsCircle, corner, borderWidth, borderColor, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri,
                                        int width, int height, Drawable placeholderImage, Drawable failureImage,
                                        boolean roundAsCircle, int corner, int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType) {

        // Passes a null thumbnail Uri, so no low-resolution request is made, and null for the
        // background and listener.
        loadNetImageByWH(context, draweeView, uri, null, width, height, placeholderImage, failureImage, roundAsCircle, corner, borderWidth, borderColor, scaleType, null, null);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri,
                                        int width, int height, Drawable placeholderImage, Drawable failureImage,
                                        boolean roundAsCircle, int corner, int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType, BaseControllerListener<ImageInfo> imageListener) {

        // Same as the previous overload but forwards the listener for load callbacks.
        loadNetImageByWH(context, draweeView, uri, null, width, height, placeholderImage, failureImage, roundAsCircle, corner, borderWidth, borderColor, scaleType, null, imageListener);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri,
                                        Drawable placeholderImage, Drawable failureImage) {
        // Uses the view's LayoutParams size, which can be -1 (match parent) or -2 (wrap content);
        // the full overload resolves both.
        loadNetImageByWH(context, draweeView, uri, draweeView.getLayoutParams().width, draweeView.getLayoutParams().height, placeholderImage, failureImage, false, 0, 0, 0);
    }


    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri uri,
                                        Drawable placeholderImage, Drawable failureImage, boolean isCircle) {
        // Same as above but lets the caller ask for a circular crop.
        loadNetImageByWH(context, draweeView, uri, draweeView.getLayoutParams().width, draweeView.getLayoutParams().height, placeholderImage, failureImage, isCircle, 0, 0, 0);
    }

    public static void loadNetImageByWH(Context context, SimpleDraweeView draweeView, Uri defaultUri, Uri thumbUri,
                                        int width, int height, Drawable placeholderImage, Drawable failureImage,
                                        boolean roundAsCircle, int corner, int borderWidth, int borderColor,
                                        ScalingUtils.ScaleType scaleType, Drawable backgroundDrawable, BaseControllerListener<ImageInfo> imageListener) {
        // When both sides are wrap content the method returns at once and the view keeps whatever
        // it showed before; if only one side is -2 the load continues without resize options,
        // because -2 is not positive.
        if (width == -2 && height == -2) {
            return;
        }
        // Screen metrics of the default display are what -1 sizes are measured against, not the
        // parent view.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        // Example: a screen 1080 px wide with left and right margins of 20 px gives a width of
        // 1040.
        if (width == -1) {
            int[] masgins = getSimpleDraweeViewMargin(draweeView.getLayoutParams());
            width = display.widthPixels - masgins[0] - masgins[2];
        }
        // Uses the full screen height, status and navigation bars included in whatever the display
        // metrics report, minus top and bottom margins.
        if (height == -1) {
            int[] masgins = getSimpleDraweeViewMargin(draweeView.getLayoutParams());
            height = display.heightPixels - masgins[1] - masgins[3];
        }
        // With corner 0 and borderWidth 0, the values the shorter overloads pass, the image has
        // square edges and no border.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(borderColor, borderWidth);
        roundingParams.setRoundAsCircle(roundAsCircle);
        roundingParams.setCornersRadius(corner);

        // A new hierarchy replaces any earlier styling on each call; the placeholder, failure and
        // actual images all share one scale type, with a 100 ms fade.
        GenericDraweeHierarchy generalHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(100)
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType)
                .setFailureImageScaleType(scaleType)
                .setPlaceholderImageScaleType(scaleType)
                .setBackground(backgroundDrawable)
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        ImageRequest imageRequest;
        // A zero or wrap-content dimension builds the request from the uri alone. Otherwise it is
        // built with resize options from the computed width and height.
        if (width <= 0 || height <= 0) {
            imageRequest = ImageRequest.fromUri(defaultUri);
        } else {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(defaultUri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
        }
        // A null thumbUri makes ImageRequest.fromUri return null, so no low-resolution image is
        // shown first.
        builder.setLowResImageRequest(ImageRequest.fromUri(thumbUri));
        builder.setImageRequest(imageRequest);
        builder.setAutoPlayAnimations(true);
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // for each load.
        builder.setOldController(draweeView.getController());
        builder.setControllerListener(imageListener);
        // The hierarchy is set first, then the new controller starts the request against it.
        draweeView.setHierarchy(generalHierarchy);
        draweeView.setController(builder.build());
    }

    /**
     * Returns the cached encoded file for the Uri, or null when it is not in the main disk cache
     * or when any step yields null. The small-image cache is not consulted.
     */
    public static File getDiskCacheFile(Uri uri) {
        //判断是否已经下载到本地
        if (!isDownloaded(uri)) {
            return null;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        if (imageRequest == null) {
            return null;
        }
        // The key is built with a null caller context, matching the key isDownloaded checks, so
        // the two methods agree on which entry they mean.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (cacheKey == null) {
            return null;
        }
        BinaryResource cacheResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (cacheResource == null) {
            return null;
        }
        // The cast assumes the main file cache stores its entries as files on disk.
        FileBinaryResource cacheResourceImp = (FileBinaryResource) cacheResource;
        return cacheResourceImp.getFile();
    }

    /**
     * True only when the main file cache has an entry under the encoded key for this Uri; a null
     * Uri returns false before any key is built.
     */
    public static boolean isDownloaded(Uri uri) {
        if (uri == null) {
            return false;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    /**
     * 重要的一步位置从 URI 获取 文件路径
     *
     * @param context  context
     * @param imageUri imageUri
     * @return 路径
     */
    public static String getRealFilePath(Context context, Uri imageUri) {
        // Stays null for a null Uri, for schemes other than file or content (such as http), and
        // for a content query that returns no row or no DATA column.
        String realPath = null;
        if (imageUri != null) {
            String scheme = imageUri.getScheme();
            // A Uri without a scheme is treated as a plain path, e.g. "/sdcard/a.jpg" is returned
            // unchanged.
            if (scheme == null) {
                realPath = imageUri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                realPath = imageUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Asks the content provider for the DATA column only; the first row's value
                // becomes the path.
                Cursor cursor = context.getContentResolver()
                        .query(imageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            realPath = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found, once it is non-null.
                    cursor.close();
                }
            }
        }
        return realPath;
    }

}
