package com.evdanix.qbank.bean;

/**
 * Posted on the event bus when the wrong-question export mode changes; false ends export mode
 * (the export helper posts it once the exported file is queued for download).
 */
public class ChangeExportPdfStateEvent {

    private boolean state;

    public ChangeExportPdfStateEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
