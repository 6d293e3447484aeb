/*
 * Holds a red-packet amount as text and a list of quick-reply strings, with a toString for
 * logging.
 */
package duia.living.sdk.core.model;

import java.util.List;

public class RedpacketReceiveEntity {

    private String amount;
    private List<String> speedyReply;

    public String getAmount() {
        return amount;
    }

    public List<String> getSpeedyReply() {
        return speedyReply;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSpeedyReply(List<String> speedyReply) {
        this.speedyReply = speedyReply;
    }

    /**
     * Uses the label RedpacketReceive, not the class name. The amount prints unquoted, and the
     * list prints through its own toString.
     */
    @Override
    public String toString() {
        return "RedpacketReceive{" +
                "amount=" + amount +
                ", speedyReply=" + speedyReply +
                '}';
    }
}
