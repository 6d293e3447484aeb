/*
 * Application subclass with no members of its own, so it behaves exactly as Application.
 */
package com.evdanix.library.share;

import android.app.Application;

public class MyApp extends Application {
}
