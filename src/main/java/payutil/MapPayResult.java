/*
 * Reads the three Alipay keys once, in the constructor; there are no setters, so the values never
 * change afterwards.
 */
package payutil;

import java.util.Map;

/** Alipay result given as a map (resultStatus, result, memo). */
public class MapPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public MapPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing; a missing key gives null
        // the same way.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
