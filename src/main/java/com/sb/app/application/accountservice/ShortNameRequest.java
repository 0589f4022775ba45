package com.sb.app.application.accountservice;

import c.a.a.h0.v;
import c.a.a.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the short name given at construction.
 */
class ShortNameRequest extends v {

    final String shortName;

    ShortNameRequest(int method, String url, x.b_2<String> listener, x.a_2 errorListener,
                            String shortName) {
        super(method, url, listener, errorListener);
        this.shortName = shortName;
    }

    /**
     * The value goes under the "short_name" key.
     */
    @Override
    protected Map<String, String> v() {
        Map<String, String> params = new HashMap<>();
        params.put("short_name", shortName);
        return params;
    }
}
