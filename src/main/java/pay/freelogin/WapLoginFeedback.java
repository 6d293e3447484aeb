/*
 * Serializable bean of five values (bookShop, flash sale id, SKU id, tab type and URL type) that
 * are set and read only through plain accessors. Nothing is validated, and unset fields keep Java
 * defaults: 0 for the ints and null for the Strings.
 */
package pay.freelogin;

import java.io.Serializable;

public class WapLoginFeedback implements Serializable {

    private int bookShop;
    private String flashSaleId;
    private String skuId;
    private int tabType;
    private int urlType;

    public int getBookShop() {
        return bookShop;
    }

    /**
     * This accessor pair is spelled getFlashsaleid/setFlashsaleid, so bean-style introspection
     * sees the property as flashsaleid rather than as the field name flashSaleId.
     */
    public String getFlashsaleid() {
        return flashSaleId;
    }

    public String getSkuid() {
        return skuId;
    }

    public int getTabType() {
        return tabType;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    public void setFlashsaleid(String flashsaleid) {
        this.flashSaleId = flashsaleid;
    }

    public void setSkuid(String skuid) {
        this.skuId = skuid;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
