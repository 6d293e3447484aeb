package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCUser` (a user in the interactive class room (raised hand, group member)). The SDK and its real-time
 * video libraries are not available; the SDK's own callback sources in src/main/java name this type.
 */
public class CCUser {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
