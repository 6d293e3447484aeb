/*
 * Data holder for the newest notice, with the poster nested as a User; getters and setters do no
 * checks.
 */
package com.evdanix.cyleria.entity;

/**
 * The newest class notice: its id, text, time and the staff member who posted it.
 */
public class NoticeBean {
    private int id;
    private String notice;
    private long createTime;
    /**
     * Null until set, so reading the poster's name needs a null check on getUser() first.
     */
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Who posted the notice.
     */
    public static class User {
        /**
         * The only poster detail kept; it also reads as null when unset.
         */
        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
