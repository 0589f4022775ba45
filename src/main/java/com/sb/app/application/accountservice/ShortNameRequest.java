/*
 * Volley string request whose only form field is short_name, taken from the value given at
 * construction; Volley sends these fields as the body only for methods that carry one, such as
 * POST.
 */
package com.sb.app.application.accountservice;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class ShortNameRequest extends StringRequest {

    final String shortName;

    ShortNameRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String shortName) {
        super(method, url, listener, errorListener);
        this.shortName = shortName;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("short_name", shortName);
        return params;
    }
}
