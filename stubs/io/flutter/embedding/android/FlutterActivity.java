// Stand-in for the Flutter embedding (io.flutter.embedding.android.FlutterActivity): an activity hosting a Flutter screen.
// There is no Dart runtime here: the activity gets its engine from provideFlutterEngine (so the host's
// channels are set up) and shows an empty view in place of the Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        if (flutterEngine.getNavigationChannel().getInitialRoute() == null) {
            flutterEngine.getNavigationChannel().setInitialRoute(getInitialRoute());
        }
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getInitialRoute() {
        return "/";
    }

    public String getDartEntrypointFunctionName() {
        return "main";
    }

    public void onFlutterUiDisplayed() {
    }

    public void onFlutterUiNoLongerDisplayed() {
    }

    /** Whether the engine goes with this activity when it is destroyed. */
    public boolean shouldDestroyEngineWithHost() {
        return true;
    }
}
