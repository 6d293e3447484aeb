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

        // ========== The names the app's receiver (QbankReceiver) reads ==========
        // Keys, as the senders (QbankActionSender, ShareHelper, OpenPdfActivity) put them.
        val actionKey = actionTypeKey
        val shareTitleKey = shareTitle
        val shareContentKey = shareContent
        val shareImageKey = shareImg
        val shareWxPathKey = actionSharePath
        val shareUrlKey = shareUrl
        val shareImageUrlKey = shareLink
        val pdfPathKey = sharePdf
        val loginSceneKey = loginScene
        val loginPositionKey = loginPosition
        val consultSceneKey = consultScene
        val consultPositionKey = consultPosition
        /** The home page's scroll state (a boolean) that comes with the scroll-state action. */
        val homeScrollStateKey = homePageScrollState
        val shareImagePathKey = shareImg
        val miniProgramPathKey = appletPath

        // Action types, as the senders number them.
        /** ShareHelper: share of the question bank's content. */
        val actionShare = actionTypeDefault
        /** Not sent by the question bank; switches the app to the course tab. */
        val actionCourseTab = actionTypeLink
        /** QbankActionSender.sendConsult. */
        val actionConsult = actionTypeImage
        /** QbankActionSender.sendLogin/sendLoginWithScene. */
        val actionLogin = actionTypeVideo
        /** The question bank home's toggle (tab mode): the app opens its side drawer. */
        val actionOpenDrawer = actionTypeCopyLink
        /** ShareHelper: share of an answer (with the mini program's id and path). */
        val actionShareCommon = actionTypeApplet
        /** PdfExportHelper: "go and see" the exported file in the offline cache. */
        val actionOfflineCache = actionTypeWeibo
        /** OpenPdfActivity.shareToWx. */
        val actionSharePdfWechat = actionTypeWechat
        /** OpenPdfActivity.shareToQq. */
        val actionSharePdfQq = actionTypeQq
        /** QbankActionSender.sendHomeScrollState. */
        val actionHomeScrollState = actionTypeSave
        /** QbankActionSender.sendAction13 (mock index): the app starts an exam of type 1. */
        val actionMockIndexExam = actionTypePoster
        /** QbankActionSender.sendAction14 (mock register): the app starts an exam of type 2. */
        val actionMockRegisterExam = actionTypeCollect
        /** QbankTransferHelper.toHomePage: back to the app's home tab. */
        val actionHomeTab = actionTypeReport
        /** QbankActionSender.sendShareImage. */
        val actionShareImage = actionTypeScreenshot
        /** QbankActionSender.sendShareWithType(.., 17): a report image with a mini program path. */
        val actionShareMiniProgram = actionTypeExtra
    }
}
