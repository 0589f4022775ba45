// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the stack's life cycle, its transports (UDP carries SIP through SipSignalling on the given port; TCP is a listening socket only), codecs, sound device, accounts and calls.
package com.sb.sdk.sipmanager.sipstack;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Endpoint {
  private static Endpoint instance;
  private final Map<Integer, Closeable> transports = new ConcurrentHashMap<>();
  private final Set<Integer> disabledTransports = new HashSet<>();
  private final Set<Thread> registeredThreads = new HashSet<>();
  private final AudDevManager audDevManager = new AudDevManager();
  private final CodecInfoVector codecs = new CodecInfoVector();
  final List<Account> accounts = new CopyOnWriteArrayList<>();
  final List<Call> calls = new CopyOnWriteArrayList<>();
  private EpConfig config;
  private boolean started;
  private int nextTransportId;
  private SipSignalling signalling;

  public Endpoint() {
    String[][] known = {{"PCMU/8000/1", "G.711 u-law"}, {"PCMA/8000/1", "G.711 A-law"}, {"speex/8000/1", "Speex"},
        {"speex/16000/1", "Speex"}, {"GSM/8000/1", "GSM"}, {"G722/16000/1", "G.722"}, {"iLBC/8000/1", "iLBC"}};
    for (int i = 0; i < known.length; i++) codecs.add(new CodecInfo(known[i][0], known[i][1], (short) (128 - i)));
  }

  static synchronized Endpoint current() {
    if (instance == null) throw new IllegalStateException("the SIP endpoint is not created");
    return instance;
  }

  public synchronized void libCreate() {
    instance = this;
  }

  public void libInit(EpConfig config) {
    this.config = config;
  }

  public void libStart() {
    if (config == null) throw new IllegalStateException("libInit was not called");
    started = true;
  }

  public synchronized void libDestroy() {
    hangupAllCalls();
    for (Account account : accounts) account.delete();
    for (int id : new ArrayList<>(transports.keySet())) transportClose(id);
    started = false;
    if (instance == this) instance = null;
  }

  public void delete() {
  }

  public boolean isStarted() {
    return started;
  }

  public void log(String msg) {
    if (config != null && config.getLogConfig().writer != null) config.getLogConfig().writer.write(new LogEntry(msg));
  }

  public synchronized int transportCreate(sbsip_transport_type_e type, TransportConfig cfg) throws IOException {
    Closeable socket;
    if (type == sbsip_transport_type_e.SBSIP_TRANSPORT_UDP) {
      try {
        socket = new SipSignalling((int) cfg.getPort());
      } catch (Exception e) {
        throw new IOException(e);
      }
      if (signalling == null) signalling = (SipSignalling) socket;
    } else if (type == sbsip_transport_type_e.SBSIP_TRANSPORT_TCP) {
      socket = new ServerSocket((int) cfg.getPort());
    } else {
      throw new IOException("transport " + type + " is not supported");
    }
    int id = nextTransportId++;
    transports.put(id, socket);
    return id;
  }

  /** The SIP signalling of the first UDP transport. */
  synchronized SipSignalling signalling() {
    if (signalling == null) throw new IllegalStateException("no UDP transport carries SIP");
    return signalling;
  }

  /** Ends the account's registration refreshes. */
  synchronized void forget(Account account) {
    if (signalling != null) signalling.forget(account);
  }

  public synchronized void transportClose(int id) {
    Closeable socket = transports.remove(id);
    if (socket == signalling) signalling = null;
    disabledTransports.remove(id);
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  public synchronized void transportSetEnable(int id, boolean enable) {
    if (!transports.containsKey(id)) throw new IllegalArgumentException("no transport " + id);
    if (enable) disabledTransports.remove(id); else disabledTransports.add(id);
  }

  public AudDevManager audDevManager() {
    return audDevManager;
  }

  public void hangupAllCalls() {
    for (Call call : calls) {
      try {
        call.hangup(new CallOpParam());
      } catch (Exception ignored) {
      }
    }
  }

  public CodecInfoVector codecEnum() {
    return codecs;
  }

  public void codecSetPriority(String codecId, short priority) {
    for (CodecInfo codec : codecs) {
      if (codec.getCodecId().toLowerCase().startsWith(codecId.toLowerCase())) codec.priority = priority;
    }
  }

  public synchronized boolean libIsThreadRegistered() {
    return registeredThreads.contains(Thread.currentThread());
  }

  public synchronized void libRegisterThread(String name) {
    registeredThreads.add(Thread.currentThread());
  }

  public void onTimer(OnTimerParam prm) {
  }

  public void onTransportState(OnTransportStateParam prm) {
  }
}
