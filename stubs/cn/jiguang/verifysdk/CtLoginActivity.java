// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.CtLoginActivity): the carrier's authorization page. It never
// opens here (loginAuth answers not verified); the class exists for the code that recognises it.
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.os.Bundle;

public class CtLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
