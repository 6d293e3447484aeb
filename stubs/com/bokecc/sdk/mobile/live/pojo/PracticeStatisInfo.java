// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK (the stand-in room counts it).
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeStatisInfo {
    private String id = "";
    private int status, answerPersonNum, correctPersonNum;
    private java.util.ArrayList<OptionStatis> optionStatis = new java.util.ArrayList<>();

    public PracticeStatisInfo() {
    }

    public PracticeStatisInfo(String id, int status, int answerPersonNum, int correctPersonNum, java.util.List<OptionStatis> optionStatis) {
        this.id = id;
        this.status = status;
        this.answerPersonNum = answerPersonNum;
        this.correctPersonNum = correctPersonNum;
        this.optionStatis.addAll(optionStatis);
    }

    public String getId() { return id; }
    public int getStatus() { return status; }
    public int getAnswerPersonNum() { return answerPersonNum; }
    public int getCorrectPersonNum() { return correctPersonNum; }
    public java.util.ArrayList<OptionStatis> getOptionStatis() { return optionStatis; }

    public static class OptionStatis {
        private String optionId = "";
        private int index, count;
        private boolean correct;
        private String percent = "0%";

        public OptionStatis() {
        }

        public OptionStatis(String optionId, int index, int count, boolean correct, String percent) {
            this.optionId = optionId;
            this.index = index;
            this.count = count;
            this.correct = correct;
            this.percent = percent;
        }

        public String getOptionId() { return optionId; }
        public int getIndex() { return index; }
        public int getCount() { return count; }
        public boolean isCorrect() { return correct; }
        public String getPercent() { return percent; }
    }
}
