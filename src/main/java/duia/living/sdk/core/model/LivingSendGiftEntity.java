/*
 * Bundles what one gift announcement shows: sender name, avatar string, gift name, its Drawable
 * and a count; fields are public and also reachable through getters and setters.
 */
package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;

/**
 * <p>礼物显示实体类</p>
 */
public class LivingSendGiftEntity {

    public String username;
    public String headImg;
    public String giftName;
    public Drawable giftDrawable;
    /**
     * Starts at 0 from the default constructor, and setGiftNum accepts any int, including zero or
     * negatives.
     */
    public int giftNum;

    public LivingSendGiftEntity() {
    }

    public Drawable getGiftDrawable() {
        return giftDrawable;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUsername() {
        return username;
    }

    public void setGiftDrawable(Drawable giftDrawable) {
        this.giftDrawable = giftDrawable;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
