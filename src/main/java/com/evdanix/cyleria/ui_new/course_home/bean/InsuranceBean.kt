package com.evdanix.cyleria.ui_new.course_home.bean

/**
 * Every field is a non-null primitive, so each status needs a value when built.
 */
data class InsuranceBean(
		var insureId: Int ,  //int 保障服务ID

		var insureStatus: Int ,  //int 保障状态

		var insureType: Int ,  //int 保障服务类型

		var periodId: Int ,  //int 保障项目课程ID

		var signStatus: Int ,  //int 签署授权状态

		var signDate: Long ,  //long 签署授权日期

		var dataProcessStatus: Int ,  //int 资料处理状态

		var showStatus: Int ,  //int 显示状态

		var claimStatus: Int    //奖学金领取状态
)
