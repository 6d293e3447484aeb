package duia.living.sdk.core.model;

/**
 * One winner of a red packet: name, avatar and amount.
 */
public class RedpacketRecordDetailEntity {
    private String userName;
    private String picUrl;
    private String amount;

    public String getUserName() {
        return userName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAmount() {
        return amount;
    }
}
