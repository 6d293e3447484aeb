/*
 * Queued popup holding a dialog that is shown and polled directly.
 */
package app.popup;

import android.app.Dialog;

public class DialogPuw extends ManagedPopup{
    public Dialog dialog;
}
