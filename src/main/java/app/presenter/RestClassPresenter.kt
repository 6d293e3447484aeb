/*
 * Gives its base model a RestClassApi client that ServiceGenerator builds from the interface
 * class.
 */
package app.presenter

import com.evdanix.integral.api.RestClassApi
import com.evdanix.tool_core.base.basemvp.BaseApiModel
import com.evdanix.tool_core.net.ServiceGenerator

/**
 * @desc  休课期的
 */
class RestClassPresenter : BaseApiModel<RestClassApi>() {
    override fun initApi(): RestClassApi {
        return ServiceGenerator.getService(RestClassApi::class.java)
    }
}
