package com.evdanix.qbank_transfer

interface ActionConstants {
    /**题库Action常量*/
    companion object {
        /**
         * Suffix for an action name, not a full action; callers join it to a prefix.
         */
        val actionTag = ".QBANK_ACTION"
        /**Action唯一标识*/
        val actionTypeKey = "QBANK_ACTION_TYPE"
        /**
         * Private keys are visible only inside this companion, so outside code cannot build these
         * extras.
         */
        private const val shareSource = "qbank_share_source"
        /**分享标题*/
        val shareTitle = "qbank_action_share_title"
        /**分享内容*/
        val shareContent = "qbank_action_share_content"
        /**分享微博内容*/
        val shareWeiboContent = "qbank_action_share_weibo_content"
        /**分享链接*/
        val shareLink = "qbank_action_share_link"
        /**
         * Kept apart from shareLink so the Weibo share can take a different link than other
         * channels.
         */
        val shareWeiboLink = "qbank_action_share_weibo_link"
        val shareUrl = "qbank_action_share_url"
        /**分享小程序appId*/
        private const val actionShareAppid = "qbank_action_share_appid"
        /**分享小程序path*/
        private const val actionSharePath = "qbank_action_share_path"
        /**分享图片*/
        val shareImg = "qbank_share_img"
        /**调起小程序访问path*/
        val appletPath = "qbank_action_applet_path"
        /**客服sdk场景*/
        val consultScene = "qbank_consult_scene"
        /**客服sdk位置*/
        val consultPosition = "qbank_consult_position"
        /**客服sdk建立会话时间*/
        private const val consultTime = "qbank_consult_time"
        /**开始登录场景*/
        val loginScene = "qbank_login_scene"
        /**开始登录位置*/
        val loginPosition = "qbank_login_position"
        /**打开畅聊讨论圈id*/
        private const val actionLiaoTopicId = "qbank_action_liao_topic_id"
        /**分享 pdf url*/
        val sharePdf = "qbank_share_pdf"
        //分享 pdf name
        private const val sharePdfName = "qbank_share_pdf_name"
        /**记录首页滚动位置*/
        val homePageScrollState = "qbank_action_home_page_scrollstate"

        // ========== Action 类型常量 ==========
        val actionTypeDefault = 1
        /**
         * Type codes run 1 to 17; 7 and 17 are private and cannot be sent from outside.
         */
        val actionTypeLink = 2
        val actionTypeImage = 3
        val actionTypeVideo = 4
        val actionTypePdf = 5
        val actionTypeApplet = 6
        private const val actionTypeReserved = 7
        val actionTypeWeibo = 8
        val actionTypeWechat = 9
        val actionTypeQq = 10
        val actionTypeCopyLink = 11
        val actionTypeSave = 12
        val actionTypePoster = 13
        val actionTypeCollect = 14
        val actionTypeReport = 15
        val actionTypeScreenshot = 16
        private const val actionTypeExtra = 17
    }
}
