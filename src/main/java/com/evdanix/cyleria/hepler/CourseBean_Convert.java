/*
 * Converts a list of CoursewareDownloadEntity to a JSON string for storage and back with Gson. The
 * Object overloads cast their argument and delegate to the typed methods, and both directions map
 * empty input to null.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.entity.CoursewareDownloadEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils2;

import java.util.List;

public class CourseBean_Convert {
    /**
     * Casts to List and delegates, so a non-List argument throws ClassCastException.
     */
    public Object convertToDatabaseValue(Object o) {
        return convertToDatabaseValue((List) o);
    }

    /**
     * A list rejected by CommonUtils2.isListNotEmpty is stored as null rather than as "[]".
     */
    public String convertToDatabaseValue( List<CoursewareDownloadEntity> courseBeans) {
        if (!CommonUtils2.isListNotEmpty(courseBeans))
            return null;
        Gson gson = new Gson();
        return gson.toJson(courseBeans) ;
    }

    public Object convertToEntityProperty(Object o) {
        return convertToEntityProperty((String) o);
    }

    /**
     * A string rejected by CommonUtils2.isValidString gives null, not an empty list, so callers
     * must handle null.
     */
    public List<CoursewareDownloadEntity> convertToEntityProperty( String s) {
        if (!CommonUtils2.isValidString(s))
            return null;
        // The anonymous TypeToken subclass keeps the element type, so Gson builds
        // CoursewareDownloadEntity objects instead of generic maps.
        TypeToken<List<CoursewareDownloadEntity>> typeToken= new TypeToken<List<CoursewareDownloadEntity>>(){};
        Gson gson= new Gson();
        return gson.fromJson(s,typeToken.getType());
    }
}
