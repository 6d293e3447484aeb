/*
 * Holds answer statistics for one item: a count, an accuracy kept as text, and a per-option map of
 * head counts.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;
import java.util.Map;

public class VodSTKInfoEntity implements Serializable {
    private int count;
    private String accuracy;
    // key为选项序号，value为当前选项的人数
    private Map<String, Integer> optionsInfo;


    public String getAccuracy() {
        return accuracy;
    }

    public int getCount() {
        return count;
    }

    /**
     * Keys are option numbers as strings, such as "1". Map.get returns null for an option missing
     * from the map, and unboxing that null into an int throws a NullPointerException.
     */
    public Map<String, Integer> getOptionsInfo() {
        return optionsInfo;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOptionsInfo(Map<String, Integer> optionsInfo) {
        this.optionsInfo = optionsInfo;
    }

    @Override
    public String toString() {
        return "VodSTKInfoEntity{" +
                "count=" + count +
                ", accuracy='" + accuracy + '\'' +
                ", optionsInfo=" + optionsInfo +
                '}';
    }
}
