/*
 * Holds one banner record read from JSON through Gson, with each field bound to the key in its
 * SerializedName annotation. Only the image address can be read from outside the class. Every
 * other field is private and has no accessor here.
 */
package app.live.model

import com.google.gson.annotations.SerializedName

/**
 * 功能描述 : banner信息
 *
 */
class BannerInfo {
    //标题
    @SerializedName("title")
    private val title: String? = null
    //图片地址
    @SerializedName("image")
    val image: String? = null
    @SerializedName("id")
    private val id = 0
    @SerializedName("order")
    private val order = 0
    //跳转类型
    @SerializedName("type")
    private val type = 0
    //类型内容
    @SerializedName("typeContent")
    private val typeContent: String = ""
    //创建者
    @SerializedName("creator")
    private val creator = 0
    //apptype
    @SerializedName("appType")
    private val appType = 0
    //发布类型
    @SerializedName("publishType")
    private val publishType = 0
    @SerializedName("sku")
    private val sku = 0
    /**
     * createTime, publishTime and endTime are Long, so they can hold JSON numbers beyond the Int
     * range.
     */
    @SerializedName("createTime")
    private val createTime: Long = 0
    @SerializedName("publishTime")
    private val publishTime: Long = 0
    @SerializedName("endTime")
    private val endTime: Long = 0
    @SerializedName("position")
    private val position = 0
}
