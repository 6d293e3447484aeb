/*
 * A centred prompt with close and register buttons. setJumpType stores the jump type and the
 * caller's bundle, and register passes both on through SchemeHelper and then closes the dialog.
 * Without setJumpType, the jump type is 0 and the bundle is empty.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.SchemeHelper;

import duia.duiaapp.login.R;

/**
 * "Register to unlock" prompt (video screens): close, or go to registration with the caller's
 * statistics bundle (sku, scene, position) and the jump type (where the user came from).
 */
public class RegisterUnlockDialog extends BaseDialogHelper {

    /**
     * The default is 0 until setJumpType is called.
     */
    private int jumpType;
    /**
     * This is the caller's bundle. It is never changed here, because register copies it first.
     */
    private Bundle bundle;

    public static RegisterUnlockDialog getInstance() {
        RegisterUnlockDialog dialog = new RegisterUnlockDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Returns this so the call can be chained, as in getInstance().setJumpType(type, bundle).
     */
    public RegisterUnlockDialog setJumpType(int jumpType, Bundle bundle) {
        this.jumpType = jumpType;
        this.bundle = bundle;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_register_unlock, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.iv_register_unlock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_register_unlock_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying keeps the caller's bundle untouched when jumpType is added, and a null
                // bundle becomes an empty one. For example, a bundle holding sku becomes extras
                // holding both sku and jumpType.
                Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
                extra.putInt("jumpType", jumpType);
                SchemeHelper.openScheme(61561, extra);
                dismiss();
            }
        });
    }
}
