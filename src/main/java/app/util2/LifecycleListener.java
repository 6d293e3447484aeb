package app.util2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.j_2;

/**
 * Adds start, stop and destroy hooks, each receiving the lifecycle owner.
 */
public interface LifecycleListener extends j_2 {
    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);


}
