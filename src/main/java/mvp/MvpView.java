package mvp;

/**
 * The view of a login screen's presenter (passed to {@code createPresenter(MvpView)}).
 */
public interface MvpView {
}
