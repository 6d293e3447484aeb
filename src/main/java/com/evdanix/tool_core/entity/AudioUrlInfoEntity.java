package com.evdanix.tool_core.entity;

/** Download address of a class's audio. */
public class AudioUrlInfoEntity {
    private String audioUrl;

    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
}
