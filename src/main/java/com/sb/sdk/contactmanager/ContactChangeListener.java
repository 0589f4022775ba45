package com.sb.sdk.contactmanager;

import java.util.List;

/**
 * A callback for receiving notifications if an active device contact is updated or deleted.
 */
public interface ContactChangeListener {

    /**
     * Gets a callback if an active device contact is updated.
     *
     * @param updatedContactIds returns ids of the device contacts updated.
     */
    void onContactsUpdated(List<Integer> updatedContactIds);

    /**
     * Gets a callback if an active device contact is deleted.
     *
     * @param deletedContactIds returns ids of the device contacts deleted.
     */
    void onContactsDeleted(List<Integer> deletedContactIds);
}
