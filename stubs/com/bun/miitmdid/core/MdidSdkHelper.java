// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, vendor AAR, not served): the
// device is reported as an unsupported maker (1008611), so no OAID is given and the app falls back
// to its own id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
