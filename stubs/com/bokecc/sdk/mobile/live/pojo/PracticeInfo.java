// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK (the stand-in's teacher side publishes it).
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeInfo {
    private String id = "", publishTime = "";
    private int status, type;
    private boolean answered;
    private java.util.ArrayList<Option> options = new java.util.ArrayList<>();

    public PracticeInfo() {
    }

    /** A running quiz (status 1): type 0 judge, 1 single choice, 2 multiple choice; publishTime "yyyy-MM-dd HH:mm:ss". */
    public PracticeInfo(String id, int type, String publishTime, java.util.List<Option> options) {
        this.id = id;
        this.type = type;
        this.publishTime = publishTime;
        this.status = 1;
        this.options.addAll(options);
    }

    public String getId() { return id; }
    public String getPublishTime() { return publishTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public boolean isAnswered() { return answered; }
    public java.util.ArrayList<Option> getOptions() { return options; }

    public static class Option {
        private String id = "";
        private int index;
        private boolean correct;

        public Option() {
        }

        public Option(String id, int index, boolean correct) {
            this.id = id;
            this.index = index;
            this.correct = correct;
        }

        public String getId() { return id; }
        public int getIndex() { return index; }
        public boolean isCorrect() { return correct; }
    }
}
