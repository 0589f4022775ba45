package com.sb.sdk.sipmanager.sipstack.sbsip;

/**
 * Bit flags for echo handling; the low four bits pick the algorithm and higher bits are option
 * switches to OR in.
 */
public enum EchoFlag {
    ECHO_DEFAULT(0x0),
    ECHO_SPEEX(0x0001), // SPEEX echo canceller.

    ECHO_SIMPLE(0x0002), // Simple echo suppressor.

    /**
     * Masks only the algorithm bits, not the option flags.
     */
    ECHO_ALGO_MASK(0x000F), // Echo algorithm mask.

    ECHO_NO_LOC(0x0010),

    ECHO_USE_SIMPLE_FIFO(0x0020), // Use simple FIFO buffer

    ECHO_USE_SW_ECHO(0x0040); // Use software echo handling

    private long value;

    private EchoFlag(long value) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }
}
