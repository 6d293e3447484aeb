// Stand-in for the customer-chat SDK (com.meiqia.meiqiasdk.activity.MQBaseActivity): the base of its chat
// screens. There is no chat service here; the screens show an empty page. originalOnCreateDialog gives
// the in-tree dialog hooks the activity's own onCreateDialog, originalOnRequestPermissionsResult its own
// onRequestPermissionsResult (what the weaving tool's original calls did).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MQBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @SuppressWarnings("deprecation")
    public Dialog originalOnCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    public void originalOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
