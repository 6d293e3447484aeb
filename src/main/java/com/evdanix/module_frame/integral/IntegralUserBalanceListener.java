/*
 * Reports points, coupon count and totals, or a failure using IntegralSignStateListener.StateInfo.
 */
package com.evdanix.module_frame.integral;

public interface IntegralUserBalanceListener{
     void userBalanceInfo(int userPoint, float totalAvailable, int couponeCount, float couponTotals);
     void signErroOrException(IntegralSignStateListener.StateInfo state,String info);
}
