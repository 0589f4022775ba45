/*
 * Default table of nine sync entity names, each mapped to true. A HashMap keeps no key order, so
 * iteration does not follow the listed order.
 */
package app.service;

import java.util.HashMap;

class SyncEntityFlags extends HashMap<String, Boolean> {
    SyncEntityFlags() {
        put("BuddyListTracker",     true);
        put("ContactFavorite",      true);
        put("ContactSync",          true);
        put("Dialplan",             true);
        put("Profile",              true);
        put("Recent",               true);
        put("SMS",                  true);
        put("User",                 true);
        put("UserSettings",         true);
    }
}
