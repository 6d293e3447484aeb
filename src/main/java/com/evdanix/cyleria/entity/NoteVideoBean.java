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
     * Calls toString on both fields directly. This throws NullPointerException if note or video is
     * null.
     */
    @Override
    public String toString() {
        return "NoteVideoBean{" +
                "note=" + note.toString() +
                ", video=" + video.toString() +
                '}';
    }
}
