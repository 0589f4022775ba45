/*
 * Wraps a socket factory from an SSLContext built around either a CertificateTrustManager
 * (resource constructor) or a PinnedTrustManager (hash and host constructor). It makes sure every
 * SSL socket it returns has TLSv1.1 and TLSv1.2 enabled. Each createSocket overload delegates to
 * the wrapped factory and then passes the socket through applyTlsProtocols, while cipher suite
 * queries go straight to the wrapped factory. getTrustManager exposes the trust manager so OkHttp
 * can be configured with the same one.
 */
package com.sb.app.application.accountservice;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

class TlsSocketFactory extends SSLSocketFactory
{
    private final SSLSocketFactory socketFactory;
    private final BaseTrustManager trustManager;

    TlsSocketFactory(int resourceId, Context context)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        // No key managers and the default random source are used, so only server trust is
        // customized and no client certificate is offered.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        trustManager = new CertificateTrustManager(resourceId, context);
        sslContext.init(null, new TrustManager[]{ trustManager }, null);

        socketFactory = sslContext.getSocketFactory();
    }

    TlsSocketFactory(String sha256Key, String hostName)
            throws KeyManagementException, NoSuchAlgorithmException
    {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        trustManager = new PinnedTrustManager(sha256Key, hostName);
        sslContext.init(null, new TrustManager[]{ trustManager }, null);

        socketFactory = sslContext.getSocketFactory();
    }

    /**
     * Appends the two versions only when they are missing and keeps the existing order, e.g.
     * [TLSv1] becomes [TLSv1, TLSv1.1, TLSv1.2] and [TLSv1.2] becomes [TLSv1.2, TLSv1.1].
     */
    private String[] addTlsProtocols(String[] supportedProtocols)
    {
        List<String> tlsVersions = new ArrayList<>(Arrays.asList(supportedProtocols));
        boolean hasTls11 = false;
        boolean hasTls12 = false;
        for (String protocol : supportedProtocols)
        {
            hasTls11 = hasTls11 || protocol.equals("TLSv1.1");
            hasTls12 = hasTls12 || protocol.equals("TLSv1.2");
        }
        if (!hasTls11)
        {
            tlsVersions.add("TLSv1.1");
        }
        if (!hasTls12)
        {
            tlsVersions.add("TLSv1.2");
        }
        return tlsVersions.toArray(new String[tlsVersions.size()]);
    }

    /**
     * Non-SSL sockets pass through unchanged. setEnabledProtocols throws IllegalArgumentException
     * for any version the socket does not support.
     */
    private Socket applyTlsProtocols(Socket socket)
    {
        if (socket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket)socket;
            String[] enabledProtocols = sslSocket.getEnabledProtocols();
            enabledProtocols = addTlsProtocols(enabledProtocols);
            sslSocket.setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }


    /**
     * Handed to ApiClient, which passes it to OkHttp together with this factory.
     */
    X509TrustManager getTrustManager()
    {
        return trustManager;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        return applyTlsProtocols(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException
    {
        return applyTlsProtocols(socketFactory
                .createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return applyTlsProtocols(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException
    {
        return applyTlsProtocols(socketFactory.createSocket(address, port, localAddress,
                localPort));
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return socketFactory.getSupportedCipherSuites();
    }

    /**
     * A socket layered over an existing connection gets the same protocol treatment as a new one.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException
    {
        return applyTlsProtocols(socketFactory
                .createSocket(s, host, port, autoClose));
    }
}
