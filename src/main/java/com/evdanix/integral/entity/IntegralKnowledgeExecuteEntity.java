/*
 * Serializable container of three lists: discount and vip hold IntegralKnowledgeVip items, and
 * eBook holds IntegralHotBooksEntity items. The getters return the stored lists without null
 * checks, so a missing list reads as null. toString prints all three.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralKnowledgeExecuteEntity implements Serializable{
    public List<IntegralKnowledgeVip> discount;
    public List<IntegralHotBooksEntity> eBook;
    public List<IntegralKnowledgeVip> vip;

    public List<IntegralKnowledgeVip> getDiscount() {
        return discount;
    }

    public List<IntegralKnowledgeVip> getVip() {
        return vip;
    }

    /**
     * The geteBook and seteBook names follow the field's lowercase e.
     */
    public List<IntegralHotBooksEntity> geteBook() {
        return eBook;
    }

    public void setDiscount(List<IntegralKnowledgeVip> discount) {
        this.discount = discount;
    }

    public void setVip(List<IntegralKnowledgeVip> vip) {
        this.vip = vip;
    }

    public void seteBook(List<IntegralHotBooksEntity> eBook) {
        this.eBook = eBook;
    }

    @Override
    public String toString() {
        return "IntegralKnowledgeExecuteEntity{" +
                "eBook=" + eBook +
                ", vip=" + vip +
                ", discount=" + discount +
                '}';
    }
}
