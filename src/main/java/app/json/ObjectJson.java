/*
 * Turns an object's own declared fields into a JSON object string by reflection, skipping
 * serialVersionUID. Fields declared as ArrayList become JSON arrays: JsonItem elements are
 * expanded into nested objects built from their declared fields, and other elements are put as
 * they are. Any exception is logged and the method then returns null.
 */
package app.json;

import config.SdkConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

import model.JsonItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common2.LogUtils;

public class ObjectJson {
    public static final String TAG = "com.duiasdk.k.a";
    public static final boolean DEBUG = SdkConfig.debug;

    public static String toJson(Object o) {
        String str = null;
        try {
            // getDeclaredFields covers only fields of the runtime class itself, not inherited
            // ones, and it includes private and static fields.
            Field field[] = Class.forName(o.getClass().getName()).getDeclaredFields();
            JSONObject jsonObj = new JSONObject();
            for(int i=0;i<field.length;i++){
                field[i].setAccessible(true);
                String name = field[i].getName();
                if("serialVersionUID".equals(name)){
                    continue;
                }
                Object value = field[i].get(o);
                Class<?> claz = field[i].getType();
                //当类型为数组类型时，则循环再各自进行存入JSON,最后再存入总的jsonObj
                if(claz.equals(ArrayList.class)){
                    JSONArray jsonArray = new JSONArray();
                    // A null list yields an empty JSON array; a null element would throw on
                    // getClass, and the whole call would then return null.
                    ArrayList<?> list = (ArrayList<?>) value;
                    if(list!=null){
                        for(int j =0;j<list.size();j++){
                            Object listObject = list.get(j);
                            Class<?> listClass = listObject.getClass();
                            if(listClass.equals(JsonItem.class)){
                                Field listField[] = listClass.getDeclaredFields();
                                JSONObject listJsonOj = new JSONObject();
                                for(int k=0;k<listField.length;k++){
                                    listField[k].setAccessible(true);
                                    listJsonOj.put(listField[k].getName(), listField[k].get(listObject));
                                }
                                jsonArray.put(listJsonOj);
                            }else{
                                jsonArray.put(listObject);
                            }
                        }
                    }
                    value = jsonArray;
                }
                // With org.json, putting a null value removes the key, so null fields do not
                // appear in the output.
                jsonObj.put(name, value);
            }
            str = jsonObj.toString();
        } catch (Exception e) {
            LogUtils.errorLog(TAG,e.getMessage(),DEBUG);
        }
        return str;
    }
}
