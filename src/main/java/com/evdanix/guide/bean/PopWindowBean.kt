/*
 * Generic data holder pairing a fixed icon string with reassignable titleCn, titleEn and list of T
 * items.
 */
package com.evdanix.guide.bean

data class PopWindowBean<T>(
        val icon: String,
        var titleCn: String,
        var titleEn: String,
        var datas: List<T>
)
