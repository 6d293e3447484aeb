package com.evdanix.cyleria.entity;

/**
 * One row of the score ranking shared from the query-result page: rank, name and two subject scores.
 */
public class RankingEntity {
    private String ranking;
    private String name;
    private double economic;
    private double account;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getEconomic() {
        return economic;
    }

    public void setEconomic(double economic) {
        this.economic = economic;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }
}
