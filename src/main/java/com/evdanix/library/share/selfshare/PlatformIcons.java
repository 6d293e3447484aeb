/*
 * Holds the drawable resource ids used as grid icons for each supported share platform.
 * ShareConfig pairs these ids with platform names when it builds its default list.
 */
package com.evdanix.library.share.selfshare;

import com.evdanix.library.share.R;

public class PlatformIcons {
		//QQ图标
		public static final int qqIcon = R.drawable.duia_share_lv_icon_shre_qq;
		//微信图标
		public static final int wechatIcon = R.drawable.duia_share_lv_icon_share_weixin;
		//朋友圈图标
		public static final int momentsIcon = R.drawable.duia_share_lv_icon_share_moments;
		//新浪微博图标
		public static final int sinaIcon = R.drawable.duia_share_lv_icon_shre_sina;
		//QQ空间图标
		public static final int qzoneIcon = R.drawable.duia_share_lv_icon_share_qzone;
		
		public static final int wechatFavoriteIcon = R.drawable.duia_share_lv_icon_share_wxfavorite;
}
