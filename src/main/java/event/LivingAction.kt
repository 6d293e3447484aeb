package event

/**
 * The jump an open-live list row makes when tapped; an OpenLiveClickCallback may run it or take the
 * tap over.
 */
interface LivingAction {
    fun execute()
}
