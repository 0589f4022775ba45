/*
 * Volley string request that GetProfilesTask queues for the profile fetch. Its form body carries
 * an app_name field read from the app's string resources, and its Authorization header carries
 * AppState.defaultDomain. Volley calls both overrides while it builds the request, so these values
 * are read at send time rather than at construction.
 */
package com.sb.app.application.accountservice;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

class AppNameRequest extends StringRequest {

    final GetProfilesTask owner;

    AppNameRequest(GetProfilesTask owner, int method, String url, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppState.defaultDomain);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_name",
                   BaseApplication.context.getResources().getString(R.string.app_name));
        return params;
    }
}
