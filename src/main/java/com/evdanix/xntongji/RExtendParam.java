package com.evdanix.xntongji;

/**
 * Extra part of a registration track: the chat and the chosen options it came from.
 */
public class RExtendParam {
    private String chatId;
    private String optionIds;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(String optionIds) {
        this.optionIds = optionIds;
    }
}
