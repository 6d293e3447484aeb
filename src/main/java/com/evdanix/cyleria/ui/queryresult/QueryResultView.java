/*
 * Receives the share-image state integer forwarded from the page.
 */
package com.evdanix.cyleria.ui.queryresult;

public interface QueryResultView {
    void onShareImgState(int shareImgState);
}
