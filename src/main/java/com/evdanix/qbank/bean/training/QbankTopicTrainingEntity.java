package com.evdanix.qbank.bean.training;

import java.util.ArrayList;

/**
 * Smart paper assembly (subject/titleTypes): the question types a user can pick and how many
 * assembled papers the user has done so far.
 */
public class QbankTopicTrainingEntity {

    private int doCount;
    private ArrayList<TitleTypesBean> titleTypes = new ArrayList<>();

    public int getDoCount() {
        return doCount;
    }

    public ArrayList<TitleTypesBean> getTitleTypes() {
        return titleTypes;
    }

    public static class TitleTypesBean {
        private long bigTitleType;
        private String typeName;

        public long getBigTitleType() {
            return bigTitleType;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
