/*
 * Carries a call id, the sas string and an int verified value behind the long handle swigCPtr.
 * Each field is read and written through paired sbsua2JNI calls that receive the handle and the
 * wrapper. Ownership decides whether delete() passes the handle to sbsua2JNI for deletion, and
 * finalize() calls delete() so garbage collection follows the same path.
 */
package com.sb.sdk.sipmanager.sipstack;

public class OnZrtpShowSASParam {
  /**
   * This flag is set to true by the public constructor; the protected constructor takes its value
   * from the caller.
   */
  protected transient boolean swigCMemOwn;
  
  private transient long swigCPtr;
  
  public OnZrtpShowSASParam() {
    this(sbsua2JNI.new_OnZrtpShowSASParam(), true);
  }
  
  protected OnZrtpShowSASParam(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(OnZrtpShowSASParam obj) {
    long ptr;
    if (obj == null) {
      ptr = 0L;
    } else {
      ptr = obj.swigCPtr;
    } 
    return ptr;
  }
  
  /**
   * Clearing swigCMemOwn before the delete call keeps a repeated or concurrent call from deleting
   * the same handle twice.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        sbsua2JNI.delete_OnZrtpShowSASParam(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  protected void finalize() {
    delete();
  }
  
  public int getCallId() {
    return sbsua2JNI.OnZrtpShowSASParam_callId_get(this.swigCPtr, this);
  }
  
  public String getSas() {
    return sbsua2JNI.OnZrtpShowSASParam_sas_get(this.swigCPtr, this);
  }
  
  public int getVerified() {
    return sbsua2JNI.OnZrtpShowSASParam_verified_get(this.swigCPtr, this);
  }
  
  public void setCallId(int value) {
    sbsua2JNI.OnZrtpShowSASParam_callId_set(this.swigCPtr, this, value);
  }
  
  public void setSas(String value) {
    sbsua2JNI.OnZrtpShowSASParam_sas_set(this.swigCPtr, this, value);
  }
  
  public void setVerified(int value) {
    sbsua2JNI.OnZrtpShowSASParam_verified_set(this.swigCPtr, this, value);
  }
}
