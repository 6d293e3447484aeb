/*
 * Loads images into Fresco SimpleDraweeViews. getImageUri turns a relative path or full URL into a
 * Uri, and getScreenWidth and getMargins turn the layout sizes -1 and -2 into pixel targets.
 * displayImageWithUri builds the rounding hierarchy and a resized image request; the other display
 * methods fill in defaults and delegate to it.
 */
package app.util3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import config.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtils {


    /**
     * Width in pixels of the default display, read from the window manager's display metrics.
     */
    public static int getScreenWidth(Context ctx) {
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels; // 屏幕宽度（像素）
      
    }

    /**
     * Returns {left, top, right, bottom}; a null params or a type outside the four checked layouts
     * yields all zeros.
     */
    public static int[] getMargins(ViewGroup.LayoutParams params) {
        int left=0,top=0,right=0,bottom=0;
        int[] margins=new int[4];
        if (params == null) {
            margins[0]=left;
            margins[1]=top;
            margins[2]=right;
            margins[3]=bottom;
            return margins;
        }
        if(params instanceof LinearLayout.LayoutParams) {
            left=((LinearLayout.LayoutParams) params).leftMargin;
            top=((LinearLayout.LayoutParams) params).topMargin;
            right=((LinearLayout.LayoutParams) params).rightMargin;
            bottom=((LinearLayout.LayoutParams) params).bottomMargin;
        }else if(params instanceof  RelativeLayout.LayoutParams){
            left=((RelativeLayout.LayoutParams) params).leftMargin;
            top=((RelativeLayout.LayoutParams) params).topMargin;
            right=((RelativeLayout.LayoutParams) params).rightMargin;
            bottom=((RelativeLayout.LayoutParams) params).bottomMargin;
        }else if(params instanceof FrameLayout.LayoutParams){
            left=((FrameLayout.LayoutParams) params).leftMargin;
            top=((FrameLayout.LayoutParams) params).topMargin;
            right=((FrameLayout.LayoutParams) params).rightMargin;
            bottom=((FrameLayout.LayoutParams) params).bottomMargin;
        }else if(params instanceof TableLayout.LayoutParams){
            left=((TableLayout.LayoutParams) params).leftMargin;
            top=((TableLayout.LayoutParams) params).topMargin;
            right=((TableLayout.LayoutParams) params).rightMargin;
            bottom=((TableLayout.LayoutParams) params).bottomMargin;
        }
        margins[0]=left;
        margins[1]=top;
        margins[2]=right;
        margins[3]=bottom;
        return margins;
    }

    public static Uri getImageUri(String imgUrl){
        String url;
        if(imgUrl!=null ) {
            // Any string containing http anywhere is used as is; other strings are treated as
            // paths on one of two image hosts.
            if(imgUrl.contains("http")) {
                url=imgUrl;
            }else {
                // Adds the leading slash so host and path join correctly, for example a/b.jpg
                // becomes /a/b.jpg.
                if(!imgUrl.startsWith("/")){
                    imgUrl = "/"+imgUrl;
                }
                // The host prefix depends only on whether AppConfig.environment equals 3.
                url = AppConfig.environment== 3 ? "http://images-test.example"+imgUrl : "http://images.example"+imgUrl;
            }
        }else {
            // A null input gives an empty Uri rather than null, so callers always get a Uri back.
            url="";
        }

        Log.e("function",url);

        return Uri.parse(url);
    }

    /**
     * 显示图片
     */
    public static  void  displayImage(Context context,SimpleDraweeView view, Uri uri, int width, int height, Drawable placeholderImage, Drawable failureImage, boolean roundAsCircle, int roundingRadius, int borderWidth, int bordercolor) {

        // Delegates with no low-resolution Uri, no listener and Fresco's default scale type.
        displayImageWithUri(context,view, uri, null, width, height, placeholderImage, failureImage, roundAsCircle, roundingRadius, borderWidth, bordercolor,GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE, null);

    }

    public static  void  displayImageWithCallbacks(Context context, SimpleDraweeView view, Uri uri, int width, int height, Drawable placeholderImage, Drawable failureImage, boolean roundAsCircle, int roundingRadius, int borderWidth, int bordercolor,ScalingUtils.ScaleType scaleType, ControllerListener imageRequestListener) {

        // Same as displayImage, but with a caller-chosen scale type and controller listener.
        displayImageWithUri(context,view, uri, null, width, height, placeholderImage, failureImage, roundAsCircle, roundingRadius, borderWidth, bordercolor,scaleType, imageRequestListener);

    }

    /**
     * 显示图片
     * @param uri  大图
     */
    public static  void  displayImageWithUri(Context context,SimpleDraweeView view ,Uri uri, Uri uriMiddle, int width, int height, Drawable placeholderImage, Drawable failureImage, boolean roundAsCircle, int roundingRadius, int borderWidth, int bordercolor,ScalingUtils.ScaleType scaleType, ControllerListener iRequestListener) {
        // -1 and -2 match ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT. When both sides
        // are wrap-content nothing is set on the view, which keeps its previous image and
        // hierarchy.
        if (width == -2 && height == -2) return;
        /**
         * 说明
         * 1.占位图
         * 2.加载失败图
         * 3.圆角、圆形。。。
         */
        if(width==-1){
            // A match-parent width becomes the screen width minus the horizontal margins; with a
            // 1080 px screen and margins of 20 and 30 the target is 1030.
            int[] margins = getMargins(view.getLayoutParams());
            width = getScreenWidth(context) - margins[0] - margins[2];

        }
        if(height==-1){
            int[] margins = getMargins(view.getLayoutParams());
            // A match-parent height is also derived from the screen width, minus the top and
            // bottom margins.
            height = getScreenWidth(context) - margins[1] - margins[3];
        }
        // Border, circle and corner radius all go into one RoundingParams that the hierarchy below
        // applies.
        RoundingParams roundingParams=new RoundingParams();
        roundingParams.setBorder(bordercolor,borderWidth);
        roundingParams.setRoundAsCircle(roundAsCircle);
        roundingParams.setCornersRadius(roundingRadius);
      
        // The hierarchy fades images in over 100 ms and shows the given placeholder and failure
        // drawables; displayImageByUrl passes null for both.
        GenericDraweeHierarchy hierarchy=new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(100).setPlaceholderImage(placeholderImage).setFailureImage(failureImage).setRoundingParams(roundingParams).setActualImageScaleType(scaleType).build();

        PipelineDraweeControllerBuilder pipeline= Fresco.newDraweeControllerBuilder();

        // Resizing is skipped when either side is not positive, so the image is decoded at full size.
        ImageRequest imageRequest=(width <= 0 || height <= 0) ? ImageRequest.fromUri(uri) : ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
        // uriMiddle is requested as the low-resolution image shown while the main request loads.
        pipeline.setLowResImageRequest(ImageRequest.fromUri(uriMiddle));
        pipeline.setImageRequest(imageRequest);
        // Passing the current controller lets Fresco reuse it rather than allocate a new one on
        // each call.
        pipeline.setOldController(view.getController());
        pipeline.setControllerListener(iRequestListener);
        view.setHierarchy(hierarchy);
        view.setController(pipeline.build());
    }

    /**
     * 显示图片
     * @param url 图片的url
     */
    public static void displayImageByUrl(Context context, SimpleDraweeView view,String url){
        // Uses the view's own layout sizes as targets, so getLayoutParams must be non-null; no
        // rounding, placeholders or listener are set.
        displayImageWithUri(context,view,ImageUtils.getImageUri(url),null, view.getLayoutParams().width, view.getLayoutParams().height, null, null, false, 0, 0, 0,GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE,null);
    }

}
