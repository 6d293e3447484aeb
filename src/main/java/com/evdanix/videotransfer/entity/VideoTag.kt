/*
 * Holds shared constants in the companion of an interface: integer codes that tag actions or
 * destinations, string keys for values carried alongside them, and small integer flags such as the
 * cache location. Code reads them as VideoTag.name, so changing a value changes it for every place
 * that compares or stores it.
 */
package com.evdanix.videotransfer.entity

/**
 * 类描述:视频穿梭机Tag
 */
interface VideoTag {
    /**
     * Each const val is a compile-time constant that is inlined at its use sites, so code reading
     * it must be recompiled after a value changes.
     */
    companion object {

        const val goListActivity = 0
        const val goPlayActivity = 1

        const val goXiaoNengOrQQfromstudy = 2
        const val goXiaoNengOrQQfromvideo = 5//联系客服所有场景
        const val goShare = 3
        const val goBaoban = 4
        const val goMember = 5
        const val goVIPfromvideo = 6

        const val goAdBanner = 7
        const val goAdID = 8
        const val goWeixin = 9

        const val register = 10
        const val goCommoditydetails = 10
        const val goXiaoNengorQQfromgoodsdetail = 11
        const val goXiaoNengorQQfromgoodsList = 12

        const val goBookSuccess = 13
        const val goLoginPop = 14

        const val videoWatchTIme = 15

        /**
         * 公开课预约试听统计跳转
         */
        const val goAdBook = 16
        const val goAdVip = 17
        const val goAdBookVip = 18
        const val goOther = 19


        const val goFocusOnLearningPlanner = 20
        const val queryIsFocusOnLearningPlanner = 21

        /**
         * These are string keys, not codes, and the text of a key can differ from its property
         * name, as with watchTime.
         */
        const val courseId="courseId"
        const val videoName="videoName"
        const val watchTime="videoWatchTIme"
        const val videoPicUrl="videoPicUrl"
        const val chapterName="chapterName"

        const val goLogin = 1
        const val adclassify="adclassify"
        const val adbannerUrl="adbannerUrl"

        const val shareTitle="shareTitle"
        const val shareContent="shareContent"
        const val shareIcon="shareIcon"
        /**
         * The key text is "otherUrl", so lookups must use this constant and not the property name.
         */
        const val shareUrl="otherUrl"
        const val weiboContent="weiboContent"
        const val weiboUrl="weiboUrl"
        const val DUIA=1
        const val KJS=2
        const val cachePositionDisk=0//手机存储
        const val cachePositionSDCard=1//SD卡缓存
        const val position="position"

        const val broadcastKey="broadcastMeun"
    }
}
