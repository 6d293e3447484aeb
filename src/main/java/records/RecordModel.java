/*
 * Declares paged loaders for three record kinds, each reporting through MVP model callbacks.
 */
package records;

import com.evdanix.tool_core.net.MVPModelCallbacks;

public interface RecordModel {

    void loadServiceRecords(int offset, int amount, MVPModelCallbacks callbacks);
    void loadBbsRecords(int offset, int amount, MVPModelCallbacks callbacks);
    void loadTikuRecords(int offset, int amount, MVPModelCallbacks callbacks);

}
