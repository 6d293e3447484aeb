package app.holder;

public class ValueHolder<T> {
    private T value;
    private int index;
    /**
     * Static, so it is shared by all holders regardless of type argument.
     */
    public static int instanceCount;
    /**
     * The index the server gives a successful answer.
     */
    public static final int SUCCESS_INDEX = 0;

    public T getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
