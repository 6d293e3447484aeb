package pay.clientZfb.paypost;

import java.io.Serializable;

/** Payment state of an order: {@code payState} 1 when paid, 0 when not. */
public class PayStateEntity implements Serializable {

    private String orderId;
    private int payState;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
