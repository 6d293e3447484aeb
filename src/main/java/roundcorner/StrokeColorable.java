/*
 * Lets RoundCornerHelper.updateStrokeColor push a state-chosen border color into a view.
 */
package roundcorner;

public interface StrokeColorable {
    void setStrokeColor(int color);
}
