package model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * The open classes of the coming days for a class type, grouped under their dates (dates and
 * OpenClassesEntity rows in one list).
 */
public interface OpenClassModel {

    void loadOpenClasses(long classId, MVPModelCallbacks callback);
}
