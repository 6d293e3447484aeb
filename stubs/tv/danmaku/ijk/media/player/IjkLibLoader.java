// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkLibLoader).
package tv.danmaku.ijk.media.player;

/**
 * Loads one native library by name.
 */
public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
