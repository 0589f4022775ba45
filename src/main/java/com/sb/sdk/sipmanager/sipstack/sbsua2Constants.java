/*
 * Holds two integer status constants, read once from native getters when the interface
 * initializes.
 */
package com.sb.sdk.sipmanager.sipstack;

public interface sbsua2Constants {

  public final static int INVALID_ID = sbsua2JNI.INVALID_ID_get();
  public final static int SUCCESS = sbsua2JNI.SUCCESS_get();
}
