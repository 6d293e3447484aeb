// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

public class LiveInfo {
    private String description = "";

    public String getDescription() { return description; }
}
