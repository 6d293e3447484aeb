// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.hongbao;

/** One grab of a red packet. */
public class GrabInfo {
    private long userId;
    private String userName;
    private int money;
    private int grabTime;
    private boolean best;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public int getGrabTime() { return grabTime; }
    public void setGrabTime(int grabTime) { this.grabTime = grabTime; }
    public boolean isBest() { return best; }
    public void setBest(boolean best) { this.best = best; }
}
