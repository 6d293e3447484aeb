package com.evdanix.cyleria.entity;

/**
 * Body of the WeChat subscribe-message request (sent as JSON by ClassService.subscribeWeChatTemplate).
 */
public class PushTemplate {
}
