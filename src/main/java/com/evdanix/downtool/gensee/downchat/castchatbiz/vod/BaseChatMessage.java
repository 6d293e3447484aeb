package com.evdanix.downtool.gensee.downchat.castchatbiz.vod;

/**
 * Base of the chat messages of a downloaded class recording (the common message fields; none is
 * read yet).
 */
public class BaseChatMessage {
}
