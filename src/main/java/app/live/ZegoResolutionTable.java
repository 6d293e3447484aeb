package app.live;

/**
 * Capture sizes (portrait width and height) by index: 0 = 720p, 1 = 480p, 2 = 240p, 3 = 1080p.
 */
public class ZegoResolutionTable {

    public static final int[] widths = {720, 480, 240, 1080};
    public static final int[] heights = {1280, 640, 320, 1920};
}
