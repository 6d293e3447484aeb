package consts;

/** Positions the video player reports with its broadcasts (which entry the user tapped). */
public class PositionConsts {

    /** The poster (ad) entry of the player. */
    public static final String POSITION_POSTER = "poster";
}
