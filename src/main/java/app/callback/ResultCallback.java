/*
 * Single callback delivering a nullable string result tagged with its request code.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface ResultCallback {
    void onResult(@Nullable String result,int requestCode);
}
