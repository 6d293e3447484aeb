package event;

/**
 * Posted when the new-user welfare picture is tapped: the customer-service id to open a chat with.
 */
public class NewUserWelfareEvent {

    public final String xiaoNengId;

    public NewUserWelfareEvent(String xiaoNengId) {
        this.xiaoNengId = xiaoNengId;
    }
}
