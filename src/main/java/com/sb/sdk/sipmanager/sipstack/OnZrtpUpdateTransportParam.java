/*
 * Carries one call id behind the long handle swigCPtr, set and read through sbsua2JNI calls that
 * take the handle and the wrapper.
 */
package com.sb.sdk.sipmanager.sipstack;

public class OnZrtpUpdateTransportParam {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  /**
   * Creates a fresh handle and marks this wrapper as its owner, so delete() or finalize() will
   * pass it to sbsua2JNI for deletion.
   */
  public OnZrtpUpdateTransportParam() {
    this(sbsua2JNI.new_OnZrtpUpdateTransportParam(), true);
  }
  
  protected OnZrtpUpdateTransportParam(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(OnZrtpUpdateTransportParam obj) {
    long ptr;
    if (obj == null) {
      ptr = 0L;
    } else {
      ptr = obj.swigCPtr;
    } 
    return ptr;
  }
  
  /**
   * After the first call swigCPtr is 0, so later calls change nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        sbsua2JNI.delete_OnZrtpUpdateTransportParam(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  protected void finalize() {
    delete();
  }
  
  public int getCallId() {
    return sbsua2JNI.OnZrtpUpdateTransportParam_callId_get(this.swigCPtr, this);
  }
  
  public void setCallId(int value) {
    sbsua2JNI.OnZrtpUpdateTransportParam_callId_set(this.swigCPtr, this, value);
  }
}
