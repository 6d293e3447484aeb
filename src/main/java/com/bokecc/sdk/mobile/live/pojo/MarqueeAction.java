/*
 * Builds one marquee animation step from a JSON object: a duration plus optional start and end
 * states, each parsed into a MarqueeActionBean. Fields stay mutable through setters after
 * construction. The class is Serializable, which works for whole objects because MarqueeActionBean
 * is Serializable too.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarqueeAction implements Serializable {

    private int duration;
    private MarqueeActionBean start;
    private MarqueeActionBean end;

    public MarqueeAction(JSONObject jsonObject) throws JSONException {
        // A missing duration becomes 0, but a present value that cannot be read as an int makes
        // getInt throw JSONException.
        this.duration = jsonObject.has("duration") ? jsonObject.getInt("duration") : 0;

        // An absent start or end leaves that field null, so callers of getStart and getEnd must
        // check for null.
        if (jsonObject.has("start")) {
            this.start = new MarqueeActionBean(jsonObject.getJSONObject("start"));
        } else {
            this.start = null;
        }

        if (jsonObject.has("end")) {
            this.end = new MarqueeActionBean(jsonObject.getJSONObject("end"));
        } else {
            this.end = null;
        }
    }

    public int getDuration() {
        return duration;
    }

    public MarqueeActionBean getEnd() {
        return end;
    }

    public MarqueeActionBean getStart() {
        return start;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(MarqueeActionBean end) {
        this.end = end;
    }

    public void setStart(MarqueeActionBean start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "MarqueeAction{" +
                "duration=" + duration +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
