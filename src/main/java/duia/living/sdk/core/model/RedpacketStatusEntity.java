/*
 * Pairs a red-packet id with an int status. Both fields are package-private, so classes in this
 * package can read them directly.
 */
package duia.living.sdk.core.model;

public class RedpacketStatusEntity {

    String redPackId;
    int status; //1:未领取; 2:已领取; 3:已过期

    public String getRedPackId() {
        return redPackId;
    }

    public int getStatus() {
        return status;
    }

    public void setRedPackId(String redPackId) {
        this.redPackId = redPackId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
