package com.sb.app.application;

import app.image.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account servers' host names by environment (PROD, DEMO, TEST, ...), a setting read from the
 * asset server_urls.json.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static JSONObject getServerUrls() throws JSONException {
        String urls = AppUtils.readFile(BaseApplication.appContext, "server_urls.json");
        return new JSONObject(urls == null ? "{}" : urls);
    }
}
