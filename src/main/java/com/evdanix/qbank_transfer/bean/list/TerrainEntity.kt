/*
 * Holds a city's name, code and selection flag behind plain getters and setters; the name stays
 * null until it is set.
 */
package com.evdanix.qbank_transfer.bean.list

class TerrainEntity {
    private var cityName: String? = null
    var cityCode = 0
    private var isSelecte = false

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }
}
