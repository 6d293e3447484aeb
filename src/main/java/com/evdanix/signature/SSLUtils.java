/*
 * Builds, once per process, a TLS socket factory backed by the platform's default X.509 trust
 * manager, and hands both out through static getters. The first call to initSSL, direct or through
 * a getter, does the work under the class lock; later calls return at once.
 */
package com.evdanix.signature;

import android.app.Application;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup of the live-course client: the platform's default trust store, one socket factory
 * and trust manager per key (the int the caller passes).
 */
public class SSLUtils {

    private static X509TrustManager trustManager;
    private static SSLSocketFactory socketFactory;

    public static synchronized void initSSL(Application application) {
        // A trust manager that is already set marks setup as done, so repeated calls do no work.
        if (trustManager != null) {
            return;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X.509 trust manager found is kept.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure reaches the caller as an unchecked exception.
            throw new IllegalStateException("TLS setup failed", e);
        }
    }

    /**
     * Every key gets the same shared factory, created on first use.
     */
    public static SSLSocketFactory getsSLSocketFactory(int key) {
        initSSL(null);
        return socketFactory;
    }

    public static X509TrustManager getTrustManager(int key) {
        initSSL(null);
        return trustManager;
    }
}
