/*
 * Carries engine settings, readable through getters: the listener, the codec and transport lists,
 * the enabled flag, the call limit and the mode.
 */
package app.sip.call;

import java.util.List;

public class SipConfig {
    SipCallListener callbacks;
    List<SipCodecParam> codecs;
    boolean enabled;
    int maxCalls;
    int mode;
    List<SipTransportType> transports;

    /**
     * Defaults are mode 2, at most 50 calls and disabled. The codec and transport lists stay null
     * until SipConfigBuilder fills them.
     */
    SipConfig() {
        this.mode = 2;
        this.maxCalls = 50;
        this.enabled = false;
    }

    public int getMaxCalls() {
        return this.maxCalls;
    }

    public int getMode() {
        return this.mode;
    }

    public SipCallListener getCallbacks() {
        return this.callbacks;
    }

    public List<SipCodecParam> getCodecs() {
        return this.codecs;
    }

    public List<SipTransportType> getTransports() {
        return this.transports;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
