/*
 * Static helpers for blank-string checks and for Android logging guarded by a per-call switch.
 * Callers pass their own module or class flag to decide whether a line is printed.
 */
package app.common2;

import android.util.Log;

/**
 *日志工具类，一个模块或者类的相关日志打印与否，建议写成一个总的开关
 */
public class LogUtils {
    /**
     * Returns true for null, empty or whitespace-only input, and also for the literal text "null",
     * so "  " and "null" count as blank.
     */
    public static Boolean isBlankString(String s) {


        if (s == null || (s.length() == 0) || (s.trim().length() == 0) || ("null".equals(s))) {


            return true;


        } else {


            return false;


        }


    }


    /**
     * Exact inverse of isBlankString; the extra empty check is already covered by the length test.
     */
    public static Boolean isNotBlankString(String s) {

        if (s == null || (s.length() == 0) || (s.trim().length() == 0) || ("null".equals(s))||(s.equals(""))) {


            return false;


        } else {


            return true;


        }


    }

    /**
     * A null message is logged as an empty string. The switch is unboxed, so it must not be null.
     * Returns the Log.i result when on, or -1 when off.
     */
    public static int infoLog(String tag, String msg, Boolean infoLogOn){

        if(msg == null){

            msg = "";

        }

        return (infoLogOn)? Log.i(tag, msg) : -1;


    }

    /**
     * Same rules as infoLog, at warning level.
     */
    public static int warnLog(String tag, String msg, Boolean warnLogOn){

        if(msg == null){

            msg = "";

        }

        return (warnLogOn)? Log.w(tag, msg) : -1;


    }


    /**
     * Same rules as infoLog, at error level.
     */
    public static int errorLog(String tag, String msg, Boolean errorLogOn){

        if(msg == null){

            msg = "";

        }

        return (errorLogOn)? Log.e(tag, msg) : -1;


    }

}
