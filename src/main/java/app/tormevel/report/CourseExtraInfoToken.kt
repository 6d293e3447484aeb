/*
 * Gson TypeToken for BaseModel<CourseExtraInfoBean>; subclassing keeps the type argument available
 * at runtime.
 */
package app.tormevel.report

import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

class CourseExtraInfoToken internal constructor() : TypeToken<BaseModel<CourseExtraInfoBean>>()
