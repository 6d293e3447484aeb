package com.evdanix.guide.bean;

/**
 * The guide's option set: the options the user picks from.
 */
public class GuideTotalBean {

    /**
     * One option: the text shown.
     */
    public static class OptionsBean {
        private String option;

        public String getOption() {
            return option;
        }
    }
}
