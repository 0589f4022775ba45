/*
 * Wraps a job handle that can only be built from an existing handle, since the sole constructor is
 * protected. execute forwards the isPending flag with the handle to sbsua2JNI, and delete() or
 * finalize() ends the wrapper's hold on it.
 */
package com.sb.sdk.sipmanager.sipstack;

public class PendingJob {
  protected transient boolean swigCMemOwn;
  
  private transient long swigCPtr;
  
  protected PendingJob(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PendingJob obj) {
    long ptr;
    if (obj == null) {
      ptr = 0L;
    } else {
      ptr = obj.swigCPtr;
    } 
    return ptr;
  }
  
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        sbsua2JNI.delete_PendingJob(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  public void execute(boolean isPending) {
    sbsua2JNI.PendingJob_execute(this.swigCPtr, this, isPending);
  }
  
  protected void finalize() {
    delete();
  }
}
