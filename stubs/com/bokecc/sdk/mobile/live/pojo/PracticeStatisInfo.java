// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeStatisInfo {
    private String id = "";
    private int status, answerPersonNum, correctPersonNum;
    private java.util.ArrayList<OptionStatis> optionStatis = new java.util.ArrayList<>();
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
        public String getOptionId() { return optionId; }
        public int getIndex() { return index; }
        public int getCount() { return count; }
        public boolean isCorrect() { return correct; }
        public String getPercent() { return percent; }
    }
}
