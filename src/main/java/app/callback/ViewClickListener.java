/*
 * One-method listener that hands the clicked View to its receiver.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view);
}
