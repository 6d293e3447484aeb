/*
 * Groups the titles of one big title type, together with the type's name, total score, judge
 * string, module int and its list of TitleEntity items. PaperEntity keeps a list of these groups,
 * and each group's titles may in turn hold child titles. The sample above shows one group holding
 * a single title with its options and points.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

public class TitleTypeEntity {

    /**
     * bigTitleType : 100
     * typeName : 单项选择题
     * titles : [{"createTime":1475563927000,"score":1,"frequency":866,"hadMarked":0,"hadCollected":0,"isRemove":false,"desAudio":"cd17e134abc1f08576b",
     *                                                                   "didTime":"1620","diffcultyLevel":0,"doCount":1708,"errorCount":250,"rightCount":1458,"titleId":110107,"des":"M公司是一家刚进入 市场的新创企业，公司的现金流入量来源于债务筹资和权益筹资，现金流出用来支付产品进入市场参与竞争而发生的市场开拓费用。该公司的融资活动属于（　）。",
     *                                                                   "childTitles":[],"answers":["A"],"audioArr":[{"id":1336,"titleId":110107,"audioUrl":"0508cc90c6aae396a61","audioType":2}],"videoArr":[],"options":[{"optionContent":"E","sortStr":"3،3"}],"points":[{"id":10312,"examYear":2014,"importence":4,"frequence":5,"epName":"产品研发","childrenPoints":[]}],"status":1}]
     * totalScore : 0
     */

    private long bigTitleType;
    private String typeName;
    /**
     * totalScore is stored (0 in the sample), not summed from the titles' scores, so it can differ
     * from their total.
     */
    private double totalScore;
    /**
     * TitleEntity also has a tiJudge field. The two are set independently, and nothing copies one
     * to the other.
     */
    private String tiJudge;

    /**
     * 模块判断
     */
    private int typeModel;

    /**
     * createTime : 1475563927000
     * score : 1
     * frequency : 866
     * hadMarked : 0
     * hadCollected : 0
     * isRemove : false
     * desAudio : cd17e134abc1f08576b
     * didTime : 1620
     * diffcultyLevel : 0
     * doCount : 1708
     * errorCount : 250
     * rightCount : 1458
     * titleId : 110107
     * des : M公司是一家刚进入 市场的新创企业，公司的现金流入量来源于债务筹资和权益筹资，现金流出用来支付产品进入市场参与竞争而发生的市场开拓费用。该公司的融资活动属于（　）。
     * childTitles : []
     * answers : ["A"]
     * audioArr : [{"id":1336,"titleId":110107,"audioUrl":"0508cc90c6aae396a61","audioType":2}]
     * videoArr : []
     * options : [{"optionContent":"E","sortStr":"3،3"}]
     * points : [{"id":10312,"examYear":2014,"importence":4,"frequence":5,"epName":"产品研发","childrenPoints":[]}]
     * status : 1
     */

    private List<TitleEntity> titles;

    /**
     * bigTitleType is a long, 100 in the sample, and is returned without any mapping to typeName.
     */
    public long getBigTitleType() {
        return bigTitleType;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    /**
     * This returns the stored list itself, so a title added through it joins this group directly.
     */
    public List<TitleEntity> getTitles() {
        return titles;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBigTitleType(long bigTitleType) {
        this.bigTitleType = bigTitleType;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
