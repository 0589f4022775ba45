package com.sb.sdk.contactmanager;

import java.util.List;

/**
 * A callback receiving contact ids together with a result flag.
 */
public interface SyncResultListener {
    /**
     * @param contactID contact ids the result applies to
     * @param result    result flag
     */
    void onSyncComplete(List<Integer> contactID, Boolean result);
}
