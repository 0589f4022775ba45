package com.sb.app.application.accountservice;

import c.a.a.h0.v;
import c.a.a.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the email and password given at construction.
 */
class LoginRequest extends v {

    final String email;
    final String password;

    LoginRequest(int method, String url, x.b_2<String> listener, x.a_2 errorListener,
                 String email, String password) {
        super(method, url, listener, errorListener);
        this.email = email;
        this.password = password;
    }

    /**
     * Returns a new map on each call, holding the "email" and "password" fields.
     */
    @Override
    protected Map<String, String> v() {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        return params;
    }
}
