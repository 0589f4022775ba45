/*
 * Builds service URLs by joining https, the host and a path, and holds the map returned by
 * LoginHelper.loadServerUrls, loaded once at class initialization.
 */
package com.sb.app.application.accountservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

abstract class UrlBuilder {

    static final LinkedHashMap<String, String> defaultHeaders = LoginHelper.loadServerUrls();

    static URL buildUrl(String host, String path) throws MalformedURLException {
        String url;
        url = "https://" + host + path;

        return new URL(url);
    }
}
