/*
 * A serializable holder for one activity's fields, filled and read only through plain getters and
 * setters with no checks or conversion.
 */
package app.activity;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    /**
     * Kept as a raw int; the shown code assigns its values no meaning.
     */
    private int actionStatus;
    private String activityPic;
    private int addressMark;
    /**
     * Start and end dates are stored as strings exactly as set; nothing here parses or compares
     * them.
     */
    private String endDate;
    private int id;
    /**
     * Defaults to 0 until setPartakeNum is called, like every int field here.
     */
    private int partakeNum;
    private String startDate;
    private String title;

    public int getActionStatus() {
        return this.actionStatus;
    }

    public String getActivityPic() {
        return this.activityPic;
    }

    public int getAddressMark() {
        return this.addressMark;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public int getId() {
        return this.id;
    }

    public int getPartakeNum() {
        return this.partakeNum;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setActivityPic(String str) {
        this.activityPic = str;
    }

    public void setAddressMark(int addressMark) {
        this.addressMark = addressMark;
    }

    public void setEndDate(String str) {
        this.endDate = str;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPartakeNum(int partakeNum) {
        this.partakeNum = partakeNum;
    }

    public void setStartDate(String str) {
        this.startDate = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

}
