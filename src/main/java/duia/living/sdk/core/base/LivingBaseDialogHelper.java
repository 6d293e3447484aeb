package duia.living.sdk.core.base;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Base of the live room's own dialogs (the red packet): the app's dialog base, which places the
 * window, takes back/outside-touch settings and does not add itself twice.
 */
public abstract class LivingBaseDialogHelper extends BaseDialogHelper {
}
