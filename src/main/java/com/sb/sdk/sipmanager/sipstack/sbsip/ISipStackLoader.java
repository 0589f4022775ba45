/*
 * Callback that reports whether the native SIP library could be loaded.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

public interface ISipStackLoader {

    void onSipStackLoaded(boolean isLoaded);

}
