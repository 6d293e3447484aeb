package base

/**
 * Marker of the recite pages' view callbacks (the presenters hand results to a BaseView).
 */
interface BaseView
