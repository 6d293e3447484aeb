package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Event of the "downloaded" tab of the offline cache: the edit action the screen asks the list to do
 * (1 leave edit mode, 2 enter edit mode, 3 select all, 4 delete the selected).
 */
public class FinishDownloadEventBean {

    private int state;

    public FinishDownloadEventBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
