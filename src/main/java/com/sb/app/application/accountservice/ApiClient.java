/*
 * Builds a Volley request queue whose HTTPS connections go through a TlsSocketFactory chosen for
 * the server host, and enqueues requests on it with a fixed retry policy. The URL-taking
 * constructors look the host up in AppState's server resource map, falling back to a fixed raw
 * certificate resource when the lookup throws. They then either pin that certificate's public-key
 * hash to the host (isNew true) or trust the certificate as the only CA (isNew false). Callers
 * create a client and then call addRequest.
 */
package com.sb.app.application.accountservice;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;

import app.image.AppUtils;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

public class ApiClient
{
    private RequestQueue requestQueue;

    public ApiClient(Context context)
    {
        // No socket factory is supplied, so connections use the platform's default HTTPS handling.
        requestQueue = Volley.newRequestQueue(context);
    }

    public ApiClient(Context context, String url, Boolean isNew)
    {
        SSLSocketFactory factory;
        try
        {
            URL serverUrl = new URL(url);

            int resource = 0;

            try
            {
                // Any exception from the lookup, such as a host with no entry, selects the
                // fallback resource instead.
                resource = AppState.getServerResourceMap().get(serverUrl.getHost());
            }
            catch (Exception ex)
            {
                resource = R.raw.stitelnet_training_server;
            }

            if(isNew)
            {
                String host = serverUrl.getHost();

                // The expected pin is computed from the chosen raw certificate and bound to the
                // URL's host, which PinnedTrustManager also passes to the platform check.
                String key = AppUtils.certificatePublicKeyHash(resource, context);
                factory = createPinnedSocketFactory(key, host);

                // If the URL is malformed, the constructor throws an IllegalArgumentException.
                requestQueue = Volley.newRequestQueue(context, new HurlStack(null, factory));
            }
            else
            {
                factory = createSocketFactory(resource, context);

                // OkHttp is configured with the factory and its trust manager, but only the
                // client's socket factory reaches HurlStack, so requests still run over
                // HttpURLConnection.
                OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(factory,
                        ((TlsSocketFactory) factory).getTrustManager()).build();

                requestQueue = Volley.newRequestQueue(context, new HurlStack(null, client.sslSocketFactory()));
            }
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Makes the same choice as the String constructor but starts from a parsed URL, so there is no
     * MalformedURLException to translate.
     */
    public ApiClient(Context context, URL serverUrl, Boolean isNew)
    {
        int resource = 0;

        try
        {
            resource = AppState.getServerResourceMap().get(serverUrl.getHost());
        }
        catch (Exception ex)
        {
            resource = R.raw.stitelnet_training_server;
        }

        HurlStack qHurl;
        SSLSocketFactory factory;

        if(isNew)
        {
            String host = serverUrl.getHost();
            String key = AppUtils.certificatePublicKeyHash(resource, context);
            factory = createPinnedSocketFactory(key, host);
            qHurl = new HurlStack(null, factory);
        }
        else
        {
            factory = createSocketFactory(resource, context);

            OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(factory,
                    ((TlsSocketFactory) factory).getTrustManager()).build();
            qHurl = new HurlStack(null, client.sslSocketFactory());
        }

        requestQueue = Volley.newRequestQueue(context, qHurl);
    }


    /**
     * On any of the listed failures the stack trace is printed and null is returned.
     */
    private SSLSocketFactory createSocketFactory(int resource, Context context)
    {
        try
        {
            return new TlsSocketFactory(resource, context);
        }
        catch (KeyManagementException | NoSuchAlgorithmException | CertificateException
                | KeyStoreException | IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private SSLSocketFactory createPinnedSocketFactory(String certificate, String hostName)
    {
        try
        {
            return new TlsSocketFactory(certificate, hostName);
        }
        catch (KeyManagementException | NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the queue is null. Volley reads timeout as the initial timeout in
     * milliseconds, with one retry and a backoff multiplier of 1.0, which doubles the timeout for
     * the retry, e.g. 5000 ms then 10000 ms.
     */
    public <T> void addRequest(Request<T> request, Object tag, int timeout)
    {
        if (requestQueue != null)
        {
            request.setTag(tag);
            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));

            requestQueue.add(request);
        }
    }

    /**
     * Runs only when the garbage collector finalizes this client, so when the queue's threads stop
     * is not fixed.
     */
    @Override
    protected void finalize()
    {
        if (requestQueue != null)
        {
            requestQueue.stop();
        }
    }
}
