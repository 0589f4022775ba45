/*
 * Wraps a native tone digit map through the pointer in swigCPtr, with getCount and setCount
 * forwarding to sbsua2JNI accessors for its count. The public constructor allocates the native
 * object and takes ownership. delete, also reached from finalize, releases the native object at
 * most once.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
* <h1>sbmedia_tone_digit_map class</h1>
*
* Tone group to describe digits.
* <hr>
*/
public class sbmedia_tone_digit_map {
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object; delete clears it before the free.
   */
  protected transient boolean swigCMemOwn;

  protected sbmedia_tone_digit_map(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(sbmedia_tone_digit_map obj) {
    // A null wrapper yields pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After the first call swigCPtr is 0, so later calls, including the one from finalize, do
    // nothing; a non-owning wrapper just drops its pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sbsua2JNI.delete_sbmedia_tone_digit_map(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	/**
	* Constructor.
	*/
  public sbmedia_tone_digit_map() {
    this(sbsua2JNI.new_sbmedia_tone_digit_map(), true);
  }

	/**
	* Get the number of digit definitions.
	*/
  public long getCount() {
    return sbsua2JNI.sbmedia_tone_digit_map_count_get(swigCPtr, this);
  }

	/**
	* Set the number of digit definitions.
	*/
  public void setCount(long value) {
    sbsua2JNI.sbmedia_tone_digit_map_count_set(swigCPtr, this, value);
  }

}
