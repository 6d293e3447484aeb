package dimens;

import util.DensityUtil;

/**
 * Pixel sizes are computed once, when the class is first loaded, so the application context must
 * already be available before any of these fields is read.
 */
public class Dimens {
    public final static int dimenA = (int) DensityUtil.dpToPx(5);
    public final static int dimenB = (int)DensityUtil.dpToPx(7);
    public final static int dimenC = (int) DensityUtil.dpToPx(5);
    public final static int dimenD = (int) DensityUtil.dpToPx(5);
    public final static int dimenE = (int) DensityUtil.dpToPx(3);
    public final static int dimenF = (int) DensityUtil.dpToPx(3);
}
