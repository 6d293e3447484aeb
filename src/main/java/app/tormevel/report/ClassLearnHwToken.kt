/*
 * Gson TypeToken capturing BaseModel<ClassLearnHWBean>; the internal constructor limits creation
 * to this module.
 */
package app.tormevel.report

import com.evdanix.cyleria.entity.ClassLearnHWBean
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.reflect.TypeToken

class ClassLearnHwToken internal constructor() : TypeToken<BaseModel<ClassLearnHWBean>>()
