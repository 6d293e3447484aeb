/*
 * Holds one ranking row, with the name, rank and total points all kept as strings, and supports
 * Java serialization.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * 排行相关实体
 */

public class CPARankingEntity implements Serializable {

    /**
     * 姓名
     */
    private String name;
    /**
     * 排名
     */
    private String ranking;
    /**
     * 总积分
     */
    private String totalPoints;

    public String getName() {
        return name;
    }

    public String getRanking() {
        return ranking;
    }

    /**
     * The points come back as stored text, which may be null. Callers that need arithmetic must
     * parse it.
     */
    public String getTotalPoints() {
        return totalPoints;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

}
