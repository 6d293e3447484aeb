/*
 * Declares the display states a certificate screen must handle: loading, a list of certificates,
 * empty and error.
 */
package app.ai.certificate;

import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;

import java.util.List;

public interface CertificateView {
    void showLoading();
    void hideLoading();
    void showCertificates(List<CertificateEntity> list);
    void showEmpty();

    void showError();
}
