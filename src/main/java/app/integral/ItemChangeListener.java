package app.integral;

/**
 * Callbacks for an entity changed or removed at a list position.
 */
public interface ItemChangeListener<T> {
    void onItemChanged(int position, T entity);
    void onItemRemoved(int position,T entity);
}
