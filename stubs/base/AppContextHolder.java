// Stand-in for the liveness SDK's base screen contract: what every detection screen gives its presenter.
package base;

import android.app.Activity;
import android.content.Context;

import config.DetectConfig;

public interface AppContextHolder {

    Activity getActivity();

    Context getContext();

    DetectConfig getUserDetectConfig();
}
