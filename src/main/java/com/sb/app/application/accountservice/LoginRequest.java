/*
 * Volley string request that sends an email and a password as the form fields email and password;
 * it adds no headers of its own, unlike the account requests that attach an Authorization header.
 */
package com.sb.app.application.accountservice;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {

    final String email;
    final String password;

    LoginRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                 String email, String password) {
        super(method, url, listener, errorListener);
        this.email = email;
        this.password = password;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        return params;
    }
}
