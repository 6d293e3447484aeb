// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.hongbao;

/** One grab of the signed-in user, with the red packet it came from. */
public class UserGrabInfo extends GrabInfo {
    private String hongbaoId;

    public String getHongbaoId() { return hongbaoId; }
    public void setHongbaoId(String hongbaoId) { this.hongbaoId = hongbaoId; }
}
