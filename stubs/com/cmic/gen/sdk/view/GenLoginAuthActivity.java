// Stand-in for a carrier quick-login SDK (com.cmic.gen.sdk.view.GenLoginAuthActivity): the carrier's authorization page. It never opens
// here (one-tap login answers not verified); the class exists for the code that recognises it.
package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.os.Bundle;

public class GenLoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
