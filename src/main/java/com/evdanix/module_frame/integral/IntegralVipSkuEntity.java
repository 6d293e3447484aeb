package com.evdanix.module_frame.integral;

/**
 * The points-shop VIP offer of a SKU as the points module hands it to the other modules
 * ({@link IntegralExportCallback}); same fields as the points module's own entity.
 */
public class IntegralVipSkuEntity {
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
