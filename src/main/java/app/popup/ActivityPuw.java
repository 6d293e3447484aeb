/*
 * Queued popup shown by starting its intent from its context.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;

public class ActivityPuw extends ManagedPopup {
    public Context context;
    public Intent intent;
}
