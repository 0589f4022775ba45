/*
 * Volley string request for a password change: it sends AppState.defaultDomain as the
 * Authorization header and the owning task's old and new passwords as form fields.
 */
package com.sb.app.application.accountservice;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import com.sb.app.application.AppState;

import java.util.HashMap;
import java.util.Map;

class ChangePasswordRequest extends StringRequest {

    final ChangePasswordTask owner;

    ChangePasswordRequest(ChangePasswordTask owner, int method, String url,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        // Reads both passwords from the owner each time Volley builds the body, so the task must
        // be fully constructed before the request is queued.
        Map<String, String> params = new HashMap<>();
        params.put("old_password", owner.oldPassword);
        params.put("new_password", owner.newPassword);
        return params;
    }
}
