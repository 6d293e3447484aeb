package app.login

import app.presenter.RestClassPresenter
import app.view.IReplaceWx
import com.evdanix.tool_core.base.basemvp.BasePresenter

class WxReplacePresenter(iReplaceWx: IReplaceWx) :
    BasePresenter<RestClassPresenter, IReplaceWx>(iReplaceWx) {
    override fun createModel(): RestClassPresenter {
        return RestClassPresenter()
    }
}
