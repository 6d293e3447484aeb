/*
 * Declares one callback that passes no data and returns nothing, so implementers must fetch any
 * data themselves.
 */
package duia.living.sdk.core.floatwindow.impl.next

interface ReadyTheNextDataListener {

    fun theNextData()

}
