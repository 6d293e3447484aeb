package app.holder;

public class ValueHolder<T> {
    private T value;
    private int index;
    /**
     * Static, so it is shared by all holders regardless of type argument.
     */
    public static int instanceCount;

    public T getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
