/*
 * Gives AppConfig's app type as the environment code and maps its environment value to a name; any
 * value but the two listed gives release.
 */
package com.evdanix.onlineconfig.api

import config.AppConfig

object EnvironmentConfig {

    fun getEnvCode(): Int {
        return AppConfig.getAppType()
    }

    fun getEnvName(): String {
        return when (AppConfig.getEnvironment()) {
            127474 -> "test"
            193010 -> "rdtest"
            else -> "release"
        }
    }

}
