/*
 * Wraps a chapter listing together with a server time and a token. Equality and hashing cover all
 * three fields, so two instances with the same time, the same token and equal chapter lists
 * compare equal.
 */
package com.evdanix.cyleria.entity;

import java.util.List;
import java.util.Objects;

/**
 * 课程相关实体
 */

public class ChapterListEntity {

    private long serverTime;
    private String token;
    private List<ChaptersBean> chapters;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and it rejects null because null is never an
        // instance.
        if (!(o instanceof ChapterListEntity)) return false;
        ChapterListEntity that = (ChapterListEntity) o;
        // hashCode below uses the same fields, so equal instances hash alike.
        return serverTime == that.serverTime &&
                Objects.equals(token, that.token) &&
                Objects.equals(chapters, that.chapters);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes serverTime and accepts a null token or null chapters. The chapters
        // part of the hash depends on ChaptersBean.hashCode for each element.
        return Objects.hash(serverTime, token, chapters);
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getToken() {
        return token;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The chapters list prints through the list's toString, which calls ChaptersBean.toString
        // on each element.
        return "ChapterListEntity{" +
                "serverTime=" + serverTime +
                ", token='" + token + '\'' +
                ", chapters=" + chapters +
                '}';
    }
}
