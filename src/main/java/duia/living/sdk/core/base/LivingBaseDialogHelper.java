package duia.living.sdk.core.base;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Base of the live room's own dialogs (the red packet): the app's dialog base, which places the
 * window, takes back/outside-touch settings and does not add itself twice. The room closes its
 * shared red-packet dialog before showing it again, also when it was never shown: closing a dialog
 * that is not shown does nothing.
 */
public abstract class LivingBaseDialogHelper extends BaseDialogHelper {

    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        super.dismiss();
    }
}
