/*
 * Actions a presenter can ask of its view: show a message, move to the next step or finish the
 * activity.
 */
package ai.classes.presenter;

public interface ViewActions {
    void showMessage(String msg);

    void showNextStep();

    void finishActivity();
}
