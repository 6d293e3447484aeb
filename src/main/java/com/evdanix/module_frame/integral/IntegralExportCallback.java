/*
 * Carries getVipBySkuAndTime's outcome: entity, failure code, or Throwable.
 */
package com.evdanix.module_frame.integral;

public interface IntegralExportCallback {
     void onError(Throwable e);
     void onException(int code);
     void onSuccess(IntegralVipSkuEntity vipSkuEntity);
}
