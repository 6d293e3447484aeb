// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.routine;

public class UserInfo {
    private long userId;
    private String name;

    public UserInfo() {
    }

    public UserInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() { return userId; }

    public String getName() { return name; }

    @Override
    public String toString() { return "UserInfo{userId=" + userId + ", name=" + name + "}"; }
}
