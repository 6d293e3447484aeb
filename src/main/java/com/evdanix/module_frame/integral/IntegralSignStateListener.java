/*
 * Reports sign-in data as four ints, or a StateInfo failure kind with a message.
 */
package com.evdanix.module_frame.integral;

public interface IntegralSignStateListener {
    public enum StateInfo{
        error,excepion
    }
    void signInfo(int shortTime,int successCounts,int todayPlusPoints,int userPoints);
    void signErroOrException(StateInfo state,String info);
}
