// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, vendor AAR, not served): the
// supplier of the advertising id (OAID).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
