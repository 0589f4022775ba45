/*
 * Holds one call's state for either protocol. The protocol decides whether the call or the iaxCall
 * identifies it: CallManager reads getCall().getId() for SIP and getIaxCall().getLocalNo() for
 * IAX. For ZRTP accounts, a call can also carry separate zrtpCall and srtpCall legs, which
 * findSipCallBySession matches against. The remaining fields hold display data, security progress,
 * media state and timing set by other code. isActive is the flag CallManager flips to move calls
 * between foreground and background.
 */
package app.sip.call;

import app.voip.call.Call2;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPCall;

public class SipCall {

    /**
     * Null until setProtocol is called. While it is neither SIP nor IAX, CallManager's lookups and
     * selection pass the entry by.
     */
    private VoipProtocol protocol;
    private int          securedCallId;
    private SbSIPCall     call;
    private Call2        iaxCall;
    /**
     * The separate stack call legs. findSipCallBySession checks each of them only when it is not
     * null.
     */
    private SbSIPCall     zrtpCall;
    private SbSIPCall     srtpCall;
    /** the plain leg of a ZRTP account's call is still to be placed (MakeCallTask) */
    private boolean      srtpLegPending;
    private SipAccount   account;
    private CallType     type;
    private String       extension;
    private String       displayExtension;
    private String       contactName;
    private long         contactId;
    private AudioCodec   codec;
    private String       callStatistics;
    /**
     * Boxed values, so they stay null until set.
     */
    private Long         callAcceptTimestamp;
    private Long         callStartTimestamp;
    private String       sas;
    private boolean      sasVerified;
    private String       securedInfo;

    private boolean hasImage             = false;
    private boolean isSecureVoice        = false;
    /**
     * A new call starts with these defaults: not in use, no media, zero duration, no manual hold.
     */
    private CallState state              = CallState.NOT_IN_USE;
    private MediaStatus mediaStatus      = MediaStatus.CALL_MEDIA_NONE;
    private int callDuration             = 0;
    private boolean manualHoldState      = false;
    /**
     * New calls start active. CallManager.addCall clears the older call's flag when a second call
     * arrives, and removeCall sets the flag again on a single remaining call.
     */
    private boolean isActive             = true;

    private SecureCallProgress secureCallProgress = SecureCallProgress.NOT_SECURED;
    private int zrtpInitCallId = 500;

    public void setCodec(AudioCodec codec) { this.codec = codec; }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setDisplayExtension(String displayExtension) { this.displayExtension = displayExtension; }

    public void setExtension(String extension) { this.extension = extension; }

    public long getContactId() { return contactId; }

    public void setIaxCall(Call2 iaxCall) { this.iaxCall = iaxCall; }

    public SipAccount getAccount() { return account; }

    public void setActive(boolean active) {
        isActive = active;
    }

    public SbSIPCall getCall() { return call; }

    public void setSecureVoice(boolean secureVoice) { isSecureVoice = secureVoice; }

    public int getCallDuration() { return callDuration; }

    public boolean isManualHoldState() {
        return manualHoldState;
    }

    public Long getCallStartTimestamp() {
        return callStartTimestamp;
    }

    public void setManualHoldState(boolean manualHoldState) {
        this.manualHoldState = manualHoldState;
    }

    public void setMediaStatus(MediaStatus mediaStatus) { this.mediaStatus = mediaStatus; }

    public AudioCodec getCodec() { return codec; }

    public void setProtocol(VoipProtocol protocol) { this.protocol = protocol; }

    public String getExtension() { return extension; }

    public void setSas(String sas) { this.sas = sas; }

    public Call2 getIaxCall() { return iaxCall; }

    public MediaStatus getMediaStatus() { return mediaStatus; }

    public void setSasVerified(boolean sasVerified) { this.sasVerified = sasVerified; }

    public boolean isSasVerified() { return sasVerified; }

    public void setSecureCallProgress(SecureCallProgress secureCallProgress) { this.secureCallProgress = secureCallProgress; }

    public VoipProtocol getProtocol() { return protocol; }

    public void setSecuredCallId(int securedCallId) { this.securedCallId = securedCallId; }

    public String getSas() { return sas; }

    public void setSecuredInfo(String securedInfo) { this.securedInfo = securedInfo; }

    public SecureCallProgress getSecureCallProgress() { return secureCallProgress; }

    /**
     * Attaching the leg also clears srtpLegPending, so that flag does not need a separate reset.
     */
    public void setSrtpCall(SbSIPCall srtpCall) { this.srtpCall = srtpCall; this.srtpLegPending = false; }

    public void setSrtpLegPending(boolean srtpLegPending) { this.srtpLegPending = srtpLegPending; }

    public boolean isSrtpLegPending() { return srtpLegPending; }

    public int getSecuredCallId() { return securedCallId; }

    public void setState(CallState state) { this.state = state; }

    public void setType(CallType type) { this.type = type; }

    public void setZrtpCall(SbSIPCall zrtpCall) { this.zrtpCall = zrtpCall; }

    public void setZrtpInitCallId(int zrtpInitCallId) { this.zrtpInitCallId = zrtpInitCallId; }

    public SbSIPCall getSrtpCall() { return srtpCall; }

    public CallState getState() { return state; }

    public SbSIPCall getZrtpCall() { return zrtpCall; }

    public int getZrtpInitCallId() { return zrtpInitCallId; }

    public boolean isActive() {
        return isActive;
    }

    public void setAccount(SipAccount account) { this.account = account; }

    public void setCall(SbSIPCall call) { this.call = call; }

    public void setCallDuration(int callDuration) { this.callDuration = callDuration; }

    public void setCallStartTimestamp(Long callStartTimestamp) {
        this.callStartTimestamp = callStartTimestamp;
    }

    public CallType getType() { return type;}

    public boolean isSecureVoice() { return isSecureVoice; }

    @Override
    public String toString() {
        return "SIPCallInfo{" +
                "protocol=" + protocol +
                ", securedCallId=" + securedCallId +
                ", call=" + call +
                ", iaxCall=" + iaxCall +
                ", zrtpCall=" + zrtpCall +
                ", srtpCall=" + srtpCall +
                ", account=" + account +
                ", type=" + type +
                ", extension='" + extension + '\'' +
                ", displayExtension='" + displayExtension + '\'' +
                ", contactName='" + contactName + '\'' +
                ", hasImage=" + hasImage +
                ", contactId=" + contactId +
                ", isSecureVoice=" + isSecureVoice +
                ", codec=" + codec +
                ", callStatistics='" + callStatistics + '\'' +
                ", state=" + state +
                ", mediaStatus=" + mediaStatus +
                ", callDuration=" + callDuration +
                ", manualHoldState=" + manualHoldState +
                ", callAcceptTimestamp=" + callAcceptTimestamp +
                ", isActive=" + isActive +
                ", callStartTimestamp=" + callStartTimestamp +
                ", sas='" + sas + '\'' +
                ", sasVerified=" + sasVerified +
                ", securedInfo='" + securedInfo + '\'' +
                ", secureCallProgress=" + secureCallProgress +
                ", zrtpInitCallId=" + zrtpInitCallId +
                '}';
    }
}
