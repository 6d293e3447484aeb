package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * note and video are independent and either may be absent.
 */
public class NoteVideoBean implements Serializable {

    NoteBean note;                  //考点笔记
    NoteBean video;                 //视频笔记

    public NoteBean getNote() {
        return note;
    }

    public NoteBean getVideo() {
        return video;
    }

    public void setNote(NoteBean note) {
        this.note = note;
    }

    public void setVideo(NoteBean video) {
        this.video = video;
    }

    /**
     * Includes both fields; a field that is null is shown as "null".
     */
    @Override
    public String toString() {
        return "NoteVideoBean{" +
                "note=" + note +
                ", video=" + video +
                '}';
    }
}
