/*
 * Subclassing TypeToken captures the full generic type BaseModel<CourseExtraInfoBean?> so Gson can
 * parse responses into it.
 */
package com.evdanix.cyleria.ui_new.course_home

import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

internal class CourseExtraInfoResponseType : TypeToken<BaseModel<CourseExtraInfoBean?>?>()
