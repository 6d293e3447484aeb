/*
 * Holds one share-content record (ids, titles, content text and links) as mutable fields;
 * Serializable lets it pass through Java object serialization.
 */
package com.evdanix.posters.model

import java.io.Serializable

data class ShareContentBean(
    var id: Int,
    var appId: Int,
    var skuId: Int,
    var shareTypeId: Int,
    var txTitle: String,
    var txContent: String,
    var txLink: String,
    var weiboLink: String,
    var weiboContent: String,
    var shareTypeName: String,
    var userOriLink: Int
) : Serializable
