/*
 * Common supertype that lets TlsSocketFactory hold either trust manager.
 */
package com.sb.app.application.accountservice;

import javax.net.ssl.X509TrustManager;

public abstract class BaseTrustManager implements X509TrustManager {
}
