// Stand-in for the OAID (advertising id) helper's callback used by the carrier one-tap login SDK.
package oaid;

public interface OaidCallback {
    void onOaid(String oaid);
}
