/*
 * Receives the grid position of a tapped platform that handles its own sharing.
 */
package com.evdanix.library.share.selfshare;

import java.io.Serializable;

public interface ShareSelfCallback extends Serializable {
    public void callBack(int index);
}
