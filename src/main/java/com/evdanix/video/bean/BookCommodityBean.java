/*
 * Carries a single list of integers with a getter and setter; the list is null until set.
 */
package com.evdanix.video.bean;

import java.util.List;

public class BookCommodityBean {

    private List<Integer> bookCommodityList;

    public List<Integer> getBookCommodityList() {
        return bookCommodityList;
    }

    public void setBookCommodityList(List<Integer> bookCommodityList) {
        this.bookCommodityList = bookCommodityList;
    }

}
