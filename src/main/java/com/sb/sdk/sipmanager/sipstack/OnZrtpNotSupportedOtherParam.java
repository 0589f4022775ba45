/*
 * Carries a single call id behind the long handle swigCPtr. getCallId and setCallId forward the
 * handle and the wrapper to sbsua2JNI, and delete() or finalize() ends this wrapper's hold on the
 * handle.
 */
package com.sb.sdk.sipmanager.sipstack;

public class OnZrtpNotSupportedOtherParam {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public OnZrtpNotSupportedOtherParam() {
    this(sbsua2JNI.new_OnZrtpNotSupportedOtherParam(), true);
  }
  
  protected OnZrtpNotSupportedOtherParam(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * Null maps to handle 0, so a missing wrapper can be passed on as a zero handle.
   */
  protected static long getCPtr(OnZrtpNotSupportedOtherParam obj) {
    long ptr;
    if (obj == null) {
      ptr = 0L;
    } else {
      ptr = obj.swigCPtr;
    } 
    return ptr;
  }
  
  /**
   * A non-owning wrapper skips the delete call but still drops its handle to 0.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        sbsua2JNI.delete_OnZrtpNotSupportedOtherParam(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  protected void finalize() {
    delete();
  }
  
  public int getCallId() {
    return sbsua2JNI.OnZrtpNotSupportedOtherParam_callId_get(this.swigCPtr, this);
  }
  
  public void setCallId(int value) {
    sbsua2JNI.OnZrtpNotSupportedOtherParam_callId_set(this.swigCPtr, this, value);
  }
}
