package image;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Image display settings shared by the list screens: how a picture is scaled into its view.
 */
public final class ImageConfig {

    private ImageConfig() {
    }

    /** Scale types by use: thumbnails show whole, covers and avatars fill their view. */
    public static final class ScaleType {
        public static final ScalingUtils.ScaleType THUMBNAIL = ScalingUtils.ScaleType.FIT_CENTER;
        public static final ScalingUtils.ScaleType CENTER_CROP = ScalingUtils.ScaleType.CENTER_CROP;
        public static final ScalingUtils.ScaleType AVATAR = ScalingUtils.ScaleType.CENTER_CROP;

        private ScaleType() {
        }
    }
}
