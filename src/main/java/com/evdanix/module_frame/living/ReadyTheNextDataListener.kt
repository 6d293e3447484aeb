/*
 * Single-method callback handing over an APPLivingVodBean with an APPReflect.TheNextDataState
 * value.
 */
package com.evdanix.module_frame.living

interface ReadyTheNextDataListener {

    fun theNextData(nextLivingVodBean: APPLivingVodBean, autoTheNext: APPReflect.TheNextDataState)

}
