/*
 * Captures the same type as CourseExtraInfoToken, BaseModel<CourseExtraInfoBean>, through a
 * separate class.
 */
package app.tormevel.report

import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

class CourseExtraInfoTokenAlt internal constructor() : TypeToken<BaseModel<CourseExtraInfoBean>>()
