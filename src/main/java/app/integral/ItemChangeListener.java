package app.integral;

/**
 * Callbacks of the SKU picker lists: a SKU chosen, a group clicked (position and its entity).
 */
public interface ItemChangeListener<T> {
    void onSkuSelected(int position, T entity);
    void onGroupClicked(int position,T entity);
}
