package news;

/**
 * Screen of one news item; its presenter only reports the item read and asks nothing of it.
 */
public interface NewsDetailView {
}
