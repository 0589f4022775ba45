// Part of the stand-in for the native SIP stack (see sbsua2JNI): the SIP signalling of an endpoint's
// UDP transport, handed on to JAIN-SIP (javax.sip:jain-sip-ri) on this machine's loopback address.
// It registers accounts (digest authentication, refresh before expiry, unregistration), places and takes
// calls (INVITE, ringing, answer with its ACK, CANCEL, reject, BYE either way), holds and resumes them
// (re-INVITE with sendonly or sendrecv) and sends DTMF (INFO, application/dtmf-relay); a call's media
// port is held, no sound is sent. Callbacks reach
// the accounts on this class's own thread, after the call that caused them has returned.
package com.sb.sdk.sipmanager.sipstack;

import java.io.Closeable;
import java.math.BigInteger;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ProxyAuthenticateHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

class SipSignalling implements SipListener, Closeable {
  private static final AtomicInteger stacks = new AtomicInteger();
  private static final int EXPIRES = 300;
  /** The device's address the stack binds to: loopback unless the system property sipstack.address names another of this machine's. */
  final String host = System.getProperty("sipstack.address", "127.0.0.1");
  final int port;
  private final SipStack stack;
  final SipProvider provider;
  final AddressFactory addresses;
  final HeaderFactory headers;
  final MessageFactory messages;
  final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "sip-stack"));
  private final Map<Account, Registration> registrations = new ConcurrentHashMap<>();
  private final Map<Call, Session> sessions = new ConcurrentHashMap<>();

  /** One call's SIP side: its INVITE transaction, dialog and media port. */
  private static final class Session {
    Call call;
    ClientTransaction invite;
    ServerTransaction offer;
    Dialog dialog;
    DatagramSocket media;
    boolean cancelled;
    boolean onHold;
    /** Set before the 200 of an answer leaves, so an ACK that beats the stack's thread still confirms the call. */
    volatile boolean awaitingAck;
    String tag;
    /** The peer's media address and codec from its SDP, and when the call was confirmed. */
    String peerMedia = "";
    String codec = "PCMU";
    long confirmedAt;
    /** What arrives on the held media port (nothing is sent from it). */
    final java.util.concurrent.atomic.AtomicLong rxPackets = new java.util.concurrent.atomic.AtomicLong();
    final java.util.concurrent.atomic.AtomicLong rxBytes = new java.util.concurrent.atomic.AtomicLong();

    Session(Call call) {
      this.call = call;
    }

    /** Holds a media port and counts the packets that reach it until it closes. */
    void openMedia() throws java.io.IOException {
      media = new DatagramSocket(0);
      Thread reader = new Thread(() -> {
        java.net.DatagramPacket packet = new java.net.DatagramPacket(new byte[2048], 2048);
        try {
          while (true) {
            media.receive(packet);
            rxPackets.incrementAndGet();
            rxBytes.addAndGet(packet.getLength());
          }
        } catch (java.io.IOException closed) {
          // the call ended
        }
      }, "media-" + call.getId());
      reader.setDaemon(true);
      reader.start();
    }

    /** Reads the peer's media address and first codec from its SDP. */
    void answered(byte[] content) {
      if (content == null) return;
      String address = "";
      for (String line : new String(content, StandardCharsets.UTF_8).split("\r?\n")) {
        if (line.startsWith("c=IN IP4 ")) address = line.substring(9).trim();
        if (line.startsWith("m=audio ")) {
          String[] fields = line.split(" ");
          peerMedia = address + ":" + fields[1];
          codec = fields.length > 3 && fields[3].equals("8") ? "PCMA" : "PCMU";
        }
      }
    }
  }

  /** One account's registration: its Call-ID and sequence, kept across refreshes. */
  private static final class Registration {
    final Account account;
    final CallIdHeader callId;
    long cseq = 1;
    int challenges;
    ScheduledFuture<?> refresh;
    boolean inFlight;
    Boolean next;

    Registration(Account account, CallIdHeader callId) {
      this.account = account;
      this.callId = callId;
    }
  }

  SipSignalling(int port) throws Exception {
    if (port == 0) {
      try (DatagramSocket probe = new DatagramSocket(0)) {
        port = probe.getLocalPort();
      }
    }
    this.port = port;
    SipFactory factory = SipFactory.getInstance();
    factory.setPathName("gov.nist");
    Properties properties = new Properties();
    properties.setProperty("javax.sip.STACK_NAME", "sip-stand-in-" + stacks.incrementAndGet());
    properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
    stack = factory.createSipStack(properties);
    ListeningPoint point = stack.createListeningPoint(host, port, ListeningPoint.UDP);
    provider = stack.createSipProvider(point);
    provider.addSipListener(this);
    addresses = factory.createAddressFactory();
    headers = factory.createHeaderFactory();
    messages = factory.createMessageFactory();
  }

  /** Runs a callback on the stack's thread; what it throws is printed, as the stack's log would. */
  private void post(Runnable callback) {
    events.execute(() -> {
      try {
        callback.run();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    });
  }

  /** Starts a registration (renew) or unregistration of the account; its outcome comes to onRegState. */
  void register(Account account, boolean renew) {
    events.schedule(() -> sendRegister(account, renew), 50, TimeUnit.MILLISECONDS);
  }

  private void sendRegister(Account account, boolean renew) {
    Registration registration = registrations.computeIfAbsent(account, a -> new Registration(a, provider.getNewCallId()));
    if (registration.inFlight) {
      // One REGISTER of an account at a time (the registrar orders them by sequence): this one follows the answer.
      registration.next = renew;
      return;
    }
    registration.inFlight = true;
    if (registration.refresh != null) registration.refresh.cancel(false);
    account.onRegStarted(new OnRegStartedParam(renew));
    try {
      AccountConfig config = account.getConfig();
      Address identity = addresses.createAddress(config.idUri);
      Request request = messages.createRequest(addresses.createURI(config.getRegConfig().registrarUri), Request.REGISTER,
          registration.callId, headers.createCSeqHeader(registration.cseq++, Request.REGISTER),
          headers.createFromHeader(identity, Long.toHexString(System.nanoTime())), headers.createToHeader(identity, null),
          Collections.singletonList(headers.createViaHeader(host, port, ListeningPoint.UDP, null)), headers.createMaxForwardsHeader(70));
      String user = ((SipURI) identity.getURI()).getUser();
      request.addHeader(headers.createContactHeader(addresses.createAddress("<sip:" + user + "@" + host + ":" + port + config.getSipConfig().contactUriParams + ">")));
      request.addHeader(headers.createExpiresHeader(renew ? EXPIRES : 0));
      for (SipHeader header : config.getRegConfig().getHeaders()) request.addHeader(headers.createHeader(header.getHName(), header.getHValue()));
      registration.challenges = 0;
      send(request, registration);
    } catch (Exception e) {
      registration.inFlight = false;
      account.onRegState(new OnRegStateParam(503, String.valueOf(e.getMessage()), 0));
    }
  }

  private void send(Request request, Object owner) throws Exception {
    ClientTransaction transaction = provider.getNewClientTransaction(request);
    transaction.setApplicationData(owner);
    transaction.sendRequest();
  }

  private static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, digest));
  }

  /**
   * The request again, answering the challenge with the account's digest credential (RFC 2617, MD5,
   * qop auth when offered), in a new transaction with the next sequence number.
   */
  private Request authorized(Request request, Response challenge, AuthCredInfo credential, long cseq) throws Exception {
    boolean proxy = challenge.getStatusCode() == Response.PROXY_AUTHENTICATION_REQUIRED;
    WWWAuthenticateHeader asked = (WWWAuthenticateHeader) challenge.getHeader(proxy ? ProxyAuthenticateHeader.NAME : WWWAuthenticateHeader.NAME);
    Request retry = (Request) request.clone();
    retry.removeHeader(ViaHeader.NAME);
    retry.addHeader(headers.createViaHeader(host, port, ListeningPoint.UDP, null));
    retry.setHeader(headers.createCSeqHeader(cseq, request.getMethod()));
    String uri = request.getRequestURI().toString();
    String ha1 = md5(credential.username + ":" + asked.getRealm() + ":" + credential.data);
    String ha2 = md5(request.getMethod() + ":" + uri);
    AuthorizationHeader answer = proxy ? headers.createProxyAuthorizationHeader("Digest") : headers.createAuthorizationHeader("Digest");
    answer.setUsername(credential.username);
    answer.setRealm(asked.getRealm());
    answer.setNonce(asked.getNonce());
    answer.setURI(request.getRequestURI());
    answer.setAlgorithm("MD5");
    if (asked.getOpaque() != null) answer.setOpaque(asked.getOpaque());
    if (asked.getQop() != null && asked.getQop().contains("auth")) {
      String cnonce = Long.toHexString(System.nanoTime());
      answer.setQop("auth");
      answer.setNonceCount(1);
      answer.setCNonce(cnonce);
      answer.setResponse(md5(ha1 + ":" + asked.getNonce() + ":00000001:" + cnonce + ":auth:" + ha2));
    } else {
      answer.setResponse(md5(ha1 + ":" + asked.getNonce() + ":" + ha2));
    }
    retry.setHeader(answer);
    return retry;
  }

  /** The account's REGISTER is answered: a request that waited for it is sent now (true). */
  private boolean settle(Registration registration) {
    registration.inFlight = false;
    Boolean next = registration.next;
    registration.next = null;
    if (next != null) events.execute(() -> sendRegister(registration.account, next));
    return next != null;
  }

  private void onRegisterResponse(Registration registration, Response response, ClientTransaction transaction) throws Exception {
    int code = response.getStatusCode();
    if (code < 200) return;
    if ((code == Response.UNAUTHORIZED || code == Response.PROXY_AUTHENTICATION_REQUIRED) && registration.challenges++ < 2) {
      AuthCredInfo credential = registration.account.getConfig().getSipConfig().getAuthCreds().get(0);
      send(authorized(transaction.getRequest(), response, credential, registration.cseq++), registration);
      return;
    }
    int expires = 0;
    if (code / 100 == 2) {
      ContactHeader contact = (ContactHeader) response.getHeader(ContactHeader.NAME);
      ExpiresHeader header = (ExpiresHeader) response.getHeader(ExpiresHeader.NAME);
      expires = contact != null && contact.getExpires() >= 0 ? contact.getExpires() : header != null ? header.getExpires() : 0;
      if (((ExpiresHeader) transaction.getRequest().getHeader(ExpiresHeader.NAME)).getExpires() == 0) expires = 0;
    }
    int expiration = expires;
    post(() -> registration.account.onRegState(new OnRegStateParam(code, response.getReasonPhrase(), expiration)));
    if (settle(registration)) return;
    if (expiration > 0) {
      registration.refresh = events.schedule(() -> sendRegister(registration.account, true), expiration * 9L / 10, TimeUnit.SECONDS);
    }
  }

  /** The call's state (and last status code) changes on the stack's thread, which then tells the call. */
  private void change(Call call, sbsip_inv_state state, int code) {
    Session changed = sessions.get(call);
    if (changed != null && state == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) changed.confirmedAt = System.currentTimeMillis();
    post(() -> {
      call.state = state;
      if (code > 0) call.lastStatusCode = sbsip_status_code.swigToEnum(code);
      call.onCallState(new OnCallStateParam());
      if (state == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) call.onCallMediaState(new OnCallMediaStateParam());
    });
    if (state == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED) {
      Session session = sessions.remove(call);
      if (session != null && session.media != null) session.media.close();
    }
  }

  /**
   * The call's statistics as the stack's dump gives them, its sections split by the separator:
   * peer, call time, codec and peer media address, encryption, then the received stream (total,
   * loss and discards, jitter), the sent one (nothing is sent from the held port) and round trip.
   */
  String dump(Call call, String separator) {
    Session session = sessions.get(call);
    if (session == null) return "";
    long seconds = session.confirmedAt == 0 ? 0 : (System.currentTimeMillis() - session.confirmedAt) / 1000;
    long rx = session.rxPackets.get();
    long rxBytes = session.rxBytes.get();
    long rxRate = seconds == 0 ? 0 : rxBytes * 8 / seconds;
    String[] sections = {
        "Call " + call.getId() + " state=" + call.state,
        "  " + call.remoteUri,
        String.format("  Call time: %02dh:%02dm:%02ds, 1st res in 0 ms, conn in 0ms", seconds / 3600, seconds / 60 % 60, seconds % 60),
        "  #0 audio " + session.codec + " @8kHz, " + (session.onHold ? "sendonly" : "sendrecv") + ", peer=" + session.peerMedia,
        "    SRTP status: Not active",
        "    RX pt=0, last update",
        "       total packets " + rx + "pkt " + rxBytes + "B (" + (rxBytes + 28 * rx) + "B +IP hdr) @avg=" + rxRate + "bps/" + rxRate + "bps",
        "             pkt loss=0 (0.0%), discrd=0 (0.0%), dup=0 (0.0%), reord=0 (0.0%)",
        "             (msec) min avg max last dev",
        "       loss period: 0.000 0.000 0.000 0.000 0.000",
        "       (msec) jitter : 0.000 0.000 0.000 0.000 0.000",
        "    TX pt=0, last update",
        "       total packets 0pkt 0B (0B +IP hdr) @avg=0bps/0bps",
        "             pkt loss=0 (0.0%), dup=0 (0.0%), reorder=0 (0.0%)",
        "             (msec) min avg max last dev",
        "       loss period: 0.000 0.000 0.000 0.000 0.000",
        "       (msec) jitter : 0.000 0.000 0.000 0.000 0.000",
        "      RTT msec : 0.000 0.000 0.000 0.000 0.000",
    };
    return String.join(separator, sections);
  }

  private String sdp(Session session, String direction) {
    return "v=0\r\no=- " + System.currentTimeMillis() + " 1 IN IP4 " + host + "\r\ns=call\r\nc=IN IP4 " + host
        + "\r\nt=0 0\r\nm=audio " + session.media.getLocalPort() + " RTP/AVP 0 8\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\na=" + direction + "\r\n";
  }

  /** Sends an INVITE for the call from the account to the URI; the call's states follow. */
  void invite(Call call, Account account, String uri) throws Exception {
    Session session = new Session(call);
    session.openMedia();
    Address remote = addresses.createAddress(uri);
    Address identity = addresses.createAddress(account.getConfig().idUri);
    String user = ((SipURI) identity.getURI()).getUser();
    Request request = messages.createRequest(remote.getURI(), Request.INVITE, provider.getNewCallId(),
        headers.createCSeqHeader(1L, Request.INVITE), headers.createFromHeader(identity, Long.toHexString(System.nanoTime())),
        headers.createToHeader(remote, null), Collections.singletonList(headers.createViaHeader(host, port, ListeningPoint.UDP, null)),
        headers.createMaxForwardsHeader(70));
    request.addHeader(headers.createContactHeader(addresses.createAddress("<sip:" + user + "@" + host + ":" + port + ">")));
    request.setContent(sdp(session, "sendrecv"), headers.createContentTypeHeader("application", "sdp"));
    session.invite = provider.getNewClientTransaction(request);
    session.invite.setApplicationData(session);
    session.dialog = session.invite.getDialog();
    call.remoteUri = remote.toString();
    sessions.put(call, session);
    session.invite.sendRequest();
    change(call, sbsip_inv_state.SBSIP_INV_STATE_CALLING, 0);
  }

  /** Ends the call: an incoming one not yet answered is refused with the code, an outgoing one cancelled while it rings, BYE once answered. */
  void hangup(Call call, int code) throws Exception {
    Session session = sessions.get(call);
    if (session == null) return;
    if (session.offer != null && session.offer.getState() == javax.sip.TransactionState.PROCEEDING) {
      session.offer.sendResponse(messages.createResponse(code, session.offer.getRequest()));
      change(call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, code);
    } else if (session.dialog != null && session.dialog.getState() == javax.sip.DialogState.CONFIRMED) {
      session.dialog.sendRequest(provider.getNewClientTransaction(session.dialog.createRequest(Request.BYE)));
      change(call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, 200);
    } else {
      session.cancelled = true;
      provider.getNewClientTransaction(session.invite.createCancel()).sendRequest();
    }
  }

  /** An INVITE from the registrar for a registered account: the account is told of the new call, which is then bound by its id. */
  private void offer(RequestEvent event) throws Exception {
    Request request = event.getRequest();
    String user = ((SipURI) request.getRequestURI()).getUser();
    Account account = null;
    for (Account registered : registrations.keySet()) {
      if (user.equals(((SipURI) addresses.createAddress(registered.getConfig().idUri).getURI()).getUser())) account = registered;
    }
    if (account == null) {
      provider.sendResponse(messages.createResponse(Response.NOT_FOUND, request));
      return;
    }
    Session session = new Session(new Call(account, -1));
    session.offer = provider.getNewServerTransaction(request);
    session.dialog = session.offer.getDialog();
    session.openMedia();
    session.answered(request.getRawContent());
    session.call.state = sbsip_inv_state.SBSIP_INV_STATE_INCOMING;
    session.call.remoteUri = ((javax.sip.header.FromHeader) request.getHeader(javax.sip.header.FromHeader.NAME)).getAddress().toString();
    ContactHeader contact = (ContactHeader) request.getHeader(ContactHeader.NAME);
    session.call.remoteContact = contact == null ? session.call.remoteUri : contact.getAddress().toString();
    sessions.put(session.call, session);
    session.offer.sendResponse(messages.createResponse(Response.TRYING, request));
    Account callee = account;
    int id = session.call.getId();
    post(() -> callee.onIncomingCall(new OnIncomingCallParam(id)));
  }

  /** The call the app makes for an incoming call's id takes the place of the stack's own. */
  void bind(Call call) {
    for (Session session : sessions.values()) {
      if (session.call.getId() == call.getId() && session.call != call) {
        sessions.remove(session.call);
        call.state = session.call.state;
        call.remoteUri = session.call.remoteUri;
        call.remoteContact = session.call.remoteContact;
        session.call = call;
        sessions.put(call, session);
      }
    }
  }

  /** Answers an incoming call: 180 rings at the caller, 200 (with this side's media) takes the call, which is confirmed by the caller's ACK. */
  void answer(Call call, int code) throws Exception {
    Session session = sessions.get(call);
    if (session == null || session.offer == null) return;
    Response response = messages.createResponse(code, session.offer.getRequest());
    if (session.tag == null) session.tag = Long.toHexString(System.nanoTime());
    ((javax.sip.header.ToHeader) response.getHeader(javax.sip.header.ToHeader.NAME)).setTag(session.tag);
    if (code / 100 == 2) {
      String user = ((SipURI) session.offer.getRequest().getRequestURI()).getUser();
      response.addHeader(headers.createContactHeader(addresses.createAddress("<sip:" + user + "@" + host + ":" + port + ">")));
      response.setContent(sdp(session, "sendrecv"), headers.createContentTypeHeader("application", "sdp"));
    }
    session.awaitingAck = code / 100 == 2;
    session.offer.sendResponse(response);
    session.dialog = session.offer.getDialog();
    change(call, code / 100 == 2 ? sbsip_inv_state.SBSIP_INV_STATE_CONNECTING : sbsip_inv_state.SBSIP_INV_STATE_EARLY, code);
  }

  /** Holds (sendonly) or resumes (sendrecv) an answered call by a re-INVITE; its media status follows the answer. */
  void hold(Call call, boolean hold) throws Exception {
    Session session = sessions.get(call);
    if (session == null || session.dialog == null) return;
    Request request = session.dialog.createRequest(Request.INVITE);
    request.setContent(sdp(session, hold ? "sendonly" : "sendrecv"), headers.createContentTypeHeader("application", "sdp"));
    session.onHold = hold;
    ClientTransaction transaction = provider.getNewClientTransaction(request);
    transaction.setApplicationData(session);
    session.dialog.sendRequest(transaction);
  }

  /** Sends the digits of an answered call to the other side, one INFO each. */
  void dtmf(Call call, String digits) throws Exception {
    Session session = sessions.get(call);
    if (session == null || session.dialog == null) return;
    for (char digit : digits.toCharArray()) {
      Request request = session.dialog.createRequest(Request.INFO);
      request.setContent("Signal=" + digit + "\r\nDuration=160\r\n", headers.createContentTypeHeader("application", "dtmf-relay"));
      session.dialog.sendRequest(provider.getNewClientTransaction(request));
    }
  }

  /** A transfer the call asked for: its progress comes back as the REFER's answer and the peer's NOTIFYs. */
  private static final class Transfer {
    final Call call;

    Transfer(Call call) {
      this.call = call;
    }
  }

  /** Blind transfer: a REFER asks the peer to call the URI; its progress reaches the call's onCallTransferStatus. */
  void refer(Call call, String uri) throws Exception {
    Session session = sessions.get(call);
    if (session == null || session.dialog == null) return;
    Request request = session.dialog.createRequest(Request.REFER);
    request.addHeader(headers.createReferToHeader(addresses.createAddress(uri)));
    ClientTransaction transaction = provider.getNewClientTransaction(request);
    transaction.setApplicationData(new Transfer(call));
    session.dialog.sendRequest(transaction);
  }

  /** The peer accepting the REFER means the transfer is under way (100); a refusal gives its code. A call already ended hears nothing. */
  private void transferStatus(Call call, int code) {
    if (sessions.containsKey(call)) post(() -> call.onCallTransferStatus(new OnCallTransferStatusParam(code)));
  }

  private void onInviteResponse(Session session, Response response, ResponseEvent event) throws Exception {
    int code = response.getStatusCode();
    if (code == Response.TRYING) return;
    if (session.call.state == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) {
      if (code >= 200) event.getDialog().sendAck(event.getDialog().createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber()));
      if (code / 100 == 2) media(session.call, session.onHold ? sbsua_call_media_status.SBSUA_CALL_MEDIA_LOCAL_HOLD : sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE);
      return;
    }
    if (code < 200) {
      change(session.call, sbsip_inv_state.SBSIP_INV_STATE_EARLY, code);
    } else if (code < 300) {
      Dialog dialog = event.getDialog();
      dialog.sendAck(dialog.createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber()));
      session.dialog = dialog;
      if (session.cancelled) {
        dialog.sendRequest(provider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
        change(session.call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, 487);
        return;
      }
      session.answered(response.getRawContent());
      change(session.call, sbsip_inv_state.SBSIP_INV_STATE_CONNECTING, code);
      change(session.call, sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED, code);
    } else {
      change(session.call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, code);
    }
  }

  /** The call's media status changes on the stack's thread, which then tells the call. */
  private void media(Call call, sbsua_call_media_status status) {
    post(() -> {
      call.mediaStatus = status;
      call.onCallMediaState(new OnCallMediaStateParam());
    });
  }

  private Session sessionOf(Dialog dialog) {
    for (Session session : sessions.values()) {
      if (session.dialog != null && dialog != null && session.dialog.getDialogId() != null && session.dialog.getDialogId().equals(dialog.getDialogId())) return session;
    }
    return null;
  }

  @Override
  public void processResponse(ResponseEvent event) {
    ClientTransaction transaction = event.getClientTransaction();
    if (transaction == null) return;
    try {
      if (transaction.getApplicationData() instanceof Registration) {
        onRegisterResponse((Registration) transaction.getApplicationData(), event.getResponse(), transaction);
      } else if (transaction.getApplicationData() instanceof Session) {
        onInviteResponse((Session) transaction.getApplicationData(), event.getResponse(), event);
      } else if (transaction.getApplicationData() instanceof Transfer && event.getResponse().getStatusCode() >= 200) {
        int code = event.getResponse().getStatusCode();
        transferStatus(((Transfer) transaction.getApplicationData()).call, code / 100 == 2 ? Response.TRYING : code);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void processTimeout(TimeoutEvent event) {
    ClientTransaction transaction = event.getClientTransaction();
    if (transaction != null && transaction.getApplicationData() instanceof Registration) {
      Registration registration = (Registration) transaction.getApplicationData();
      post(() -> registration.account.onRegState(new OnRegStateParam(408, "Request Timeout", 0)));
      settle(registration);
    } else if (transaction != null && transaction.getApplicationData() instanceof Session) {
      change(((Session) transaction.getApplicationData()).call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, 408);
    }
  }

  @Override
  public void processRequest(RequestEvent event) {
    try {
      Request request = event.getRequest();
      String method = request.getMethod();
      Session session = sessionOf(event.getDialog());
      if (Request.INVITE.equals(method) && session == null) {
        offer(event);
        return;
      }
      ServerTransaction transaction = event.getServerTransaction();
      if (transaction == null && !Request.ACK.equals(method)) transaction = provider.getNewServerTransaction(request);
      if (session != null && Request.BYE.equals(method)) {
        transaction.sendResponse(messages.createResponse(Response.OK, request));
        change(session.call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, 200);
        return;
      }
      if (Request.CANCEL.equals(method)) {
        for (Session offered : sessions.values()) {
          if (offered.offer != null && offered.offer.getBranchId().equals(((ViaHeader) request.getHeader(ViaHeader.NAME)).getBranch())) {
            transaction.sendResponse(messages.createResponse(Response.OK, request));
            offered.offer.sendResponse(messages.createResponse(Response.REQUEST_TERMINATED, offered.offer.getRequest()));
            change(offered.call, sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED, Response.REQUEST_TERMINATED);
            return;
          }
        }
      }
      if (session != null && Request.ACK.equals(method) && session.awaitingAck) {
        session.awaitingAck = false;
        change(session.call, sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED, 200);
        return;
      }
      if (session != null && Request.INVITE.equals(method)) {
        String offered = request.getRawContent() == null ? "" : new String(request.getRawContent(), StandardCharsets.UTF_8);
        boolean held = offered.contains("a=sendonly") || offered.contains("a=inactive");
        Response response = messages.createResponse(Response.OK, request);
        response.addHeader(headers.createContactHeader(addresses.createAddress("<sip:" + ((SipURI) request.getRequestURI()).getUser() + "@" + host + ":" + port + ">")));
        // A call this side holds stays held here (its media status too), whatever the peer offers.
        response.setContent(sdp(session, session.onHold ? (held ? "inactive" : "sendonly") : held ? "recvonly" : "sendrecv"), headers.createContentTypeHeader("application", "sdp"));
        transaction.sendResponse(response);
        media(session.call, session.onHold ? sbsua_call_media_status.SBSUA_CALL_MEDIA_LOCAL_HOLD : held ? sbsua_call_media_status.SBSUA_CALL_MEDIA_REMOTE_HOLD : sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE);
        return;
      }
      if (session != null && Request.INFO.equals(method)) {
        transaction.sendResponse(messages.createResponse(Response.OK, request));
        return;
      }
      if (Request.NOTIFY.equals(method)) {
        // A transfer's progress: the body is the status line of the peer's call to the target.
        transaction.sendResponse(messages.createResponse(Response.OK, request));
        String[] status = request.getRawContent() == null ? new String[0] : new String(request.getRawContent(), StandardCharsets.UTF_8).trim().split(" ");
        if (session != null && status.length > 1 && status[0].startsWith("SIP/")) transferStatus(session.call, Integer.parseInt(status[1]));
        return;
      }
      if (!Request.ACK.equals(method)) {
        transaction.sendResponse(messages.createResponse(Response.NOT_IMPLEMENTED, event.getRequest()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void processIOException(IOExceptionEvent event) {
  }

  @Override
  public void processTransactionTerminated(TransactionTerminatedEvent event) {
  }

  @Override
  public void processDialogTerminated(DialogTerminatedEvent event) {
  }

  /** Forgets the account's registration (its refresh stops). */
  void forget(Account account) {
    Registration registration = registrations.remove(account);
    if (registration != null && registration.refresh != null) registration.refresh.cancel(false);
  }

  @Override
  public void close() {
    events.shutdownNow();
    stack.stop();
  }
}
