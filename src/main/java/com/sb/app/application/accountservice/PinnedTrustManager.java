/*
 * Checks a server chain in two stages. First, the platform's default X509 trust manager checks it
 * against the system CAs for the expected hostname. Then the leaf certificate's public key is
 * SHA-256 hashed, Base64 encoded and compared, ignoring case, with the pin given at construction.
 * A failure in either stage is thrown as CertificateException, which fails the TLS handshake.
 */
package com.sb.app.application.accountservice;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PinnedTrustManager extends BaseTrustManager
{
    private final String expectedPin;
    private final String hostname;

    /**
     * Stays null until the first checkServerTrusted; until then the client check passes nothing
     * on and getAcceptedIssuers gives no issuers.
     */
    X509TrustManager delegate;

    public PinnedTrustManager(String publicKeyHash, String hostname)
    {
        this.expectedPin = publicKeyHash;
        this.hostname = hostname;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType)
    {
        try
        {
            if (delegate != null) delegate.checkClientTrusted(certs, authType);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
    {
        // Null or empty chains throw IllegalArgumentException rather than CertificateException.
        if (certs == null)
        {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(certs.length > 0))
        {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        try
        {
            // Initializing with a null KeyStore gives the factory the system's default trust
            // anchors.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            for(TrustManager trustManager : tmf.getTrustManagers())
            {
                if (trustManager instanceof X509TrustManager)
                {
                    delegate = (X509TrustManager) trustManager;
                    break;
                }
            }
            // X509TrustManagerExtensions lets the platform check take the hostname into account,
            // which the plain checkServerTrusted call cannot.
            X509TrustManagerExtensions x509Extensions= new X509TrustManagerExtensions(delegate);
            x509Extensions.checkServerTrusted(certs, authType, hostname);
        }
        catch (Exception e)
        {
            // Any failure in this stage, including a delegate that was never found, is rethrown as
            // CertificateException carrying the original exception's text.
            throw new CertificateException(e.toString());
        }
        PublicKey publicKey = certs[0].getPublicKey();
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // The hash covers the encoded public key of certs[0], the server's own certificate, so a
        // renewed certificate with the same key still matches the pin.
        byte[] spki = digest.digest(publicKey.getEncoded());
        byte[] hash = Base64.encode(spki, 0);

        String s = new String(hash);

        // The Base64 text of the digest must match expectedPin, ignoring case, or the handshake
        // fails.
        if(!expectedPin.equalsIgnoreCase(s))
        {
            throw new CertificateException("Not trusted");
        }


    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
    }
}
