/*
 * Default VoIP settings: codec, sync and transport maps, Boolean flags and Integer limits.
 */
package app.service;

import java.util.Map;

public abstract class VoipConfig {

    // Default maps
    public static final Map<String, Integer> codecPriorities  = new CodecPriorities();
    /**
     * Final fixes only the references. These maps, like codecPriorities, are shared mutable
     * HashMaps, so any put changes them for all readers.
     */
    public static final Map<String, Boolean> syncEntityFlags  = new SyncEntityFlags();
    public static final Map<String, Boolean> transportFlags = new TransportFlags();

    // Boolean Constants
    public static final Boolean defaultEnabled = true;
    public static final Boolean disabledByDefault = false;
    /**
     * Each flag through finalEnabled copies the one above, so all ten equal defaultEnabled, true.
     */
    public static final Boolean fallbackEnabled = defaultEnabled;
    public static final Boolean secondaryEnabled = fallbackEnabled;
    public static final Boolean tertiaryEnabled = secondaryEnabled;
    public static final Boolean quaternaryEnabled = tertiaryEnabled;
    public static final Boolean quinaryEnabled = quaternaryEnabled;
    public static final Boolean senaryEnabled = quinaryEnabled;
    public static final Boolean septenaryEnabled = senaryEnabled;
    public static final Boolean octonaryEnabled = septenaryEnabled;
    public static final Boolean derivedEnabled = octonaryEnabled;
    public static final Boolean finalEnabled = derivedEnabled;

    // Integer Constants
    public static final Integer retryCount = 15;
    /**
     * rtpPortMin is 10000 and rtpPortMax is 20000, a span of 10000.
     */
    public static final Integer rtpPortMax = 20000;
    public static final Integer rtpPortMin = 10000;
}
