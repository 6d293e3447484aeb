/*
 * A singleton function object that returns a new RedpacketPresenter on each invoke, usable
 * wherever a () -> RedpacketPresenter is expected.
 */
package duia.living.sdk.core.dialog

import duia.living.sdk.core.presenter.RedpacketPresenter

internal object RedPacketPresenterFactory : () -> RedpacketPresenter {
    override fun invoke(): RedpacketPresenter {
        return RedpacketPresenter()
    }
}
