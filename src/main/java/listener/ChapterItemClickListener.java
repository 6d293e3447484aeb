package listener;

/**
 * A chapter (or special-list) row was tapped.
 */
public interface ChapterItemClickListener {
    void onItemClick(Long chapterId, int position);
}
