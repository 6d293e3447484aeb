/*
 * Single-method callback that ClickHelper.bindClick invokes with the clicked view.
 */
package app.util3;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
