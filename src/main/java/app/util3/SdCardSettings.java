/*
 * Reads and writes two boolean preferences through SpUtils. One records whether the SD card is
 * chosen and defaults to true; the other records whether the choice was already shown and defaults
 * to false. Each getter and setter pair uses the same key.
 */
package app.util3;

import android.content.Context;

public class SdCardSettings {
    public static boolean isChooseSdCard(Context ctx) {
        return SpUtils.getBoolean(ctx,"is_choose_SDCard", true);
    }
    public static boolean hasShownChoose(Context ctx) {
        return SpUtils.getBoolean(ctx,"Has_show_Choose",false);
    }

    public static void setChooseSdCard(Context ctx, boolean isChoose){
        SpUtils.putBoolean(ctx, "is_choose_SDCard", isChoose);
    }

    public static void setHasShownChoose(Context ctx, boolean flag) {
        SpUtils.putBoolean(ctx, "Has_show_Choose", flag);
    };

}
