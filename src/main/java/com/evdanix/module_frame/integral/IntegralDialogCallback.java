/*
 * Notifies the caller of redeemDialogShow that data was updated successfully.
 */
package com.evdanix.module_frame.integral;

public interface IntegralDialogCallback {
     void onSuccessUpdateData();
}
