// Stand-in for the speech recognition SDK (com.iflytek.cloud.RecognizerResult): recognised text (JSON).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
