package com.evdanix.qbank.api

import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.tool_core.helper.ApplicationHolder
import common.CourseHelper
import config.AppConfig

/**
 * The question bank's current SKU and subject (read from and written to the app's CourseHelper
 * store), the app type, and whether the consult entry is on.
 */
object AppInfo {

    private val context get() = ApplicationHolder.getApplication()

    @JvmStatic
    fun getSkuId(): Long = CourseHelper.getSkuId(context)

    @JvmStatic
    fun getSkuCode(): Long = CourseHelper.getSkuCode(context)

    @JvmStatic
    fun getSubjectId(): Long = CourseHelper.getSubjectId(context, getSkuId())

    @JvmStatic
    fun setSubjectId(subjectId: Long) = CourseHelper.saveSubjectId(context, getSkuId(), subjectId)

    @JvmStatic
    fun getSubjectName(): String? = CourseHelper.getSubjectName(context, getSkuId(), getSubjectId())

    @JvmStatic
    fun setSubjectName(name: String?) = CourseHelper.saveSubjectName(context, getSkuId(), getSubjectId(), name)

    @JvmStatic
    fun getAppType(): Int = AppConfig.getAppType()

    @JvmStatic
    fun isConsultEnabled(): Boolean = QbankServerConfig.getInstance(context).isShowConsult
}
