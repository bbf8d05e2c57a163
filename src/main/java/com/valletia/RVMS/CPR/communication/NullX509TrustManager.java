/*
 * Wraps the platform's default X509 trust manager, looked up once when the class is first loaded,
 * and passes each of the three checks to it unchanged, so accepting or rejecting a chain is left
 * entirely to the platform.
 */
package com.valletia.RVMS.CPR.communication;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains as the platform's default trust manager does. WebBinder installs it for
 * HTTPS GET requests.
 */
public class NullX509TrustManager implements X509TrustManager {
    /**
     * Built in the static initializer, so a lookup failure surfaces as ExceptionInInitializerError
     * on the first use of the class, not when a connection is made.
     */
    private static final X509TrustManager platformTrustManager = platformTrustManager();

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trust store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers and ignores any other kind.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Checked security exceptions are rethrown unchecked so they can leave the static
            // initializer.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("The platform has no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Returns normally when the platform accepts the server chain and throws
        // CertificateException when it does not.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
