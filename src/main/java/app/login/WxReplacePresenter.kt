/*
 * Presenter for a ReplaceWxView whose model is a new RestClassPresenter created in createModel.
 */
package app.login

import app.presenter.RestClassPresenter
import contract.ReplaceWxView
import com.evdanix.tool_core.base.basemvp.BasePresenter

class WxReplacePresenter(iReplaceWx: ReplaceWxView) :
    BasePresenter<RestClassPresenter, ReplaceWxView>(iReplaceWx) {
    override fun createModel(): RestClassPresenter {
        return RestClassPresenter()
    }
}
