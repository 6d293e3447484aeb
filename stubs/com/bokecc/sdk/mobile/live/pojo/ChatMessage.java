// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK (the stand-in fills it for the room's chat and the teacher's messages).
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
    private String message = "", userId = "", userRole = "", groupId = "", userName = "", userCustomMark = "", avatar = "", time = "";
    public ChatMessage() {
    }

    public ChatMessage(String userId, String userName, String message) {
        this.userId = userId;
        this.userName = userName;
        this.message = message;
        this.userRole = "student";
        this.time = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /** A message of the given role (the teacher's messages come as "teacher"). */
    public ChatMessage(String userId, String userName, String message, String userRole) {
        this(userId, userName, message);
        this.userRole = userRole;
    }

    public String getMessage() { return message; }
    public String getUserId() { return userId; }
    public String getUserRole() { return userRole; }
    public String getGroupId() { return groupId; }
    public String getUserName() { return userName; }
    public String getUserCustomMark() { return userCustomMark; }
    public String getAvatar() { return avatar; }
    public String getTime() { return time; }
}
