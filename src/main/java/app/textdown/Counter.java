/*
 * Holds one int count; TextDownManager posts it on EventBus carrying a task type.
 */
package app.textdown;

public class Counter {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
