// Stand-in for the customer-chat SDK (com.meiqia.meiqiasdk.activity.MQConversationActivity): a chat SDK screen; with no chat
// service here it shows the empty page of MQBaseActivity.
package com.meiqia.meiqiasdk.activity;

public class MQConversationActivity extends MQBaseActivity {
}
