// Stand-in for the customer-chat SDK (com.meiqia.meiqiasdk.activity.MQPhotoPickerActivity): a chat SDK screen; with no chat
// service here it shows the empty page of MQBaseActivity.
package com.meiqia.meiqiasdk.activity;

public class MQPhotoPickerActivity extends MQBaseActivity {
}
