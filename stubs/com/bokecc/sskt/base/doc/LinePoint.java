// Stand-in for the interactive-class SDK (com.bokecc.sskt.base.doc): a point of a board stroke, as fractions of the page.
package com.bokecc.sskt.base.doc;

public class LinePoint {
    public String drawId;
    public double x;
    public double y;

    public LinePoint(String drawId, double x, double y) {
        this.drawId = drawId;
        this.x = x;
        this.y = y;
    }
}
