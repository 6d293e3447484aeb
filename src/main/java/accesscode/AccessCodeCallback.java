/*
 * Receives the outcome of an access-code request: the code and order number on success, and no
 * data on failure.
 */
package accesscode;

public interface AccessCodeCallback {
    void onGetAccessCodeSucc(String codeStr, String orderNum);

    void onGetAccessCodeFail();
}
