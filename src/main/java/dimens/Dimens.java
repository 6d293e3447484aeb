package dimens;

import app.util2.AppContextHolder;

/**
 * Pixel sizes are computed once, when the class is first loaded, so the application context must
 * already be available before any of these fields is read.
 */
public class Dimens {
    public final static int dimenA = (int) AppContextHolder.dpToPx(5);
    public final static int dimenB = (int)AppContextHolder.dpToPx(7);
    public final static int dimenC = (int) AppContextHolder.dpToPx(5);
    public final static int dimenD = (int) AppContextHolder.dpToPx(5);
    public final static int dimenE = (int) AppContextHolder.dpToPx(3);
    public final static int dimenF = (int) AppContextHolder.dpToPx(3);
}
