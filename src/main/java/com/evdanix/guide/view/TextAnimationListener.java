/*
 * Callbacks from the letter fade-in text view: one when the fade finishes, one when new text
 * replaces the old.
 */
package com.evdanix.guide.view;

public interface TextAnimationListener{
    void onAnimationEnd();
    void onTextReset();
}
