/*
 * Wraps one int refreshType so subscribers can tell which refresh is asked for; the no-argument
 * constructor leaves it at 0.
 */
package com.evdanix.cyleria.event;

public class ClassServiceRefreshEvent {
    int refreshType;

    public ClassServiceRefreshEvent(){
    }
    public ClassServiceRefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
