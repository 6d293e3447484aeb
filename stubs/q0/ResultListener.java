// Stand-in for the carrier one-tap login SDK's per-carrier result listener (carrier query).
package q0;

import v0.Carrier;

public interface ResultListener {
    void onResult(Carrier carrier, int code, String message, String token);
}
