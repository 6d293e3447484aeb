package duia.living.sdk.core.menu;

/**
 * Events of {@link AllAngleExpandableButton}: a sub button was clicked (its index in the button
 * list; 0 is the main button), the menu opened or closed.
 */
public interface ButtonEventListener {

    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
