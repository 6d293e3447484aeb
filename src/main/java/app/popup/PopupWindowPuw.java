/*
 * Queued popup shown centered via showAtLocation in the window of anchorView.
 */
package app.popup;

import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowPuw extends ManagedPopup {
    public PopupWindow popupWindow;
    public View anchorView;
}
