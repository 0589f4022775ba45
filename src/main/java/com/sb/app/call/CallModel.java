/*
 * Holds the mutable state of one call (protocol, ids, codec, current and previous state, type,
 * timing, UI flags, statistics and secure-call verification data) and converts it to and from an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order and encoding, because the Parcel carries no field names. Enum fields travel as their
 * ordinal, with -1 standing for null. CREATOR, implemented by CallModelCreator, is what Android
 * uses to rebuild instances from a Parcel.
 */
package com.sb.app.call;

import android.os.Parcel;
import android.os.Parcelable;

import app.sip.call.AudioCodec;
import app.sip.call.CallState;
import app.sip.call.CallStatistics;
import app.sip.call.CallType;
import app.sip.call.SecureCallProgress;
import app.sip.call.VoipProtocol;

/**
 * Helper class which allows to pass call data between the app
 * activities.
 * It also handles custom parcelling.
 */
public class CallModel implements Parcelable {

    /**
     * Android finds this public static field by name when unparcelling, including for the lists
     * CallStatisticsActivity reads with getParcelableArrayList.
     */
    public static final Creator<CallModel> CREATOR = new CallModelCreator();

    private VoipProtocol protocol;
    private int callId;
    private int accountId;
    private String extension;
    private long contactId;
    private AudioCodec codec;
    /**
     * Both start as NOT_IN_USE for a new instance, but a parcelled null comes back as null, so
     * readers cannot assume they are set.
     */
    private CallState state = CallState.NOT_IN_USE, prevState = CallState.NOT_IN_USE;
    private CallType type;
    private int callDuration = 0;
    /**
     * Boxed so it can hold null after setCallTime(null); writeValue and readValue carry that null
     * through the Parcel, which writeLong could not.
     */
    private Long callTime = 0L;
    private boolean isSecuredVoice = false, isActiveCall = false, isDualCall = false, isMerged = false,
            isMergeEnabled = false, muteStatus = false, speakerStatus = false, holdStatus = false;
    private CallStatistics callStatistics;
    private String sas, sasSignal;
    private boolean sasVerified;
    /**
     * Defaults to NOT_SECURED, but like the other enum fields it can become null through the
     * setter or unparcelling.
     */
    private SecureCallProgress secureCallProgress = SecureCallProgress.NOT_SECURED;

    /**
     * Leaves every field at its declared default, so a new model is not in use, not secured and
     * has zero duration until the setters run.
     */
    public CallModel() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and yields wrong values or exceptions.
     */
    protected CallModel(Parcel in) {
        int tmpProtocol = in.readInt();
        // An ordinal is mapped back through values(), so ordinal 2 becomes the third declared
        // constant. This relies on the enum declaring its constants in the same order on both the
        // writing and the reading side, and -1 restores null.
        protocol = tmpProtocol == -1 ? null : VoipProtocol.values()[tmpProtocol];
        callId = in.readInt();
        accountId = in.readInt();
        extension = in.readString();
        contactId = in.readLong();
        int tmpCodec = in.readInt();
        codec = tmpCodec == -1 ? null : AudioCodec.values()[tmpCodec];
        int tmpState = in.readInt();
        state = tmpState == -1 ? null : CallState.values()[tmpState];
        int tmpPrevstate = in.readInt();
        prevState = tmpPrevstate == -1 ? null : CallState.values()[tmpPrevstate];
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : CallType.values()[tmpType];
        callDuration = in.readInt();
        // readValue returns whatever writeValue stored, including null, and the class loader lets
        // it resolve the boxed type.
        callTime = (Long) in.readValue(Long.class.getClassLoader());
        isSecuredVoice = in.readByte() != 0;
        isActiveCall = in.readByte() != 0;
        // Delegates to CallStatistics' own parcelling, so a null statistics object round-trips as
        // null.
        callStatistics = in.readParcelable(CallStatistics.class.getClassLoader());
        isDualCall = in.readByte() != 0;
        isMerged = in.readByte() != 0;
        isMergeEnabled = in.readByte() != 0;
        muteStatus = in.readByte() != 0;
        speakerStatus = in.readByte() != 0;
        holdStatus = in.readByte() != 0;
        sas = in.readString();
        sasVerified = in.readByte() != 0;
        int tmpSecurityProgress = in.readInt();
        secureCallProgress = tmpSecurityProgress != -1 ? SecureCallProgress.values()[tmpSecurityProgress] : null;
        sasSignal = in.readString();
    }

    public boolean isSecuredVoice() {
        return isSecuredVoice;
    }

    public boolean isSpeakerStatus() {
        return speakerStatus;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setCallStatistics(CallStatistics callStatistics) {
        this.callStatistics = callStatistics;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public void setCodec(AudioCodec codec) {
        this.codec = codec;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setHoldStatus(boolean holdStatus) {
        this.holdStatus = holdStatus;
    }

    public void setActiveCall(boolean activeCall) {
        isActiveCall = activeCall;
    }

    public void setDualCall(boolean dualCall) {
        isDualCall = dualCall;
    }

    public void setMergeEnabled(boolean mergeEnabled) {
        isMergeEnabled = mergeEnabled;
    }

    public void setMerged(boolean merged) {
        isMerged = merged;
    }

    public void setMuteStatus(boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public void setPrevState(CallState prevState) {
        this.prevState = prevState;
    }

    public void setProtocol(VoipProtocol protocol) {
        this.protocol = protocol;
    }

    public void setSas(String sas) {
        this.sas = sas;
    }

    public void setSasSignal(String sasSignal) {
        this.sasSignal = sasSignal;
    }

    public void setSasVerified(boolean sasVerified) {
        this.sasVerified = sasVerified;
    }

    public void setSecureCallProgress(SecureCallProgress secureCallProgress) {
        this.secureCallProgress = secureCallProgress;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setSecuredVoice(boolean securedVoice) {
        isSecuredVoice = securedVoice;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setSpeakerStatus(boolean speakerStatus) {
        this.speakerStatus = speakerStatus;
    }

    public int getCallId() {
        return callId;
    }

    /**
     * Does not touch prevState; a caller that tracks transitions must call setPrevState itself.
     */
    public void setState(CallState state) {
        this.state = state;
    }

    public CallStatistics getCallStatistics() {
        return callStatistics;
    }

    public void setType(CallType type) {
        this.type = type;
    }

    /**
     * Zero declares that the parcelled content holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Long getCallTime() {
        return callTime;
    }

    public long getContactId() {
        return contactId;
    }

    public String getExtension() {
        return extension;
    }

    public CallState getPrevState() {
        return prevState;
    }

    public VoipProtocol getProtocol() {
        return protocol;
    }

    public String getSas() {
        return sas;
    }

    public String getSasSignal() {
        return sasSignal;
    }

    public SecureCallProgress getSecureCallProgress() {
        return secureCallProgress;
    }

    public CallState getState() {
        return state;
    }

    public CallType getType() {
        return type;
    }

    public boolean isActiveCall() {
        return isActiveCall;
    }

    public boolean isDualCall() {
        return isDualCall;
    }

    public boolean isHoldStatus() {
        return holdStatus;
    }

    /**
     * Lists every field for logging; string fields are quoted and null values print as null.
     */
    @Override
    public String toString() {
        return "CallModel{" +
                "protocol=" + protocol +
                ", callId=" + callId +
                ", accountId=" + accountId +
                ", extension='" + extension + '\'' +
                ", contactId=" + contactId +
                ", codec=" + codec +
                ", state=" + state +
                ", prevState=" + prevState +
                ", type=" + type +
                ", callDuration=" + callDuration +
                ", callTime=" + callTime +
                ", isSecuredVoice=" + isSecuredVoice +
                ", isActiveCall=" + isActiveCall +
                ", callStatistics=" + callStatistics +
                ", isDualCall=" + isDualCall +
                ", isMerged=" + isMerged +
                ", isMergeEnabled=" + isMergeEnabled +
                ", muteStatus=" + muteStatus +
                ", speakerStatus=" + speakerStatus +
                ", holdStatus=" + holdStatus +
                ", sas='" + sas + '\'' +
                ", sasVerified=" + sasVerified +
                ", secureCallProgress=" + secureCallProgress +
                ", sasSignal='" + sasSignal + '\'' +
                '}';
    }

    public boolean isMergeEnabled() {
        return isMergeEnabled;
    }

    public boolean isMerged() {
        return isMerged;
    }

    /**
     * Each boolean is one byte, 1 for true and 0 for false, and each nullable enum is its ordinal
     * or -1. The order here is the contract the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(protocol == null ? -1 : protocol.ordinal());
        dest.writeInt(callId);
        dest.writeInt(accountId);
        dest.writeString(extension);
        dest.writeLong(contactId);
        dest.writeInt(codec == null ? -1 : codec.ordinal());
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeInt(prevState == null ? -1 : prevState.ordinal());
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(callDuration);
        // writeValue tags the value with its type, so a null callTime survives the round trip; the
        // constructor mirrors it with readValue.
        dest.writeValue(callTime);
        dest.writeByte((byte) (isSecuredVoice ? 1 : 0));
        dest.writeByte((byte) (isActiveCall ? 1 : 0));
        dest.writeParcelable(callStatistics, flags);
        dest.writeByte((byte) (isDualCall ? 1 : 0));
        dest.writeByte((byte) (isMerged ? 1 : 0));
        dest.writeByte((byte) (isMergeEnabled ? 1 : 0));
        dest.writeByte((byte) (muteStatus ? 1 : 0));
        dest.writeByte((byte) (speakerStatus ? 1 : 0));
        dest.writeByte((byte) (holdStatus ? 1 : 0));
        dest.writeString(sas);
        dest.writeByte((byte) (sasVerified ? 1 : 0));
        // Uses the same -1-for-null encoding as the other enums, written with the condition
        // inverted; the constructor reads it with the matching inverted test.
        dest.writeInt(secureCallProgress != null ? secureCallProgress.ordinal() : -1);
        dest.writeString(sasSignal);
    }

    /**
     * Missed calls count as incoming, so a model whose type is MissCall returns true, while
     * OutgoingCall or a null type returns false.
     */
    public boolean isIncoming() {
        return type == CallType.IncomingCall || type == CallType.MissCall;
    }

    /**
     * Only ever sets IncomingCall or OutgoingCall, overwriting any MissCall or other type. For
     * example, setIncoming(false) on a missed call makes isIncoming return false afterwards.
     */
    public void setIncoming(boolean incoming) {
        type = incoming ? CallType.IncomingCall : CallType.OutgoingCall;
    }

    public boolean isMuteStatus() {
        return muteStatus;
    }

    public boolean isSasVerified() {
        return sasVerified;
    }
}
