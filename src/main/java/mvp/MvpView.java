package mvp;

/** Marker of a screen that a presenter drives (passed to {@code createPresenter}). */
public interface MvpView {
}
