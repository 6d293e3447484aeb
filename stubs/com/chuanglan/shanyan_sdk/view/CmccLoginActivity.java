// Stand-in for a carrier quick-login SDK (com.chuanglan.shanyan_sdk.view.CmccLoginActivity): the carrier's authorization page. It never opens
// here (one-tap login answers not verified); the class exists for the code that recognises it.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;

public class CmccLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
