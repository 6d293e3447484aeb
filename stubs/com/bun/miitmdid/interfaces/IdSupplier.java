// Stand-in for the device-id SDK (com.bun.miitmdid.interfaces.IdSupplier): the ids of the device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
