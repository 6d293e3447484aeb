/*
 * Wraps a single int value that is fixed at construction.
 */
package app.showpolicy;

public class ResultCode {
    private int value;

    public ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
