// Stand-in for a carrier quick-login SDK (cc.quicklogin.sdk.open.LoginAuthActivity): the carrier's authorization page. It never opens
// here (one-tap login answers not verified); the class exists for the code that recognises it.
package cc.quicklogin.sdk.open;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
