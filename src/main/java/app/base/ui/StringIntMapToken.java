package app.base.ui;

import java.util.HashMap;

/**
 * Carries the HashMap<String, Integer> type argument through the generic superclass; the owner
 * field is not used here.
 */
class StringIntMapToken extends c.b.b.i0.a_2<HashMap<String, Integer>>
{
    final BaseActivity owner;

    // ----------------------------------------------------
    StringIntMapToken(BaseActivity act) { owner = act; }
}
