/*
 * Tops the class tree with a class id, an expiry flag (1 expired, 0 not) and the list of
 * OldChapter entries under it, all behind plain accessors.
 */
package com.evdanix.duia_offline.ui.cet4.entitiy;

import java.util.ArrayList;

public class OldMyClass {
    private int classId;
    /**
     * 是否过期 1是0否
     */
    private int isDrop;
    private ArrayList<OldChapter> showDTOs;

    public int getClassId() {
        return classId;
    }

    public int getIsDrop() {
        return isDrop;
    }
    /**
     * Returns the stored list itself, so edits made by a caller change this class's chapters.
     */
    public ArrayList<OldChapter> getShowDTOs() {
        return showDTOs;
    }



    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setIsDrop(int isDrop) {
        this.isDrop = isDrop;
    }



    public void setShowDTOs(ArrayList<OldChapter> showDTOs) {
        this.showDTOs = showDTOs;
    }

}
