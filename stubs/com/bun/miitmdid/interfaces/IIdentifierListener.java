// Stand-in for the device-id SDK (com.bun.miitmdid.interfaces.IIdentifierListener).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
