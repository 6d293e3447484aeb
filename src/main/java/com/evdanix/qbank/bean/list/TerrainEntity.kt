/*
 * Holds a city code, an optional city name that starts as null, and a selection flag, each read
 * and written through plain accessors.
 */
package com.evdanix.qbank.bean.list

class TerrainEntity {
    var cityCode: Int = 0
    private var cityName: String? = null
    private var isSelecte: Boolean = false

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
