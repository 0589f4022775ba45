/*
 * Trusts exactly one CA certificate read from an Android raw resource. The constructor parses it
 * as X.509, stores it alone in an empty in-memory key store, and initializes the platform's
 * default TrustManagerFactory from that store. The first trust manager produced then answers every
 * check, so a server chain is accepted only if it leads to that certificate.
 */
package com.sb.app.application.accountservice;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertificateTrustManager extends BaseTrustManager
{
    private final X509TrustManager trustManager;
    private final TrustManagerFactory trustManagerFactory;

    CertificateTrustManager(int resourceId, Context context)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate ca = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        try
        {
            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null creates an empty store, so the bundled certificate becomes the only
        // trust anchor.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);

        trustManagerFactory.init(keyStore);
        TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();
        // An empty result is reported as NoSuchAlgorithmException, so callers handle it with the
        // other setup failures.
        if (trustManagers.length == 0)
        {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // Casts the first entry, which the default factory gives as an X509TrustManager for X.509
        // trust.
        trustManager = (X509TrustManager) trustManagers[0];
    }

    /**
     * Failures of the client check are printed and not rethrown.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType)
    {
        try
        {
            trustManager.checkClientTrusted(certs, authType);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
    {
        trustManager.checkServerTrusted(certs, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return trustManager.getAcceptedIssuers();
    }
}
