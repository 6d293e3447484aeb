/*
 * Helpers for Android views and Fresco image loading. The loadImage overloads fill in defaults and
 * funnel into loadImageFull. loadImageFull resolves MATCH_PARENT sizes against the display size
 * minus the view's margins, which getMargins reads from the known layout-param types. It then
 * builds a drawee hierarchy with rounding, placeholders and scale type, and sets a controller
 * whose request is resized when both sizes are known.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;

import com.facebook.drawee.drawable.ScalingUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ViewUtils {
    /**
     * Returns {left, top, right, bottom}; null or unlisted LayoutParams types give all zeros, so
     * callers never get null. Example: LinearLayout params with leftMargin 16 and rightMargin 8
     * give [16, 0, 8, 0].
     */
    public static int[] getMargins(ViewGroup.LayoutParams lp) {
        int[] margins = new int[4];
        if (lp == null) {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            margins[0] = ll.leftMargin;
            margins[1] = ll.topMargin;
            margins[2] = ll.rightMargin;
            margins[3] = ll.bottomMargin;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) lp;
            margins[0] = rl.leftMargin;
            margins[1] = rl.topMargin;
            margins[2] = rl.rightMargin;
            margins[3] = rl.bottomMargin;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) lp;
            margins[0] = fl.leftMargin;
            margins[1] = fl.topMargin;
            margins[2] = fl.rightMargin;
            margins[3] = fl.bottomMargin;
        } else if (lp instanceof TableLayout.LayoutParams) {
            TableLayout.LayoutParams fl = (TableLayout.LayoutParams) lp;
            margins[0] = fl.leftMargin;
            margins[1] = fl.topMargin;
            margins[2] = fl.rightMargin;
            margins[3] = fl.bottomMargin;
        } else {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        }
        return margins;
    }

    public static Uri parseUri(String uriString) {
        return Uri.parse(uriString);
    }


    /**
     * Uses the view's own layout width and height, with no placeholders, no rounding and
     * CENTER_CROP, by way of loadImageWithPlaceholders and loadImageWithSize.
     */
    public static void loadImage(Context context, SimpleDraweeView simpleDraweeView, Uri uri) {
        loadImageWithPlaceholders(context, simpleDraweeView, uri, null, null);
    }


    /**
     * Fixes the scale type to CENTER_CROP; overlayColor is passed through and ends up as the
     * corner radius in loadImageFull.
     */
    public static void loadImageWithSize(Context context, SimpleDraweeView simpleDraweeView, Uri uri,
                                         int width, int height,
                                         Drawable progressDrawable, Drawable errorDrawable,
                                         boolean isLoadingCircleBitmap, int overlayColor,
                                         int borderWidth, int borderColor) {
        loadImageWithScale(context, simpleDraweeView, uri, width, height, progressDrawable, errorDrawable,
                isLoadingCircleBitmap, overlayColor, borderWidth, borderColor, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Passes null for the low-resolution URI, the retry image and the listener.
     */
    public static void loadImageWithScale(Context context, SimpleDraweeView simpleDraweeView, Uri uri,
                                          int width, int height,
                                          Drawable progressDrawable, Drawable errorDrawable,
                                          boolean isLoadingCircleBitmap, int overlayColor,
                                          int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType) {
        loadImageFull(context, simpleDraweeView, uri, null, width, height, progressDrawable, errorDrawable,
                isLoadingCircleBitmap, overlayColor, borderWidth, borderColor, scaleType, null, null);
    }

    public static void loadImageWithListener(Context context, SimpleDraweeView simpleDraweeView, Uri uri,
                                             int width, int height,
                                             Drawable progressDrawable, Drawable errorDrawable,
                                             boolean isLoadingCircleBitmap, int overlayColor,
                                             int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType, ControllerListener imageListener) {
        loadImageFull(context, simpleDraweeView, uri, null, width, height, progressDrawable, errorDrawable,
                isLoadingCircleBitmap, overlayColor, borderWidth, borderColor, scaleType, null, imageListener);
    }

    /**
     * Reads the size from the view's LayoutParams, so a view without LayoutParams makes this throw
     * NullPointerException.
     */
    public static void loadImageWithPlaceholders(Context context, SimpleDraweeView simpleDraweeView, Uri uri,
                                                 Drawable progressDrawable, Drawable errorDrawable) {
        loadImageWithSize(context, simpleDraweeView, uri, simpleDraweeView.getLayoutParams().width,
                simpleDraweeView.getLayoutParams().height,
                progressDrawable, errorDrawable, false, 0, 0, 0);
    }

    /**
     * Example: width MATCH_PARENT and height 200 request a resize to the screen width minus the
     * horizontal margins, by 200.
     */
    public static void loadImageFull(Context context, SimpleDraweeView simpleDraweeView,
                                     Uri uri, Uri lowResUri, int width, int height, Drawable progressDrawable,
                                     Drawable errorDrawable, boolean isLoadingCircleBitmap,
                                     int overlayColor, int borderWidth, int borderColor,
                                     ScalingUtils.ScaleType scaleType, Drawable retryDrawable, ControllerListener imageListener) {

        // When both sizes are WRAP_CONTENT the method returns before touching the view, so the
        // previous image and hierarchy stay in place.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }

        // The full display size from the WindowManager is what MATCH_PARENT is converted against.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(simpleDraweeView.getLayoutParams());
            // Example: a 1080-pixel-wide display with margins of 16 left and 24 right gives a
            // width of 1040.
            width = dm.widthPixels - margins[0] - margins[2];
        }

        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(simpleDraweeView.getLayoutParams());
            height = dm.heightPixels - margins[1] - margins[3];
        }

        // overlayColor is applied as the corner radius in pixels, not as a colour; with
        // isLoadingCircleBitmap true, Fresco draws the image as a circle instead.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(borderColor, borderWidth);
        roundingParams.setRoundAsCircle(isLoadingCircleBitmap);
        roundingParams.setCornersRadius(overlayColor);
        // One scale type is applied to the actual, failure and progress images, and images fade in
        // over 100 milliseconds.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(100)
                .setProgressBarImage(progressDrawable)
                .setFailureImage(errorDrawable)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType)
                .setFailureImageScaleType(scaleType)
                .setProgressBarImageScaleType(scaleType)
                .setRetryImage(retryDrawable)
                .build();

        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

        ImageRequest imageRequest;


        // A resize is requested only when both sizes are positive. A WRAP_CONTENT value here is
        // negative, so it loads without a resize.
        if (width > 0 && height > 0) {
            // Resize options let Fresco decode the image down toward width by height instead of at
            // full size.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
        } else {
            imageRequest = ImageRequest.fromUri(uri);
        }

        // The low-resolution request is always set; with a null lowResUri, ImageRequest.fromUri
        // returns null and no low-resolution image is loaded.
        controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        controllerBuilder.setImageRequest(imageRequest);
        // Animated images start playing as soon as they are loaded.
        controllerBuilder.setAutoPlayAnimations(true);
        // Passing the current controller lets Fresco reuse it when the view is bound again.
        controllerBuilder.setOldController(simpleDraweeView.getController());

        controllerBuilder.setControllerListener(imageListener);


        // The hierarchy is replaced on every call, so placeholders and rounding from an earlier
        // load do not carry over.
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setController(controllerBuilder.build());
    }
}
