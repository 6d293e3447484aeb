/*
 * Pixel sizes converted once from dp through DensityUtil when the class loads; several constants
 * share a dp value.
 */
package dimens;

import util.DensityUtil;

public class Dimens {
    public final static int dimenA = DensityUtil.dpToPx(5);
    public final static int dimenB = DensityUtil.dpToPx(7);
    public final static int dimenC = DensityUtil.dpToPx(5);
    public final static int dimenD = DensityUtil.dpToPx(5);
    public final static int dimenE = DensityUtil.dpToPx(3);
    public final static int dimenF = DensityUtil.dpToPx(3);
}
