/*
 * Parses one marquee state from a JSON object: an x position, a y position and an alpha, with each
 * absent key defaulting to 0. Values are stored as doubles without any range check, so negative
 * values or values above 1 are kept exactly as the JSON gives them.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarqueeActionBean implements Serializable {

    private double xpos;
    private double ypos;
    private double alpha;

    public MarqueeActionBean(JSONObject jsonObject) throws JSONException {
        // getDouble throws JSONException when a key exists but is not numeric, so only a missing
        // key falls back to 0.
        if (jsonObject.has("xpos")) {
            this.xpos = jsonObject.getDouble("xpos");
        } else {
            this.xpos = 0f;
        }

        if (jsonObject.has("ypos")) {
            this.ypos = jsonObject.getDouble("ypos");
        } else {
            this.ypos = 0f;
        }

        if (jsonObject.has("alpha")) {
            this.alpha = jsonObject.getDouble("alpha");
        } else {
            this.alpha = 0f;
        }
    }

    public double getAlpha() {
        return alpha;
    }

    public double getXpos() {
        return xpos;
    }

    public double getYpos() {
        return ypos;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setXpos(double xpos) {
        this.xpos = xpos;
    }

    public void setYpos(double ypos) {
        this.ypos = ypos;
    }

    @Override
    public String toString() {
        return "MarqueeActionBean{" +
                "xpos=" + xpos +
                ", ypos=" + ypos +
                ", alpha=" + alpha +
                '}';
    }
}
