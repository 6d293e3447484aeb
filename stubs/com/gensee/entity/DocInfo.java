// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

import java.util.ArrayList;
import java.util.List;

public class DocInfo {
    private final List<PageInfo> pages = new ArrayList<>();

    public List<PageInfo> getPages() { return pages; }
}
