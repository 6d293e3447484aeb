/*
 * Pairs a gift's display name with its Drawable; the fields are public and also reachable through
 * getters and setters, so either path reads or writes the same value.
 */
package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;

/**
 * <p>礼物实体类</p>
 */
public class LivingGiftEntity {

    public String giftName;
    public Drawable giftRes;

    public LivingGiftEntity() {
    }

    public String getGiftName() {
        return giftName;
    }

    public Drawable getGiftRes() {
        return giftRes;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftRes(Drawable giftRes) {
        this.giftRes = giftRes;
    }

    /**
     * The Drawable is printed through its own toString, so the line shows an object reference, not
     * the image.
     */
    @Override
    public String toString() {
        return "LivingGiftEntity{" +
                "giftName='" + giftName + '\'' +
                ", giftRes=" + giftRes +
                '}';
    }
}
