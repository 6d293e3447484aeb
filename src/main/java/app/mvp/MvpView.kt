package app.mvp

/**
 * The view side of [MvpPresenter]: a presenter attaches one and drops it on detach.
 */
interface MvpView
