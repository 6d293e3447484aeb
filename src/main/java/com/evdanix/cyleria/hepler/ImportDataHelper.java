/*
 * Imports video playback records from a JSON array into the local VideoRecordingBean table,
 * tagging each with a type before one bulk insert-or-replace.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils2;

import java.lang.reflect.Type;
import java.util.List;

public class ImportDataHelper {

    /**
     * Any exception, from parsing through to the insert, ends the import silently; since the write
     * comes after the loop, a failure before it leaves the table unchanged.
     */
    public static void  RecordDataImport( String recordJson){
        List<VideoRecordingBean> videoRecordingBeans ;
        try{
            Gson gson = new Gson();
            Type type=new TypeToken<List<VideoRecordingBean>>(){}.getType();
            videoRecordingBeans = gson.fromJson(recordJson,type);
            // A null or empty parse result imports nothing.
            if(!CommonUtils2.isListNotEmpty(videoRecordingBeans)){
                return;
            }

            for(VideoRecordingBean videoRecordingBean:videoRecordingBeans){
                // Type 3 when the class id equals the schedule course id, otherwise 1: class 12
                // with course 12 gives 3, with course 345 gives 1.
                if (videoRecordingBean.getClassId()==videoRecordingBean.getClassScheduleCourseId().longValue()) {
                    videoRecordingBean.setType(3);
                } else {
                    videoRecordingBean.setType(1);

                }
            }
            // All records go in one transaction; rows with an existing key are replaced.
            DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplaceInTx(videoRecordingBeans);

        }catch (Exception e){

        }
    }
}
