/*
 * Holds a call id, severity and sub code behind the long handle swigCPtr. Each getter and setter
 * forwards that handle plus the wrapper itself to its matching sbsua2JNI call. The public
 * constructor obtains a new handle and owns it, while the protected one adopts a given handle with
 * the ownership flag it is handed.
 */
package com.sb.sdk.sipmanager.sipstack;

public class OnZrtpNegotiationFailedParam {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  public OnZrtpNegotiationFailedParam() {
    this(sbsua2JNI.new_OnZrtpNegotiationFailedParam(), true);
  }
  
  protected OnZrtpNegotiationFailedParam(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper yields handle 0 rather than throwing.
   */
  protected static long getCPtr(OnZrtpNegotiationFailedParam obj) {
    long ptr;
    if (obj == null) {
      ptr = 0L;
    } else {
      ptr = obj.swigCPtr;
    } 
    return ptr;
  }
  
  /**
   * Only an owning wrapper passes its handle to the sbsua2JNI delete call, and the flag is cleared
   * first so that call happens once. swigCPtr is then zeroed, so a second call, such as the one
   * from finalize(), does nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        sbsua2JNI.delete_OnZrtpNegotiationFailedParam(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  protected void finalize() {
    delete();
  }
  
  public int getCallId() {
    return sbsua2JNI.OnZrtpNegotiationFailedParam_callId_get(this.swigCPtr, this);
  }
  
  public int getSeverity() {
    return sbsua2JNI.OnZrtpNegotiationFailedParam_severity_get(this.swigCPtr, this);
  }
  
  public int getSubCode() {
    return sbsua2JNI.OnZrtpNegotiationFailedParam_subCode_get(this.swigCPtr, this);
  }
  
  public void setCallId(int value) {
    sbsua2JNI.OnZrtpNegotiationFailedParam_callId_set(this.swigCPtr, this, value);
  }
  
  public void setSeverity(int value) {
    sbsua2JNI.OnZrtpNegotiationFailedParam_severity_set(this.swigCPtr, this, value);
  }
  
  public void setSubCode(int value) {
    sbsua2JNI.OnZrtpNegotiationFailedParam_subCode_set(this.swigCPtr, this, value);
  }
}
