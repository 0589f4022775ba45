package com.sb.app.application.accountservice;

import c.a.a.h0.v;
import c.a.a.x;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app name and the current auth token for the get_profiles call.
 */
class AppNameRequest extends v {

    final GetProfilesTask owner;

    AppNameRequest(GetProfilesTask owner, int method, String url, x.b_2<String> listener,
                   x.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    /**
     * The token is read from AppState on each call, so the current value is sent, not the one at
     * construction.
     */
    @Override
    public Map<String, String> t() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppState.authToken);
        return headers;
    }

    /**
     * The app name comes from the app's own string resource.
     */
    @Override
    protected Map<String, String> v() {
        Map<String, String> params = new HashMap<>();
        params.put("app_name",
                   BaseApplication.context.getResources().getString(R.string.app_name));
        return params;
    }
}
