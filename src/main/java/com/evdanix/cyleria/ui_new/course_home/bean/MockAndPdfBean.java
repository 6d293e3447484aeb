/*
 * Pairs a mock exam bean with a handout bean and a show-more flag, all replaceable through setters
 * without checks.
 */
package com.evdanix.cyleria.ui_new.course_home.bean;

import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.textdown.TextDownBean;

public class MockAndPdfBean {
    private MockExamBean mockExamBean;
    private TextDownBean textDownBean;
    private  boolean isShowMore;

    public MockAndPdfBean(MockExamBean mockExamBean,TextDownBean textDownBean , boolean isShowMore) {
        this.mockExamBean = mockExamBean;
        this.textDownBean = textDownBean;
        this.isShowMore = isShowMore;

    }

    /**
     * This constructor leaves textDownBean null, so callers of getTextDownBean must handle null
     * for objects built this way until setTextDownBean is called.
     */
    public MockAndPdfBean(MockExamBean mockExamBean, boolean isShowMore) {
        this.mockExamBean = mockExamBean;
        this.isShowMore = isShowMore;

    }

    public MockExamBean getMockExamBean() {
        return mockExamBean;
    }

    public TextDownBean getTextDownBean() {
        return textDownBean;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setMockExamBean(MockExamBean mockExamBean) {
        this.mockExamBean = mockExamBean;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setTextDownBean(TextDownBean textDownBean) {
        this.textDownBean = textDownBean;
    }
}
