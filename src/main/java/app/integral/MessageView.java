/*
 * Single callback through which a screen displays a message string.
 */
package app.integral;

public interface MessageView {
    void showMessage(String message);
}
