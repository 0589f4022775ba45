/*
 * Wraps a native SIP endpoint in one Java facade that loads the native library, starts the
 * endpoint and sets up accounts, calls, DTMF, hold, transfer, mute, echo and noise options. The
 * endpoint, observer, SIP port, transport list and transport id map are static, so every instance
 * shares one engine. The log writer, mute flag and noise suppressor belong to each instance.
 * loadLibrary must succeed first; sbSIPFireUpEngine then creates, initializes, adds transports and
 * starts the stack, and accounts and calls come after that. sbSIPDeInitStack destroys the endpoint
 * so the stack can be started again, and most native failures are caught, printed and turned into
 * null, false or no effect.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import android.media.audiofx.NoiseSuppressor;
import android.text.TextUtils;

import app.service.VoipConfig;
import app.sip.call.SipTransportType;
import app.image.AppUtils;

import com.sb.sdk.sipmanager.sipstack.AccountConfig;
import com.sb.sdk.sipmanager.sipstack.AccountNatConfig;
import com.sb.sdk.sipmanager.sipstack.AudioMedia;
import com.sb.sdk.sipmanager.sipstack.AuthCredInfo;
import com.sb.sdk.sipmanager.sipstack.AuthCredInfoVector;
import com.sb.sdk.sipmanager.sipstack.Call;
import com.sb.sdk.sipmanager.sipstack.CallMediaInfo;
import com.sb.sdk.sipmanager.sipstack.CallMediaInfoVector;
import com.sb.sdk.sipmanager.sipstack.CallOpParam;
import com.sb.sdk.sipmanager.sipstack.CodecInfo;
import com.sb.sdk.sipmanager.sipstack.CodecInfoVector;
import com.sb.sdk.sipmanager.sipstack.Endpoint;
import com.sb.sdk.sipmanager.sipstack.EpConfig;
import com.sb.sdk.sipmanager.sipstack.LogConfig;
import com.sb.sdk.sipmanager.sipstack.OnTimerParam;
import com.sb.sdk.sipmanager.sipstack.OnTransportStateParam;
import com.sb.sdk.sipmanager.sipstack.SipHeader;
import com.sb.sdk.sipmanager.sipstack.ToneDigit;
import com.sb.sdk.sipmanager.sipstack.ToneDigitVector;
import com.sb.sdk.sipmanager.sipstack.ToneGenerator;
import com.sb.sdk.sipmanager.sipstack.TransportConfig;
import com.sb.sdk.sipmanager.sipstack.UaConfig;
import com.sb.sdk.sipmanager.sipstack.sb_log_decoration;
import com.sb.sdk.sipmanager.sipstack.sb_qos_flag;
import com.sb.sdk.sipmanager.sipstack.sb_turn_tp_type;
import com.sb.sdk.sipmanager.sipstack.sbmedia_srtp_use;
import com.sb.sdk.sipmanager.sipstack.sbmedia_type;
import com.sb.sdk.sipmanager.sipstack.sbsip_status_code;
import com.sb.sdk.sipmanager.sipstack.sbsip_transport_type_e;
import com.sb.sdk.sipmanager.sipstack.sbsua_call_media_status;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SbSIP {
    private static final String TAG = "SbSIP";
    private static final String LIBRARY = "sbsip";
    /**
     * The single native endpoint shared by all instances; it is null until sbSIPFireUpEngine runs
     * and again after sbSIPDeInitStack.
     */
    private static Endpoint ep;
    /**
     * Threshold for log(): a message is written only when its level is at or below this value.
     * sbSIPFireUpEngine replaces it with its debugLevel argument. Every call in this class logs at
     * level 3, so with the starting value of 4 they all print.
     */
    private static int mDebugLevel = 4;
    /**
     * Remembered by sbSIPFireUpEngine and read by addTransports, which opens every transport kind
     * on this same port.
     */
    private static int mSipPort;
    private static List<SipTransportType> mSipTransportTypeList;
    private static SbSIPObserver sbSIPObserver;
    /**
     * Maps each transport kind to the native id returned when it was created. A kind whose
     * creation failed has no entry. removeTransports and setEnableTransports work only on the
     * entries in this map.
     */
    private static Map<SipTransportType, Integer> sipTransportIds;
    private SbSIPLogWriter logWriter;
    private boolean isMute = false;
    /**
     * Kept so that the previous suppressor can be released when setNoiseOptions is called again.
     */
    private NoiseSuppressor noiseSuppressor;


    public SbSIP() {

    }

    /**
     * @return the ep
     */
    public static Endpoint getEndpoint() {
        return ep;
    }

    /**
     * Picks a port uniformly from rtpPortMin + 2*step up to rtpPortMax, both ends included. For
     * example, min 4000, max 5000 and step 6 give the range 4012 to 5000. rtpPortMax must be at
     * least rtpPortMin + 2*step; otherwise nextInt gets a bound of zero or less and throws
     * IllegalArgumentException.
     */
    private int getRandomRtpPort(int rtpPortMin, int rtpPortMax, int step) {
        SecureRandom random = new SecureRandom(SecureRandom.getSeed(20));
        int rtpMin = rtpPortMin + (step * 2);
        return rtpMin + random.nextInt(rtpPortMax - rtpMin + 1);
    }

    /**
     * @return the sbSIPObserver
     */
    public static SbSIPObserver getSbSIPObserver() {
        return sbSIPObserver;
    }

    /**
     * Reports the result through the callback instead of throwing. UnsatisfiedLinkError is named
     * explicitly because it is an Error, not an Exception, and it is what a missing or unloadable
     * native library raises.
     */
    public static void loadLibrary(ISipStackLoader sipStackLoader) {
        try {
            System.loadLibrary(LIBRARY);
            sipStackLoader.onSipStackLoaded(true);
        } catch (Exception | UnsatisfiedLinkError ex) {
            sipStackLoader.onSipStackLoaded(false);
        }
    }

    private void log(int level, Object msg) {
        if (level <= mDebugLevel)
            AppUtils.logInfo(TAG, ": " + msg);
    }

    /**
     * Creates one native transport for each entry of mSipTransportTypeList, all on mSipPort, and
     * records their ids. It relies on sbSIPFireUpEngine having set the list and called libCreate
     * and libInit. In that method it runs between libInit and libStart.
     */
    public void addTransports() {

        // Transports
        if (sipTransportIds == null)
            sipTransportIds = new HashMap<>();
        // Clearing removes ids from an earlier run, so the map holds only the transports created
        // by this call.
        if (!sipTransportIds.isEmpty())
            sipTransportIds.clear();

        // One config object is reused for every transport kind, so each case writes the QoS fields
        // again before creating its transport. SIP signaling is marked with DSCP value 24.
        TransportConfig transportConfig = new TransportConfig();
        transportConfig.setPort(mSipPort);

        // Reset per iteration: a failed or unknown type gets no id
        int transportId;
        for (SipTransportType sipTransportType : mSipTransportTypeList) {
            transportId = -1;

            try {
                switch (sipTransportType) {
                    case UDP:
                        log(3, "*** Creating SIP UDP Transport ***");
                        transportConfig.getQosParams().setFlags((short) sb_qos_flag.SB_QOS_PARAM_HAS_DSCP.swigValue());
                        transportConfig.getQosParams().setDscp_val((short) 24);

                        transportId = ep.transportCreate(sbsip_transport_type_e.SBSIP_TRANSPORT_UDP, transportConfig);
                        log(3, "*** SIP UDP Transport Created ***");
                        break;
                    case TCP:
                        log(3, "*** Creating SIP TCP Transport ***");
                        transportConfig.getQosParams().setFlags((short) sb_qos_flag.SB_QOS_PARAM_HAS_DSCP.swigValue());
                        transportConfig.getQosParams().setDscp_val((short) 24);

                        transportId = ep.transportCreate(sbsip_transport_type_e.SBSIP_TRANSPORT_TCP, transportConfig);
                        log(3, "*** SIP TCP Transport Created ***");
                        break;
                    case TLS:
                        log(3, "*** Creating SIP TLS Transport ***");
                        transportConfig.getQosParams().setFlags((short) sb_qos_flag.SB_QOS_PARAM_HAS_DSCP.swigValue());
                        transportConfig.getQosParams().setDscp_val((short) 24);

                        transportId = ep.transportCreate(sbsip_transport_type_e.SBSIP_TRANSPORT_TLS, transportConfig);
                        log(3, "*** SIP TLS Transport Created ***");
                        break;
                }
            } catch (Exception e) {
                // A failure for one kind is printed and the loop continues, so the remaining kinds
                // are still created.
                log(3, "*** Create SIP " + sipTransportType.name() + " Transports Error ***");
                e.printStackTrace();
            }

            // Entries are stored only for transports that were created.
            if (transportId != -1)
                sipTransportIds.put(sipTransportType, transportId);
        }
    }

    /**
     * Sets the transmit level of the endpoint's capture device to 0 or 1. That device is shared,
     * so the change affects every call at once. The parameter hides the isMute field, which this
     * method leaves unchanged.
     */
    public void adjustTxLevel(boolean isMute) {
        if (isMute)
            getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(0.0f);// mute
        else
            getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(1.0f);// unmute

    }

    /**
     * Closes every recorded transport and then empties the map. The map must already exist, which
     * addTransports ensures. If one close fails, the error is printed and the remaining transports
     * are still closed.
     */
    public void removeTransports() {
        if (!sipTransportIds.isEmpty()) {
            for (Map.Entry<SipTransportType, Integer> entry : sipTransportIds.entrySet()) {
                try {
                    ep.transportClose(entry.getValue());
                    log(3, "closing " + entry.getKey().getValue() + "[" + entry.getValue() + "] transport");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sipTransportIds.clear();
        }
    }

    /**
     * Builds an AccountConfig from the arguments and creates a native account with it, returning
     * null if creation throws. The account registers when added only if isRegister is true;
     * otherwise sbSIPRegisterAccount can register it later.
     */
    public SbSIPAccount sbSIPAddAccount(
            String userName,
            String host,
            String displayName,
            String password,
            String protocol,
            boolean isTls,
            boolean withIce,
            String zidFileName,
            boolean forRoamingAccount,
            boolean isSideBenefitAccount,
            boolean isRegister,
            boolean isDefault,
            SbSIPTurnServerConfig sbSIPTurnServerConfig,
            String pushType,
            String pushKey
    ) {
        // Account
        AccountConfig accCfg = new AccountConfig();

        // For user u1, host h1 and protocol tcp, the identity becomes <sip:u1@h1;transport=tcp>
        // and the registrar becomes sip:h1;transport=tcp.
        StringBuilder sb = new StringBuilder();
        sb.append("<sip:").append(userName).append("@").append(host);
        String idUri = sb.toString();
        accCfg.setIdUri(idUri + ";transport=" + protocol + ">");

        sb = new StringBuilder();
        sb.append("sip:").append(host);
        String registrarUri = sb.toString();
        registrarUri += ";transport=" + protocol;
        accCfg.getRegConfig().setRegistrarUri(registrarUri);
        accCfg.getRegConfig().setRegisterOnAdd(isRegister);

        log(3, "withoutNat: " + isSideBenefitAccount);
        // The side-benefit branch wins over withIce: SDP rewrite off but Via and Contact rewrite
        // on, and ICE (with TURN when a TURN server is given) is still enabled below if withIce is set.
        if (isSideBenefitAccount) {
            accCfg.getNatConfig().setSdpNatRewriteUse(0);
            accCfg.getNatConfig().setViaRewriteUse(1);
            accCfg.getNatConfig().setContactRewriteUse(1);
        } else if (withIce) {
            AccountNatConfig natConfig = accCfg.getNatConfig();
            natConfig.setSdpNatRewriteUse(0);
            accCfg.getNatConfig().setViaRewriteUse(0);
        } else {
            // With neither side benefit nor ICE, SDP and Via rewriting are both turned on.
            AccountNatConfig natConfig = accCfg.getNatConfig();
            natConfig.setSdpNatRewriteUse(1);
            accCfg.getNatConfig().setViaRewriteUse(1);

        }

        // Create account transport config
        TransportConfig rtpTransportConfig = new TransportConfig();
        // Media packets for this account are marked with DSCP value 46, separate from the value 24
        // used on the SIP transports.
        rtpTransportConfig.getQosParams().setFlags((short) sb_qos_flag.SB_QOS_PARAM_HAS_DSCP.swigValue());
        rtpTransportConfig.getQosParams().setDscp_val((short) 46);

        log(3, "default RTP port: " + rtpTransportConfig.getPort());
        // The RTP port is chosen at random for each account within the VoipConfig range. With step
        // 6 the lowest possible port is rtpPortMin + 12; see getRandomRtpPort for the bounds rule.
        rtpTransportConfig.setPort(getRandomRtpPort(VoipConfig.rtpPortMin, VoipConfig.rtpPortMax, 6));
        log(3, "new RTP port: " + rtpTransportConfig.getPort());
        accCfg.getMediaConfig().setTransportConfig(rtpTransportConfig);
        accCfg.getMediaConfig().setLockCodecEnabled(false);

        // isForTls
        if (isTls) {
            // Only TLS accounts change the SRTP settings; all other accounts keep the values
            // AccountConfig starts with.
            accCfg.getMediaConfig().setSrtpUse(sbmedia_srtp_use.SBMEDIA_SRTP_MANDATORY);
            accCfg.getMediaConfig().setSrtpSecureSignaling(0);
        }

        // Credentials
        if (accCfg.getSipConfig() != null) {
            // Roaming accounts carry the extra ;roaming=yes parameter in their Contact URI.
            if (forRoamingAccount && accCfg.getSipConfig() != null)
                accCfg.getSipConfig().setContactUriParams(";roaming=yes");

            AuthCredInfoVector creds = accCfg.getSipConfig().getAuthCreds();
            if (creds != null) {
                // The credential list is emptied first, so the account ends up with exactly one
                // Digest credential for realm "*", built from userName and password.
                creds.clear();
                AuthCredInfo authCredInfo = new AuthCredInfo("Digest", "*", userName, 0, password);
                creds.add(authCredInfo);
                accCfg.getSipConfig().setAuthCreds(creds);
            }
        }

        // ICE is turned on whenever withIce is set, including for side-benefit accounts. TURN is
        // turned on only when a server config is supplied, and the TURN connection type is always
        // UDP.
        if (withIce) {
            accCfg.getNatConfig().setIceEnabled(true);
            AccountNatConfig natConfig = accCfg.getNatConfig();
            if (sbSIPTurnServerConfig != null) {
                natConfig.setTurnServer(sbSIPTurnServerConfig.getTurnServer());
                accCfg.getNatConfig().setTurnUserName(sbSIPTurnServerConfig.getUserName());
                accCfg.getNatConfig().setTurnPassword(sbSIPTurnServerConfig.getPassword());
            }
            accCfg.getNatConfig().setTurnPasswordType(0);
            accCfg.getNatConfig().setTurnEnabled(sbSIPTurnServerConfig != null);
            accCfg.getNatConfig().setTurnConnType(sb_turn_tp_type.SB_TURN_TP_UDP);
        }

        // Create SIP Account

        SbSIPAccount sbSIPAccount = new SbSIPAccount();

        // ZRTP is turned on only when ICE is used and a ZID file name is not empty. The outcome is
        // also sent as the value Yes or No of the ZRTP header below.
        String zrtpEnabled = "No";
        if (withIce && !TextUtils.isEmpty(zidFileName)) {
            sbSIPAccount.setZrtpUse(withIce);
            sbSIPAccount.setZidFileName(zidFileName);
            zrtpEnabled = "Yes";
        }

        // Three custom headers are added to the registration config's header list: ZRTP,
        // push-agent carrying pushType, and push-token carrying pushKey.
        if (accCfg.getRegConfig() != null) {
            if (accCfg.getRegConfig().getHeaders() != null) {
                SipHeader sipHeader = new SipHeader();
                sipHeader.setHName("ZRTP");
                sipHeader.setHValue(zrtpEnabled);
                accCfg.getRegConfig().getHeaders().add(sipHeader);

                SipHeader sipHeader2 = new SipHeader();
                sipHeader2.setHName("push-agent");
                sipHeader2.setHValue(pushType);

                accCfg.getRegConfig().getHeaders().add(sipHeader2);

                SipHeader sipHeader3 = new SipHeader();
                sipHeader3.setHName("push-token");
                sipHeader3.setHValue(pushKey);

                accCfg.getRegConfig().getHeaders().add(sipHeader3);
            }
        }

        try {
            // isDefault is passed through to create. On failure the method returns null, so
            // callers must check the result before using it.
            sbSIPAccount.create(accCfg, isDefault);
        } catch (Exception e) {
            log(3, "*** SIP Account Create Error ***");
            e.printStackTrace();
            return null;
        }
        return sbSIPAccount;
    }

    /**
     * Places an outgoing call from the given account through a new SbSIPCall wrapper created with
     * id -1. If makeCall throws, the wrapper's native object is released with delete() and null is
     * returned.
     */
    public SbSIPCall sbSIPCall(String remoteUri, SbSIPAccount sbSIPAccount) {
        SbSIPCall sbSIPCall = new SbSIPCall(sbSIPAccount, -1);
        CallOpParam prm = new CallOpParam(true);

        try {
            sbSIPCall.makeCall(remoteUri, prm);
        } catch (Exception e) {
            sbSIPCall.delete();
            log(3, "*** SIP Call Error ***");
            e.printStackTrace();
            return null;
        }
        return sbSIPCall;
    }

    /**
     * Works like the two-argument form but passes callIdString to makeCallReplace. Its error
     * message goes straight to AppUtils.logInfo, so it prints regardless of mDebugLevel.
     */
    public SbSIPCall sbSIPCall(String remoteUri, String callIdString, SbSIPAccount sbSIPAccount) {
        SbSIPCall sbSIPCall = new SbSIPCall(sbSIPAccount, -1);
        CallOpParam prm = new CallOpParam(true);

        try {
            sbSIPCall.makeCallReplace(remoteUri, callIdString, prm);
        } catch (Exception e) {
            sbSIPCall.delete();
            AppUtils.logInfo(TAG, "*** SIP Call Error ***");
            e.printStackTrace();
            return null;
        }
        return sbSIPCall;
    }

    /**
     * Answers the call with status OK. Errors are printed and not passed on, so the caller gets no
     * sign of failure.
     */
    public void sbSIPCallAccept(SbSIPCall sbSIPCall) {

        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(sbsip_status_code.SBSIP_SC_OK);
        try {
            sbSIPCall.answer(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Accept Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Ends the call with status DECLINE, whereas sbSIPCallReject uses BUSY_HERE.
     */
    public void sbSIPCallHangup(SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(sbsip_status_code.SBSIP_SC_DECLINE);

        try {
            sbSIPCall.hangup(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Hangup Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Hangs up every call on the shared endpoint, not only the calls known to this instance.
     */
    public void sbSIPCallHangupAllCalls() {
        try {
            getEndpoint().hangupAllCalls();
        } catch (Exception e) {
            log(3, "*** SIP All Call Hangup Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Holds the call with a default CallOpParam; sbSIPCallTakeOffHold undoes this with a reinvite.
     */
    public void sbSIPCallPutOnHold(SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam();

        try {
            sbSIPCall.setHold(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Put on Hold Error ***");
            e.printStackTrace();
        }
    }

    public void sbSIPCallReject(SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(sbsip_status_code.SBSIP_SC_BUSY_HERE);

        try {
            sbSIPCall.hangup(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Reject Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Sends a RINGING answer; sbSIPCallAccept can later answer the same call with OK.
     */
    public void sbSIPCallSendRinging(SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam(true);
        prm.setStatusCode(sbsip_status_code.SBSIP_SC_RINGING);

        try {
            sbSIPCall.answer(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Send Ringing Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Resumes a held call by sending a reinvite. Flag 1 is set only when the parameter has an
     * options object; otherwise the reinvite goes out without it.
     */
    public void sbSIPCallTakeOffHold(SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam(true);

        if (prm.getOpt() != null)
            prm.getOpt().setFlag(1L); // unhold

        try {
            sbSIPCall.reinvite(prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Take off Hold Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Transfers the call to remoteUri through xfer; errors are printed and not passed on.
     */
    public void sbSIPCallTransfer(String remoteUri, SbSIPCall sbSIPCall) {
        CallOpParam prm = new CallOpParam();

        try {
            sbSIPCall.xfer(remoteUri, prm);
        } catch (Exception e) {
            log(3, "*** SIP Call Transfer Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Transfers mainCall using heldCall through xferReplaces. Its error message goes straight to
     * AppUtils.logInfo, so it prints regardless of mDebugLevel.
     */
    public void sbSIPCallTransferReplace(SbSIPCall mainCall, SbSIPCall heldCall) {
        CallOpParam prm = new CallOpParam();

        try {
            mainCall.xferReplaces(heldCall, prm);
        } catch (Exception e) {
            AppUtils.logInfo(TAG, "*** SIP Call Attendant Transfer Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Destroys the shared endpoint and needs ep to be non-null. ep.delete() and ep = null run even
     * when libDestroy throws, so a later sbSIPFireUpEngine starts from a new endpoint.
     */
    public void sbSIPDeInitStack() {
        Runtime.getRuntime().gc();

        try {
            ep.libDestroy();
        } catch (Exception e) {
            log(3, "*** Endpoint Library Distroy Error ***");
            e.printStackTrace();
        }

        ep.delete();
        ep = null;
    }

    /**
     * Starts the stack in a fixed order: create the endpoint if none exists, store the observer
     * and settings, libCreate, build EpConfig and audio options, libInit, addTransports, libStart,
     * then log the codecs. It returns false at the first failure of libCreate, libInit or
     * libStart. Failures in the audio options or the codec listing are only printed.
     */
    public boolean sbSIPFireUpEngine(String userAgentStr, int sipPort, int debugLevel, List<SipTransportType> sipTransportTypeList, SbSIPObserver sbSIPObserver) {

        if (ep == null) {
            ep = new SipEndpoint();
        }
        // The observer is stored before libCreate, so SipEndpoint.onTransportState has somewhere
        // to forward its events.
        SbSIP.sbSIPObserver = sbSIPObserver;
        mDebugLevel = debugLevel;
        mSipPort = sipPort;
        mSipTransportTypeList = sipTransportTypeList;

        try {
            ep.libCreate();
        } catch (Exception e) {
            log(3, "*** Endpoint Create Error ***");
            e.printStackTrace();
            return false;
        }

        // Override default settings
        EpConfig epConfig = new EpConfig();

        // The log level and the console level both follow debugLevel.
        if (epConfig.getLogConfig() != null) {
            LogConfig logConfig = epConfig.getLogConfig();
            logConfig.setLevel(mDebugLevel);
            epConfig.getLogConfig().setConsoleLevel(mDebugLevel);
        }

        if (epConfig.getMedConfig() != null) {
            epConfig.getMedConfig().setNoVad(true);
        }
        try {
            // Echo cancellation starts with tail 0 and flags 0, which equals ECHO_DEFAULT;
            // setEchoOptions can change it later.
            ep.audDevManager().setEcOptions(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each audio option has its own try block, so one failing option does not skip the others
        // or stop startup.
        try {
            ep.audDevManager().setVad(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            log(3, "setVad crash  " + e);
        }

        try {
            ep.audDevManager().setCng(true, true);
        } catch (Exception e) {
            e.printStackTrace();
            log(3, "setCng crash  " + e);
        }

        try {
            ep.audDevManager().setPlc(true, true);
        } catch (Exception e) {
            e.printStackTrace();
            log(3, "setPlc crash  " + e);
        }
        // Native log output is sent to a new SbSIPLogWriter owned by this instance.
        logWriter = new SbSIPLogWriter();
        LogConfig logConfig = epConfig.getLogConfig();
        if (logConfig != null) {
            logConfig.setWriter(logWriter);
            // The decoration value is ANDed with the complement of the CR and newline bits, which
            // clears those two bits and keeps every other decoration bit.
            logConfig.setDecor(logConfig.getDecor() & ~(sb_log_decoration.SB_LOG_HAS_CR.swigValue() | sb_log_decoration.SB_LOG_HAS_NEWLINE.swigValue()));
        }

        UaConfig uaConfig = epConfig.getUaConfig();
        if (uaConfig != null) {
            uaConfig.setUserAgent(userAgentStr);
        }

        try {
            // libInit applies epConfig. Transports are added only after it succeeds and before
            // libStart.
            ep.libInit(epConfig);
        } catch (Exception e) {
            log(3, "*** Endpoint Instantiation Error ***");
            e.printStackTrace();
            return false;
        }

        addTransports();

        try {
            ep.libStart();
        } catch (Exception e) {
            log(3, "*** Endpoint Start Error ***");
            e.printStackTrace();
            return false;
        }

        log(3, "*** Fire Up Engine Successful ***");

        try {
            // The codec listing only writes to the log; if it fails, the method still returns
            // true.
            CodecInfoVector codecInfoVector = getEndpoint().codecEnum();
            for (int index = 0; index < codecInfoVector.size(); index++) {
                CodecInfo codecInfo = codecInfoVector.get(index);
                log(3, "Found :" + codecInfo.getCodecId() + ", " + codecInfo.getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Turns on registration, for example for an account created with isRegister false or
     * unregistered earlier. Errors are only logged.
     */
    public void sbSIPRegisterAccount(SbSIPAccount sbSIPAccount) {
        try {
            sbSIPAccount.setRegistration(true);
        } catch (Exception e) {
            log(3, "*** SIP Account Register Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Deletes the native account and returns false only when delete throws.
     */
    public boolean sbSIPRemoveAccount(SbSIPAccount sbSIPAccount) {
        try {
            sbSIPAccount.delete();
        } catch (Exception e) {
            log(3, "*** SIP Account Remove Error ***");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Plays one DTMF digit as audio through toneGenerator. Any tone still playing is stopped
     * first, then the digit sounds for 100 ms followed by 200 ms of silence, with the volume field
     * set to 0.
     */
    public void sbSIPSendInBandDTMF(char digit, ToneGenerator toneGenerator) {
        try {
            if (toneGenerator.isBusy())
                toneGenerator.stop();

            ToneDigit toneDigit = new ToneDigit();
            toneDigit.setDigit(digit);
            toneDigit.setOn_msec((short) 100);
            toneDigit.setOff_msec((short) 200);
            toneDigit.setVolume((short) 0);

            ToneDigitVector toneLVector = new ToneDigitVector();
            toneLVector.add(toneDigit);

            toneGenerator.playDigits(toneLVector, false);
        } catch (Exception e) {
            log(3, "*** SIP Call SendInBandDTMF Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Sends the digits on the call through dialDtmf, unlike the in-band method, which plays tones
     * through a ToneGenerator.
     */
    public void sbSIPSendOutBandDTMF(String digits, SbSIPCall sbSIPCall) {
        try {
            sbSIPCall.dialDtmf(digits);
        } catch (Exception e) {
            log(3, "*** SIP Call SendOutBandDTMF Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when setDefault throws.
     */
    public boolean sbSIPSetDefaultOutgoingAccount(SbSIPAccount sbSIPAccount) {
        try {
            sbSIPAccount.setDefault();
        } catch (Exception e) {
            log(3, "*** SIP Set Default Account Error ***");
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Stores toMute in isMute, then checks each call for audio streams that are active or on
     * remote hold. For each such stream it sets the shared capture level through adjustTxLevel.
     * With an empty list or no matching stream, only isMute changes. A failure on one call is
     * logged and the next call is still processed.
     */
    public void sbSIPSetMicMute(ArrayList<SbSIPCall> callList, boolean toMute) {
        isMute = toMute;

        for (Call voipCall : callList) {
            SbSIPCall sbSIPCall = (SbSIPCall) voipCall;

            try {
                CallMediaInfoVector audiocallMediaInfoVector = sbSIPCall.getInfo().getMedia();

                for (int j = 0; j < audiocallMediaInfoVector.size(); j++) {
                    CallMediaInfo mi = audiocallMediaInfoVector.get(j);
                    if (mi.getType() == sbmedia_type.SBMEDIA_TYPE_AUDIO &&
                            (mi.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE ||
                                    mi.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_REMOTE_HOLD)) {
                        AudioMedia.typecastFromMedia(sbSIPCall.getMedia(j));
                        try {
                            adjustTxLevel(toMute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                log(3, "*** SIP Call Set Mic Mute Error ***");
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns off registration; the account itself remains until sbSIPRemoveAccount deletes it.
     */
    public void sbSIPUnregisterAccount(SbSIPAccount sbSIPAccount) {
        try {
            sbSIPAccount.setRegistration(false);
        } catch (Exception e) {
            log(3, "*** SIP Account Unregister Error ***");
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag's numeric value as the echo option. Nothing happens while ep is null, that
     * is, before sbSIPFireUpEngine or after sbSIPDeInitStack.
     */
    public void setEchoOptions(long tail, EchoFlag echoFlag) {
        try {
            if (ep != null)
                ep.audDevManager().setEcOptions(tail, echoFlag.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each recorded transport on or off without closing it. Like removeTransports, it needs
     * the map built by addTransports.
     */
    public void setEnableTransports(boolean isEnable) {
        if (!sipTransportIds.isEmpty()) {
            for (Map.Entry<SipTransportType, Integer> entry : sipTransportIds.entrySet()) {
                try {
                    ep.transportSetEnable(entry.getValue(), isEnable);
                    if (isEnable)
                        log(3, "Enabling " + entry.getKey().getValue() + "[" + entry.getValue() + "] transport");
                    else
                        log(3, "Disabling " + entry.getKey().getValue() + "[" + entry.getValue() + "] transport");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates a new platform NoiseSuppressor for the capture device reported by the audio device
     * manager and sets its enabled state to isChecked. Nothing happens when the endpoint is gone
     * or the platform has no noise suppressor.
     */
    public void setNoiseOptions(boolean isChecked) {
        if (ep != null && NoiseSuppressor.isAvailable()) {
            try {
                // The previous suppressor is released before a new one is created.
                if (noiseSuppressor != null) {
                    noiseSuppressor.release();
                    noiseSuppressor = null;
                }
                noiseSuppressor = NoiseSuppressor.create(ep.audDevManager().getCaptureDev());
                noiseSuppressor.setEnabled(isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Endpoint subclass that forwards transport state changes to the static observer set in
     * sbSIPFireUpEngine; timer events go only to the base class.
     */
    private static class SipEndpoint extends Endpoint {

        @Override
        public void onTimer(OnTimerParam prm) {
            super.onTimer(prm);
        }

        @Override
        public void onTransportState(OnTransportStateParam prm) {
            super.onTransportState(prm);
            sbSIPObserver.onTransportState(prm);
        }
    }


}
