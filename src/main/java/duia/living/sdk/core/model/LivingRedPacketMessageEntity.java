/*
 * Holds the three identifiers of a red packet message as strings, with no validation.
 */
package duia.living.sdk.core.model;

/**
 * <p>红包类</p>
 */
public class LivingRedPacketMessageEntity {
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    String uid;
    String roomId;
    /**
     * The accessors and toString label this redpacketRecordId, while the field itself is
     * redpackRecordId; code that maps by field name sees the latter.
     */
    String redpackRecordId;

    public LivingRedPacketMessageEntity() {
    }

    public String getRedpacketRecordId() {
        return redpackRecordId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUid() {
        return uid;
    }

    public void setRedpacketRecordId(String redpackRecordId) {
        this.redpackRecordId = redpackRecordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "LivingRedPacketMessageEntity{" +
                "uid='" + uid + '\'' +
                ", roomId='" + roomId + '\'' +
                ", redpacketRecordId='" + redpackRecordId + '\'' +
                '}';
    }
}
