/*
 * Event payload carrying a state (1 or 2), a source (1 my courses, 2 question bank) and a class
 * id. Only state comes through the constructor, so source and classId stay 0 until they are set.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

public class DownloadingEventBean {

    private int state;  //1或是2
    private int source;   //1我的课程 2题库
    private int classId;


    public DownloadingEventBean(int state){
        this.state=state;
    }


    public int getClassId() {
        return classId;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }
}
