// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, vendor AAR, not served): the
// callback that hears whether the device supports the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
