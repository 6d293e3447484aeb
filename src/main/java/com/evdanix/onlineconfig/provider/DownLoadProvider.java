/*
 * Empty subclass of FileProvider; all of its behavior comes from the AndroidX base class.
 */
package com.evdanix.onlineconfig.provider;

import androidx.core.content.FileProvider;

public class DownLoadProvider extends FileProvider{
}
