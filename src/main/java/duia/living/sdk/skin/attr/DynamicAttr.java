package duia.living.sdk.skin.attr;

/**
 * An attribute of a view made in code that follows the skin: attribute name ("background",
 * "textColor", "src") and the resource it takes.
 */
public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
