/*
 * Groups several option lists, each a list of code and text pairs, and defines int constants that
 * tag option categories. The MapJsonType annotation has source retention, so it exists only in
 * source and has no effect at run time. Each list is stored and returned as the same reference
 * without copying, and toString prints every list through the nested Bean's toString.
 */
package com.evdanix.tool_core.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MapJsonEntity {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MapJsonType{}
    /**
     * The values run from 12033 to 12041 and then from 12048 to 12052. Keep new constants
     * distinct, since nothing here checks for duplicates.
     */
    public static final int EDU = 12033;
    public static final int SALARY = 12034;
    public static final int COMSIZE = 12035;
    public static final int DEVLEVEL = 12036;
    public static final int WORKLIFE = 12037;
    public static final int WORKSTATUS = 12038;
    public static final int MARRIAGESTATUS = 12039;
    public static final int BASICS = 12040;
    public static final int SEX = 12041;
    public static final int CITY = 12048;
    public static final int TIME_TWO= 12049;
    public static final int TIME_THREE = 12050;
    public static final int JOB = 12051;
    public static final int RECOMMEND = 12052;

    /**
     * Unset lists are null, not empty, and the getters return that null, so callers must check
     * before iterating.
     */
    private List<Bean> edu;
    private List<Bean> salary;
    private List<Bean> comSize;
    private List<Bean> devLevel;
    private List<Bean> workLife;
    private List<Bean> workStatus;
    private List<Bean> marriageStatus;
    private List<Bean> basics;

    public List<Bean> getBasics() {
        return basics;
    }

    public List<Bean> getComSize() {
        return comSize;
    }

    public List<Bean> getDevLevel() {
        return devLevel;
    }

    public List<Bean> getEdu() {
        return edu;
    }

    public List<Bean> getMarriageStatus() {
        return marriageStatus;
    }

    public List<Bean> getSalary() {
        return salary;
    }

    public List<Bean> getWorkLife() {
        return workLife;
    }

    public List<Bean> getWorkStatus() {
        return workStatus;
    }

    public void setBasics(List<Bean> basics) {
        this.basics = basics;
    }

    public void setComSize(List<Bean> comSize) {
        this.comSize = comSize;
    }

    public void setDevLevel(List<Bean> devLevel) {
        this.devLevel = devLevel;
    }

    public void setEdu(List<Bean> edu) {
        this.edu = edu;
    }

    public void setMarriageStatus(List<Bean> marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public void setSalary(List<Bean> salary) {
        this.salary = salary;
    }

    public void setWorkLife(List<Bean> workLife) {
        this.workLife = workLife;
    }

    public void setWorkStatus(List<Bean> workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public String toString() {
        return "MapJsonEntity{" +
                "edu=" + edu +
                ", salary=" + salary +
                ", comSize=" + comSize +
                ", devLevel=" + devLevel +
                ", workLife=" + workLife +
                ", workStatus=" + workStatus +
                ", marriageStatus=" + marriageStatus +
                ", basics=" + basics +
                '}';
    }

    /**
     * Bean is an inner, non-static class, so each instance is tied to an enclosing MapJsonEntity
     * and cannot be created with a plain new Bean() outside one.
     */
    public class Bean {

        /**
         * code defaults to 0 and content to null; toString prints both, with content in quotes.
         */
        private int code;
        private String content;

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "code=" + code +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
