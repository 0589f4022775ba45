/*
 * Gson type token whose type argument records HashMap<String, Integer>, so that generic map type
 * is available to Gson at runtime.
 */
package app.base.ui;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringIntMapToken extends TypeToken<HashMap<String, Integer>>
{
    final BaseActivity owner;

    // ----------------------------------------------------
    StringIntMapToken(BaseActivity act) { owner = act; }
}
