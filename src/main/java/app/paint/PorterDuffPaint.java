/*
 * Paint subclass whose constructors can set a PorterDuff transfer mode and flags at creation.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class PorterDuffPaint extends Paint {

    public PorterDuffPaint() {
        super();
    }

    public PorterDuffPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public PorterDuffPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public PorterDuffPaint(int flags) {
        super(flags);
    }

    /**
     * This method does nothing, so locales passed to setTextLocales never reach the underlying
     * Paint.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        return;
    }
    
}
