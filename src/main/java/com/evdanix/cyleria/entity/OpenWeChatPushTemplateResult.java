package com.evdanix.cyleria.entity;

/**
 * Answer of the WeChat subscribe-message request.
 */
public class OpenWeChatPushTemplateResult {
}
