/*
 * Holds one chat response from the server. startTime is parsed as a long and subtracted from each
 * message time that is not earlier than it, and list carries the messages themselves.
 */
package duia.living.sdk.record.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GenseeChatMessage implements Serializable {
    private String startTime;
    private String endTime;
    private ArrayList<VodChatMessage> list;
    public String getEndTime() {
        return endTime;
    }

    public ArrayList<VodChatMessage> getList() {
        return list;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setList(ArrayList<VodChatMessage> list) {
        this.list = list;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


}
