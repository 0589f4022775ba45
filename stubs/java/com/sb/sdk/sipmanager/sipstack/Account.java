// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): an account of the endpoint, registered through the endpoint's SipSignalling; onRegStarted and onRegState follow on the stack's thread.
package com.sb.sdk.sipmanager.sipstack;

import java.util.concurrent.atomic.AtomicInteger;

public class Account {
  private static final AtomicInteger nextId = new AtomicInteger();
  private int id = sbsua2Constants.INVALID_ID;
  private AccountConfig config;
  private boolean zrtpUse;
  private String zidFileName;
  private Endpoint endpoint;

  public void create(AccountConfig config, boolean makeDefault) throws Exception {
    endpoint = Endpoint.current();
    this.config = config;
    id = nextId.getAndIncrement();
    endpoint.accounts.add(this);
    if (makeDefault) setDefault();
    if (config.getRegConfig().registerOnAdd) setRegistration(true);
  }

  Endpoint endpoint() {
    return endpoint;
  }

  public AccountConfig getConfig() {
    return config;
  }

  public void setRegistration(boolean renew) throws Exception {
    if (!isValid()) throw new IllegalStateException("account is not created");
    endpoint.signalling().register(this, renew);
  }

  public void setDefault() {
    if (!isValid()) throw new IllegalStateException("account is not created");
    endpoint.accounts.remove(this);
    endpoint.accounts.add(0, this);
  }

  public int getId() {
    return id;
  }

  public boolean isValid() {
    return id != sbsua2Constants.INVALID_ID && endpoint != null && endpoint.accounts.contains(this);
  }

  public void delete() {
    if (endpoint != null && endpoint.accounts.remove(this)) endpoint.forget(this);
  }

  public void setZrtpUse(boolean zrtpUse) {
    this.zrtpUse = zrtpUse;
  }

  public void setZidFileName(String zidFileName) {
    this.zidFileName = zidFileName;
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }

  public void onRegStarted(OnRegStartedParam prm) {
  }

  public void onRegState(OnRegStateParam prm) {
  }
}
