/*
 * Four mutable static int codes, each holding the number in its name.
 */
package com.evdanix.qbankapp.appqbank.utils;

public class ReminderCodes {
    public static int code1030 = 1030;
    public static int code1023 = 1023;
    public static int code1013 = 1013;
    public static int code1031 = 1031;
}
