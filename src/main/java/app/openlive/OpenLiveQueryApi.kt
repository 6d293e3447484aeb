/*
 * Declares three queries that each deliver a list of OpenLive items through a ResultCallback.
 */
package app.openlive

import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.ResultCallback

interface OpenLiveQueryApi {
    fun findRecent(callback: ResultCallback<List<OpenLive>>)

    fun findRecord(callback: ResultCallback<List<OpenLive>>)

    fun findToday(callback: ResultCallback<List<OpenLive>>)
}
