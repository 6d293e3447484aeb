package com.evdanix.integral.entity;

/**
 * The points-shop offer of VIP for a SKU ({@code getVipBySkuAndTime}): the commodity id to exchange
 * and its price in points.
 */
public class IntegraVipSkuEntity {
    private Long id;
    private Integer money;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }
}
