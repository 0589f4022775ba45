/*
 * Default transport table with only UDP on; TCP, TLS and DTLS map to false.
 */
package app.service;

import java.util.HashMap;

class TransportFlags extends HashMap<String, Boolean> {
    TransportFlags() {
        put("UDP",  true);
        put("TCP",  false);
        put("TLS",  false);
        put("DTLS", false);
    }
}
