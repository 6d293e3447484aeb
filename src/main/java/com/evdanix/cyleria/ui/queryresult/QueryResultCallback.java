/*
 * Reports the result of a query-result task: a file path on success, or an error.
 */
package com.evdanix.cyleria.ui.queryresult;

public interface QueryResultCallback {
    void onSuccess(String filePath);
    void onError();
}
