/*
 * Default table that maps codec strings, written as name/clock rate/channels, to integer
 * priorities. G722 at 110 is the highest, and iSVC and opus tie at 100.
 */
package app.service;

import java.util.HashMap;

class CodecPriorities extends HashMap<String, Integer> {
    CodecPriorities() {
        put("iSVC/8000/1",     100);
        put("opus/48000/2",    100);
        put("G729/8000/1",     90);
        put("GSM/8000/1",      80);
        put("PCMU/8000/",      70);
        put("PCMA/8000/",      60);
        put("G722/16000/1",    110);
        put("speex/8000/1",    50);
        put("speex/16000/1",   0);
        put("speex/32000/1",   0);
        put("iLBC/8000/1",     0);
        put("G723/8000/1",     0);
    }
}
