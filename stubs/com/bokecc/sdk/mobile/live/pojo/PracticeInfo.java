// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeInfo {
    private String id = "", publishTime = "";
    private int status, type;
    private boolean answered;
    private java.util.ArrayList<Option> options = new java.util.ArrayList<>();
    public String getId() { return id; }
    public String getPublishTime() { return publishTime; }
    public int getStatus() { return status; }
    public int getType() { return type; }
    public boolean isAnswered() { return answered; }
    public java.util.ArrayList<Option> getOptions() { return options; }

    public static class Option {
        private String id = "";
        private int index;
        private boolean correct;
        public String getId() { return id; }
        public int getIndex() { return index; }
        public boolean isCorrect() { return correct; }
    }
}
