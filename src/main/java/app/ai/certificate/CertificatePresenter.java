/*
 * Declares the certificate presenter contract, whose one step is attaching a DataCallback.
 */
package app.ai.certificate;

import app.callback.DataCallback;

/**
 * 证书接口
 */
public interface CertificatePresenter {
   void attachView(DataCallback dataCallback);

}
