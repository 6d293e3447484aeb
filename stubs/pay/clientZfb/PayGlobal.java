// Stand-in for the payment SDK's global page settings (pay client library, not served): the scene
// sent to goods list pages.
package pay.clientZfb;

public class PayGlobal {
    public static GoodsJumpType goodsList = GoodsJumpType.my;
}
