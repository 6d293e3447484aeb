/*
 * Holds five parameters (sku, scene, position, chatId and optionIds) with getters, setters and a
 * toString that prints all of them. sku is an int, so it reads 0 when never set, while the four
 * strings read null.
 */
package duia.duiaapp.login.core.model;

public class TongjiParamsEntity {
    /**
     * scene : 领取奖励三次按钮点击
     * position : 焦虑面试
     * optionIds : ["45145","45428","45162","45154"]
     * sku : 2
     */
    private int sku;
    private String scene;
    private String position;
    private String chatId;
    /**
     * A single String, even though the sample above shows a list, so any list must already be
     * encoded into this text before it is set.
     */
    private String optionIds;

    public String getChatId() {
        return chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public String getPosition() {
        return position;
    }

    public String getScene() {
        return scene;
    }

    public int getSku() {
        return sku;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setOptionIds(String optionIds) {
        this.optionIds = optionIds;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        // Quotes the four string fields and leaves sku unquoted.
        return "TongjiParamsEntity{" +
                "sku=" + sku +
                ", scene='" + scene + '\'' +
                ", position='" + position + '\'' +
                ", chatId='" + chatId + '\'' +
                ", optionIds='" + optionIds + '\'' +
                '}';
    }
}
