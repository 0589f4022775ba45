/*
 * Holds the settings and registration state of one VoIP account and carries them between Android
 * components as a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must always change together; enum fields travel as their ordinal, with
 * -1 standing for null. copy() builds a fresh instance through the no-argument constructor and the
 * setters. equals and hashCode cover all eighteen fields, so a copy compares equal to its source.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

import app.sip.call.RegistrationStatus;
import app.sip.call.VoipProtocol;

import java.util.Objects;

public class Account implements Parcelable {

    /**
     * Set to -1 by the no-argument constructor; otherwise whatever the caller or the parcel
     * supplies.
     */
    private int id;
    private String accountName;
    private String extension;
    private String password;
    private String domain;
    /**
     * Kept as a String end to end: the constructor, copy and the parcel pass it through without
     * any numeric parsing.
     */
    private String port;
    private boolean isSecuredAccount;
    private boolean isSecuredVoice;
    private boolean isDefault;
    private boolean isRegistered;

    /**
     * May be null; writeToParcel encodes null as -1 and the Parcel constructor turns -1 back into
     * null, and lastStatus follows the same rule.
     */
    private RegistrationStatus status;
    private RegistrationStatus lastStatus;

    private boolean useZRTP;
    private String zidFilePath;
    private String cabinName;
    private VoipProtocol protocol;
    private String pushToken;
    private String pushAgent;


    /**
     * Defaults are id -1, protocol NONE, null strings and false flags; status, lastStatus, useZRTP
     * and zidFilePath keep Java defaults (null or false).
     */
    public Account() {
        this(-1, VoipProtocol.NONE, null, null, null,
                null, null, false, false, false, false);
    }

    public Account(int id, VoipProtocol protocol, String accountName, String extension,
                   String password, String domain, String port,
                   boolean isSecuredAccount, boolean isSecuredVoice, boolean isDefault, boolean isRegistered) {

        this.id = id;
        this.protocol = protocol;
        this.accountName = accountName;
        this.extension = extension;
        this.password = password;
        this.domain = domain;
        this.port = port;
        this.isSecuredAccount = isSecuredAccount;
        this.isSecuredVoice = isSecuredVoice;
        this.isDefault = isDefault;
        this.isRegistered = isRegistered;
        // These three are not constructor parameters; they start as empty strings rather than
        // null, so their getters return "" until a setter runs.
        this.cabinName = "";
        this.pushToken = "";
        this.pushAgent = "";
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setLastStatus(RegistrationStatus lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProtocol(VoipProtocol protocol) {
        this.protocol = protocol;
    }

    public String getPushAgent() {
        return pushAgent;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushAgent(String pushAgent) {
        this.pushAgent = pushAgent;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setSecuredAccount(boolean securedAccount) {
        isSecuredAccount = securedAccount;
    }

    public void setSecuredVoice(boolean securedVoice) {
        isSecuredVoice = securedVoice;
    }

    public void setStatus(RegistrationStatus status) {
        this.status = status;
    }

    public void setUseZRTP(boolean useZRTP) {
        this.useZRTP = useZRTP;
    }

    public void setZidFilePath(String zidFilePath) {
        this.zidFilePath = zidFilePath;
    }

    /**
     * Must read in the same order writeToParcel writes; note port comes before domain here, the
     * reverse of the constructor's parameter order. Each boolean is one byte, and any nonzero byte
     * reads as true.
     */
    protected Account(Parcel in) {
        id = in.readInt();
        accountName = in.readString();
        extension = in.readString();
        password = in.readString();
        port = in.readString();
        domain = in.readString();
        isSecuredAccount = in.readByte() != 0;
        isSecuredVoice = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        isRegistered = in.readByte() != 0;
        int tmpStatus = in.readInt();
        // -1 restores null, and any other value indexes values(), so an ordinal of 2 becomes the
        // third declared constant; reordering the enum constants changes what a stored ordinal
        // means.
        status = tmpStatus == -1 ? null : RegistrationStatus.values()[tmpStatus];
        int tmpLastStatus = in.readInt();
        lastStatus = tmpLastStatus == -1 ? null : RegistrationStatus.values()[tmpLastStatus];
        useZRTP = in.readByte() != 0;
        zidFilePath = in.readString();
        cabinName = in.readString();
        int tmpProtocol = in.readInt();
        protocol = tmpProtocol == -1 ? null : VoipProtocol.values()[tmpProtocol];
        pushToken = in.readString();
        pushAgent = in.readString();
    }

    /**
     * The Parcelable machinery uses this to rebuild instances; createFromParcel delegates to the
     * Parcel constructor above.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Field-by-field copy through the setters; strings and enum constants are shared by reference,
     * which is harmless because both are immutable, and the result equals this account.
     */
    public Account copy() {

        Account copyAccount = new Account();
        copyAccount.setId(id);
        copyAccount.setAccountName(accountName);
        copyAccount.setExtension(extension);
        copyAccount.setPassword(password);
        copyAccount.setPort(port);
        copyAccount.setDomain(domain);
        copyAccount.setSecuredAccount(isSecuredAccount);
        copyAccount.setSecuredVoice(isSecuredVoice);
        copyAccount.setDefault(isDefault);
        copyAccount.setRegistered(isRegistered);
        copyAccount.setStatus(status);
        copyAccount.setLastStatus(lastStatus);
        copyAccount.setUseZRTP(useZRTP);
        copyAccount.setZidFilePath(zidFilePath);
        copyAccount.setCabinName(cabinName);
        copyAccount.setProtocol(protocol);
        copyAccount.setPushToken(pushToken);
        copyAccount.setPushAgent(pushAgent);

        return copyAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals an Account.
        if (o == null || Account.class != o.getClass()) return false;
        Account account = (Account) o;
        // Enums compare with == because each constant is a single instance; the strings go through
        // Objects.equals, so two null fields count as equal.
        return id == account.id
                && isSecuredAccount == account.isSecuredAccount
                && isSecuredVoice == account.isSecuredVoice
                && isDefault == account.isDefault
                && isRegistered == account.isRegistered
                && useZRTP == account.useZRTP
                && Objects.equals(accountName, account.accountName)
                && Objects.equals(extension, account.extension)
                && Objects.equals(password, account.password)
                && Objects.equals(port, account.port)
                && Objects.equals(domain, account.domain)
                && status == account.status
                && lastStatus == account.lastStatus
                && Objects.equals(zidFilePath, account.zidFilePath)
                && Objects.equals(cabinName, account.cabinName)
                && protocol == account.protocol
                && Objects.equals(pushToken, account.pushToken)
                && Objects.equals(pushAgent, account.pushAgent);
    }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    @Override
    public int hashCode() {
        // Hashes the same eighteen fields that equals compares, so accounts that are equal always
        // produce the same hash.
        return Objects.hash(id, accountName, extension, password, port, domain, isSecuredAccount,
                isSecuredVoice, isDefault, isRegistered, status, lastStatus, useZRTP, zidFilePath,
                cabinName, protocol, pushToken, pushAgent);
    }

    public VoipProtocol getProtocol() {
        return protocol;
    }

    public RegistrationStatus getStatus() {
        return status;
    }

    public String getZidFilePath() {
        return zidFilePath;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public boolean isSecuredAccount() {
        return isSecuredAccount;
    }

    public boolean isSecuredVoice() {
        return isSecuredVoice;
    }

    public boolean isUseZRTP() {
        return useZRTP;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String toString() {
        return "Account{" +
                "id=" + id +
                ", accountName='" + accountName + '\'' +
                ", extension='" + extension + '\'' +
                ", password='" + password + '\'' +
                ", port='" + port + '\'' +
                ", domain='" + domain + '\'' +
                ", isSecuredAccount=" + isSecuredAccount +
                ", isSecuredVoice=" + isSecuredVoice +
                ", isDefault=" + isDefault +
                ", isRegistered=" + isRegistered +
                ", status=" + status +
                ", lastStatus=" + lastStatus +
                ", useZRTP=" + useZRTP +
                ", zidFilePath='" + zidFilePath + '\'' +
                ", cabinName='" + cabinName + '\'' +
                ", protocol=" + protocol +
                ", pushToken='" + pushToken + '\'' +
                ", pushAgent='" + pushAgent + '\'' +
                '}';
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire layout that Account(Parcel) reads back; a new field has
        // to be appended at the same position on both sides.
        dest.writeInt(id);
        dest.writeString(accountName);
        dest.writeString(extension);
        dest.writeString(password);
        dest.writeString(port);
        dest.writeString(domain);
        dest.writeByte((byte) (isSecuredAccount ? 1 : 0));
        dest.writeByte((byte) (isSecuredVoice ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isRegistered ? 1 : 0));
        // A null status is written as -1, otherwise its ordinal; lastStatus and protocol below use
        // the same encoding.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(lastStatus == null ? -1 : lastStatus.ordinal());
        dest.writeByte((byte) (useZRTP ? 1 : 0));
        dest.writeString(zidFilePath);
        dest.writeString(cabinName);
        dest.writeInt(protocol == null ? -1 : protocol.ordinal());
        dest.writeString(pushToken);
        dest.writeString(pushAgent);
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setId(int id) {
        this.id = id;
    }
}
