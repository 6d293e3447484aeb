/*
 * Character span that replaces only the alpha of the text paint's color, so the characters it
 * covers can fade.
 */
package com.evdanix.guide.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

class AlphaCharacterStyle extends CharacterStyle implements UpdateAppearance {
    private float alpha = 0.0F;

    public AlphaCharacterStyle() {
    }

    public void setAlpha(float alpha) {
        this.alpha = Math.max(Math.min(alpha, 1.0F), 0.0F);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Keeps the paint's 24 RGB bits and sets alpha to alpha*255 truncated, so 0.5 gives 127
        // and the initial 0 hides the character.
        int color = tp.getColor() & 16777215 | (int) (this.alpha * 255.0F) << 24;
        tp.setColor(color);
    }
}
