/*
 * Redeclares onStart, onStop and onDestroy from DefaultLifecycleObserver as abstract, so every
 * implementer must supply all three.
 */
package app.util2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

public interface LifecycleListener extends DefaultLifecycleObserver {
    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);


}
