package app.tab;

/**
 * Follows a tab strip's pager while it scrolls (position of the left page, fraction of the way to
 * the next one, offset in pixels), so that tabs can be resized or faded between two pages.
 */
public interface TabPageListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
