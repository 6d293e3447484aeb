// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the document
// page hands up a trigger of its own (a JSON text with the document id) to be sent to the room.
package com.bokecc.ccdocview;

public interface DocDataTriggerListener {
    void onDocDataTrigger(String jsData);
}
