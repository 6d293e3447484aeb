/*
 * One-method listener that hands a View for a view event to its receiver.
 */
package app.callback;

import android.view.View;

public interface ViewEventListener {
    void onViewEvent(View view);
}
