package com.evdanix.guide.bean

/**
 * The new-user guide set (appBack/guideline): its pop-up options.
 */
class GuideInfoBean {

    /**
     * One option of a guide pop-up: the text shown and its picture address.
     */
    class GuidePopOptionBean(@JvmField var text: String = "", @JvmField var url: String = "") : ItemTextInterface {

        override fun getText(): String = text

        override fun getUrl(): String = url
    }
}
