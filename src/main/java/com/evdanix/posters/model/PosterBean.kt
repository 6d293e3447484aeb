/*
 * Holds one poster or push record as a mutable Kotlin data class, implementing Serializable so
 * instances can go through Java serialization.
 */
package com.evdanix.posters.model

import java.io.Serializable

/**
 * Only imgUrl is nullable and defaults to null; every other field must be passed. Equality and
 * hashing use all twenty-four vars, so changing one breaks lookups in hash-based collections
 * holding it.
 */
data class PosterBean(
    var content: String,
    var displayTime: String,
    var displayType: Int,
    var expires: Int,
    var endTime: String,
    var id: Int,
    var imgUrl: String?=null,
    var jumpButtonColor: String,
    var jumpButtonFontColor: String,
    var jumpButtonText: String,
    var jumpParam: String,
    var jumpType: Int,
    var loginStatus: Int,
    var positionDisplayType: Int,
    var startTime: String,
    var title: String,
    var topTitle: String,
    var type: Int,
    var message: String,
    var pushMsgTitle: String,
    var pushTime: Long,
    var pushType: Int,
    var appAdManageId: Int,
    var position: Int
):Serializable
