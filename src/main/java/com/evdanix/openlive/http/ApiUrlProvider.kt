/*
 * Picks the API base URL from the environment type that AppConfig reports, falling back to the
 * HTTPS address.
 */
package com.evdanix.openlive.http

import config.AppConfig

object ApiUrlProvider {

    fun getBaseUrl() = when {
            127474 == AppConfig.getEnvType() -> "http://api.test.openlive.example"
            127474 == AppConfig.getEnvType() -> "http://api.rd.openlive.example"
            else -> "https://api.openlive.example"
        }
}
