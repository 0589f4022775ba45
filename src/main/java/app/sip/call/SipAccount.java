/*
 * Holds one account's settings and registration state for the SIP stack, with an optional IAX
 * account attached. The stack account objects, TURN configuration and IAX account are set from
 * outside after construction. Plain strings and flags carry the user, domain, port, password, push
 * data and network options. Registration results are kept three times, as general, SRTP and ZRTP
 * status, each with a message and a stack status code. CallManager reads the account through a
 * SipCall: it uses zrtpUse to pick which call legs to match, and it takes the user and domain for
 * call records.
 */
package app.sip.call;

import app.voip.call.IaxAccount;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPAccount;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPTurnServerConfig;
import com.sb.sdk.sipmanager.sipstack.sbsip_status_code;

public class SipAccount {

    /**
     * Set only by the constructor and with no setter, so an account keeps this id for its whole
     * life.
     */
    private int                     accountId;
    /**
     * Main stack account, null until setSbSIPAccount is called. zrtpAccount is a second stack
     * account, and the constructor leaves it null.
     */
    private SbSIPAccount            sbSIPAccount;
    private SbSIPAccount            zrtpAccount;
    private IaxAccount              iaxAccount;
    private boolean                 defaultIaxAccount   = false;
    private String                  sipUser;
    private String                  domain;
    private String                  port;
    private String                  password;
    private boolean                 isAccountReady;
    private boolean                 regTryingFlag;
    /**
     * Three registration records (general, SRTP and ZRTP), each made of a status, a message and a
     * code. The constructor sets only statusMessage to "" and statusCode to null. The status enums
     * and the SRTP and ZRTP messages stay null until their setters run.
     */
    private RegistrationStatus      registrationStatus;
    private String                  statusMessage;
    private sbsip_status_code       statusCode;
    private RegistrationStatus      registrationStatusSRTP;
    private String                  statusMessageSRTP;
    private sbsip_status_code       statusCodeSRTP;
    private RegistrationStatus      registrationStatusZRTP;
    private String                  statusMessageZRTP;
    private sbsip_status_code       statusCodeZRTP;
    private boolean                 isSecuredAccount;
    private boolean                 isSecuredVoice;
    private int                     expiration;
    /**
     * When true, CallManager.findSipCallBySession matches a call by its SRTP and ZRTP legs instead
     * of its main call. Defaults to false.
     */
    private boolean                 zrtpUse;
    private String                  zidFilePath;
    /**
     * Null until setSipTransportType is called, because the constructor leaves it out.
     */
    private SipTransportType        sipTransportType;
    private String                  cabinName;
    /**
     * Starts as VoipProtocol.NONE until setProtocol is called.
     */
    private VoipProtocol            protocol;
    private String                  pushToken;
    private String                  pushAgent;
    private boolean                 resolved;
    private boolean                 registerOnAdd;
    private boolean                 roaming;
    private boolean                 withoutNat;
    private boolean                 isDefault;
    private SbSIPTurnServerConfig   sbSIPTurnServerConfig;

    /**
     * Fills the string fields with "" and the flags with false, so getters such as getSipUser and
     * getDomain return empty strings rather than null on a fresh account. zrtpAccount, iaxAccount,
     * the registration status enums, zidFilePath and the transport type stay null.
     */
    public SipAccount(int accountId) {
        this.accountId = accountId;
        sbSIPAccount = null;
        sipUser = "";
        domain = "";
        port = "";
        password = "";
        isAccountReady = false;
        regTryingFlag = false;
        statusMessage = "";
        statusCode = null;
        isSecuredAccount = false;
        isSecuredVoice = false;
        cabinName = "";
        protocol = VoipProtocol.NONE;
        pushToken = "";
        pushAgent = "";
        resolved = false;
        registerOnAdd = false;
        roaming = false;
        withoutNat = false;
        isDefault = false;
        sbSIPTurnServerConfig = null;
    }

    public boolean isSecuredVoice() {
        return isSecuredVoice;
    }

    public int getAccountId() { return accountId; }

    public boolean isWithoutNat() {
        return withoutNat;
    }

    public boolean isZrtpUse() {
        return zrtpUse;
    }

    public boolean isResolved() { return resolved; }

    public SbSIPAccount getZrtpAccount() {return zrtpAccount; }

    public void setCabinName(String cabinName) { this.cabinName = cabinName; }

    public void setDefault(boolean aDefault) { isDefault = aDefault; }

    public boolean isDefault() { return isDefault; }

    public boolean isDefaultIaxAccount() { return defaultIaxAccount; }

    public void setDefaultIaxAccount(boolean defaultIaxAccount) { this.defaultIaxAccount = defaultIaxAccount; }

    public void setDomain(String domain) { this.domain = domain; }

    public boolean isSecuredAccount() {
        return isSecuredAccount;
    }

    public String getDomain() { return domain; }

    public boolean isRoaming() {
        return roaming;
    }

    public void setIaxAccount(IaxAccount iaxAccount) { this.iaxAccount = iaxAccount; }

    public boolean isRegisterOnAdd() {
        return registerOnAdd;
    }

    public void setPassword(String password) { this.password = password; }

    public IaxAccount getIaxAccount() { return iaxAccount; }

    public void setPort(String port) { this.port = port; }

    public void setProtocol(VoipProtocol protocol) { this.protocol = protocol; }

    public void setPushAgent(String pushAgent) { this.pushAgent = pushAgent; }

    public String getPassword() { return password; }

    public void setPushToken(String pushToken) { this.pushToken = pushToken; }

    public String getPort() { return port; }

    public void setRegTryingFlag(boolean regTryingFlag) { this.regTryingFlag = regTryingFlag; }

    public VoipProtocol getProtocol() { return protocol; }

    public void setRegisterOnAdd(boolean registerOnAdd) { this.registerOnAdd = registerOnAdd; }

    public String getPushAgent() { return pushAgent; }

    public void setRegistrationStatus(RegistrationStatus registrationStatus) { this.registrationStatus = registrationStatus; }

    public boolean isRegTryingFlag() { return regTryingFlag; }

    public void setRegistrationStatusSRTP(RegistrationStatus registrationStatusSRTP) { this.registrationStatusSRTP = registrationStatusSRTP;}

    public String getPushToken() { return pushToken; }

    public void setRegistrationStatusZRTP(RegistrationStatus registrationStatusZRTP) { this.registrationStatusZRTP = registrationStatusZRTP; }

    public void setResolved(boolean resolved) { this.resolved = resolved; }

    /**
     * Returns null until setRegistrationStatus has been called, because the constructor does not
     * set it.
     */
    public RegistrationStatus getRegistrationStatus() { return registrationStatus; }

    public void setRoaming(boolean roaming) { this.roaming = roaming; }

    public SbSIPAccount getSbSIPAccount() { return sbSIPAccount; }

    public void setZrtpAccount(SbSIPAccount zrtpAccount) { this.zrtpAccount = zrtpAccount; }

    public SbSIPTurnServerConfig getSbSIPTurnServerConfig() { return sbSIPTurnServerConfig; }

    public void setSecuredAccount(boolean securedAccount) { this.isSecuredAccount = securedAccount; }

    public SipTransportType getSipTransportType() { return sipTransportType; }

    public void setSbSIPAccount(SbSIPAccount sbSIPAccount) { this.sbSIPAccount = sbSIPAccount; }

    public String getCabinName() { return cabinName; }

    public void setSbSIPTurnServerConfig(SbSIPTurnServerConfig sbSIPTurnServerConfig) { this.sbSIPTurnServerConfig = sbSIPTurnServerConfig; }

    /**
     * CallManager.buildCallRecord takes this value as the record's own extension, and it takes
     * getDomain as the record's domain.
     */
    public String getSipUser() { return sipUser; }

    public void setSecuredVoice(boolean securedVoice) { isSecuredVoice = securedVoice; }

    public String getStatusMessage() { return statusMessage; }

    public void setSipTransportType(SipTransportType sipTransportType) { this.sipTransportType = sipTransportType; }

    public void setStatusCode(sbsip_status_code statusCode) { this.statusCode = statusCode; }

    public void setSipUser(String sipUser) { this.sipUser = sipUser; }

    public void setStatusCodeSRTP(sbsip_status_code statusCodeSRTP) { this.statusCodeSRTP = statusCodeSRTP; }

    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }

    public void setStatusCodeZRTP(sbsip_status_code statusCodeZRTP) { this.statusCodeZRTP = statusCodeZRTP; }

    public void setWithoutNat(boolean withoutNat) { this.withoutNat = withoutNat; }

    /**
     * Returns null until set, unlike getStatusMessage, which starts as "".
     */
    public String getStatusMessageSRTP() { return statusMessageSRTP; }

    public void setStatusMessageSRTP(String statusMessageSRTP) { this.statusMessageSRTP = statusMessageSRTP; }

    public void setStatusMessageZRTP(String statusMessageZRTP) { this.statusMessageZRTP = statusMessageZRTP; }

    public String getStatusMessageZRTP() { return statusMessageZRTP; }

    public void setZidFilePath(String zidFilePath) { this.zidFilePath = zidFilePath; }

    public void setZrtpUse(boolean zrtpUse) { this.zrtpUse = zrtpUse; }

    public String getZidFilePath() { return zidFilePath; }

    @Override
    public String toString() {
        return "SIPAccount{" +
                "accountId=" + accountId +
                ", sbSIPAccount=" + sbSIPAccount +
                ", sbSIPZRTPAccount=" + zrtpAccount +
                ", iaxAccount=" + iaxAccount +
                ", defaultIaxAccount=" + defaultIaxAccount +
                ", sipUser='" + sipUser + '\'' +
                ", domain='" + domain + '\'' +
                ", port='" + port + '\'' +
                ", password='" + password + '\'' +
                ", isAccountReady=" + isAccountReady +
                ", regTryingFlag=" + regTryingFlag +
                ", registrationStatus=" + registrationStatus +
                ", statusMessage='" + statusMessage + '\'' +
                ", statusCode=" + statusCode +
                ", registrationStatusSRTP=" + registrationStatusSRTP +
                ", statusMessageSRTP='" + statusMessageSRTP + '\'' +
                ", statusCodeSRTP=" + statusCodeSRTP +
                ", registrationStatusZRTP=" + registrationStatusZRTP +
                ", statusMessageZRTP='" + statusMessageZRTP + '\'' +
                ", statusCodeZRTP=" + statusCodeZRTP +
                ", isSecuredAccount=" + isSecuredAccount +
                ", isSecuredVoice=" + isSecuredVoice +
                ", expiration=" + expiration +
                ", zrtpUse=" + zrtpUse +
                ", zidFilePath='" + zidFilePath + '\'' +
                ", sipTransportType=" + sipTransportType +
                ", cabinName='" + cabinName + '\'' +
                ", protocol=" + protocol +
                ", pushToken='" + pushToken + '\'' +
                ", pushAgent='" + pushAgent + '\'' +
                ", resolved=" + resolved +
                ", registerOnAdd=" + registerOnAdd +
                ", roaming=" + roaming +
                ", withoutNat=" + withoutNat +
                ", isDefault=" + isDefault +
                ", sbSIPTurnServerConfig=" + sbSIPTurnServerConfig +
                '}';
    }
}
