package duia.living.sdk.core.guide.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * A guide overlay shown over a screen (the danmaku and PPT-mode hints of the control layers):
 * {@link #show()} puts its view on the host, {@link #remove()} takes it away again.
 */
public class Controller {

    private final ViewGroup host;
    private final View guideView;
    private boolean showing;

    public Controller(ViewGroup host, View guideView) {
        this.host = host;
        this.guideView = guideView;
    }

    public void show() {
        if (!showing && host != null && guideView != null && guideView.getParent() == null) {
            host.addView(guideView);
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void remove() {
        if (showing && host != null && guideView != null) {
            host.removeView(guideView);
        }
        showing = false;
    }
}
