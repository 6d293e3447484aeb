/*
 * Holds one public static int flag, zero until assigned elsewhere.
 */
package app.common;

/**
 * 全局标志位。
 */
public class Flags {

    public static int flag = 0;

}
