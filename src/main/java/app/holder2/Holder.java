/*
 * Pairs an arbitrary value with an integer index; only the value is readable.
 */
package app.holder2;

public class Holder {
    private Object value;
    private int index;

    public Holder(Object value, int index) {
        this.value = value;
        this.index = index;
    }

    public Object getValue() {
        return value;
    }

}
