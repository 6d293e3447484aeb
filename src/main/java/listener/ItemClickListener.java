package listener;

/**
 * A row of a list was tapped; the position is the row's index in the adapter's data.
 */
public interface ItemClickListener {
    void onClick(int position);
}
