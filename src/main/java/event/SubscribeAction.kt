package event

/**
 * The booking an open-live row's subscribe button makes; execute answers the result code of
 * live.LivingPermission.checkPermission.
 */
interface SubscribeAction {
    fun execute(): Int
}
