/*
 * Gson TypeToken capturing BaseModel holding a List of ClassLearnTkuBean, for generic
 * deserialization.
 */
package app.tormevel.report

import com.evdanix.cyleria.entity.ClassLearnTkuBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

class ClassLearnTkuToken internal constructor() : TypeToken<BaseModel<List<ClassLearnTkuBean>>>()
