// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): asked by the
// document page whether data for it is still waiting to be applied.
package com.bokecc.ccdocview;

public interface WaitingDataListener {
    boolean isWaitingData();
}
