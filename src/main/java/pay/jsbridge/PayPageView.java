package pay.jsbridge;

/** The payment web page as its presenter and the JS bridge see it. */
public interface PayPageView {

    /** Asks the page's script to reload its data ("appReload"). */
    void reload();
}
