/*
 * Callback made when the item at a position has been updated, with that position and its entity.
 */
package app.integral;

public interface ItemUpdateListener<T> {
    void onItemUpdated(int position,T entity);
}
