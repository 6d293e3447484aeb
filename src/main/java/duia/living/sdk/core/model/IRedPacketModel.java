package duia.living.sdk.core.model;

import java.util.ArrayList;

import duia.living.sdk.core.net.LivingMVPModelCallbacks;

/**
 * Red packet requests: winners of a packet, the room's packet state, grabbing a packet.
 */
public interface IRedPacketModel {
    void getRecordDetail(String redpacketRecordId, String userId,
                         LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>> callbacks);

    void getRedpacketStatus(String roomId, LivingMVPModelCallbacks<RedpacketStatusEntity> callbacks);

    void receiveRedpack(String userName, long exportMode, String redpacketId, int type, int num, String token,
                        String remark, LivingMVPModelCallbacks<RedpacketReceiveEntity> callbacks);
}
