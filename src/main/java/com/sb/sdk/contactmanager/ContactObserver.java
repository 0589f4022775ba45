/*
 * Watches for contact changes and keeps stored recents linked to the right contact ids.
 * Construction and each onChange run contactSyncer.syncContacts, but only while contact permission
 * is granted. notifyContactChange starts a ContactUpdateTask that calls back into
 * syncRecentEntries on a background thread, and it also tells every registered SyncResultListener.
 * syncRecentEntries reads all recents as pairs of contact id and number and relinks them through
 * recentDAOManager.synUpdateFromContact; to detach a number, it passes that number's own value,
 * negated, as the id. The listener list is static and shared by all observers.
 */
package com.sb.sdk.contactmanager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import app.image.AppUtils;
import app.image.PermissionUtils;
import app.service.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactObserver extends ContentObserver {
    protected ContactChangeListener contactHandler;
    /**
     * Built around contactHandler, so the constructor must create contactHandler first.
     */
    ContactChangeTracker contactSyncer;
    /**
     * Static and created lazily by addListener, so it stays null until the first listener
     * registers, and it is shared by all ContactObserver instances.
     */
    private static List<SyncResultListener> listeners;
    private final String logTag = "ContactObserver";
    /**
     * A value of -1 turns the length filter in isLengthMatch off; otherwise every sync path skips
     * recents whose number has exactly this many characters.
     */
    private int expectedLength = -1;

    /**
     * Creates a content observer.
     */
    public ContactObserver(Handler handler, Integer phoneNumberLength) {
        super(handler);
        contactHandler = new ContactChangeListener2(this);
        // phoneNumberLength is unboxed here, so passing null throws NullPointerException.
        expectedLength = phoneNumberLength;
        contactSyncer = new ContactChangeTracker(contactHandler);
        if (PermissionUtils.hasContactPermission(AppContextHolder.getContext())) {
            contactSyncer.syncContacts();
        }
    }

    // True when the number has the configured length; such entries are skipped.
    private boolean isLengthMatch(String phoneNumber) {
        return expectedLength != -1 && !TextUtils.isEmpty(phoneNumber) && expectedLength == phoneNumber.length();
    }

    /**
     * Only ids.get(0) is processed, and any further ids are ignored. Because the method is
     * synchronized, overlapping ContactUpdateTasks on one observer run one after another. On the
     * delete path ids must be non-null; on the update path a null or empty list changes nothing.
     */
    synchronized final void syncRecentEntries(List<Integer> ids, Boolean shouldSynchDelete) {
        AppContextHolder.getInstance();
        /**
         * FETCH ALL RECENTS FROM DATABASE
         */
        List<Pair<String, String>> recentRecentKeyValues = AppContextHolder.getDatabaseInitiator().recentDAOManager.getPairList();
        /**
         * HANDLE DELETE CASE
         */
        if (shouldSynchDelete) {
            deleteRecentForContacts(ids, recentRecentKeyValues);
        } else {
            /**
             * HANDLE create/Update CASE
             */
            if (ids != null && !ids.isEmpty()) {
                SoftPhoneContactModel updatedContactModel = AppContextHolder.getContactManager().findContactByName(String.valueOf(ids.get(0)));
                // This branch needs a found contact with a number list; a missing contact, or one
                // without numbers, goes to the else branch below.
                if (updatedContactModel != null && updatedContactModel.getNumberAndType() != null) {
                    for (Pair<String, String> recentPair :
                            recentRecentKeyValues) {
                        AppUtils.logInfo(logTag, recentPair.first + " " + recentPair.second + " " + updatedContactModel.getId());
                        if (isLengthMatch(recentPair.second)) {
                            continue;
                        }
                        // Recents already linked to this contact are checked again: a number still
                        // in the contact keeps its link, a removed number is detached, and then
                        // the loop moves on.
                        if (recentPair.first.equals(updatedContactModel.getId())) {
                            AppUtils.logInfo(logTag, "Contact Updated added");
                            /**
                             * IN CASE A NUMBER IS NOT FOUND IN NEW CONTACT
                             */
                            if (isNumberInContact(recentPair.second, updatedContactModel)) {
                                AppUtils.logInfo(logTag, "number is in native contact");
                                AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(ids.get(0)));
                                AppUtils.logInfo(logTag, "Contact Updated ==> " + recentPair.second + " added in " + String.valueOf(ids.get(0)));
                            } else {
                                AppUtils.logInfo(logTag, "Contact Updated deleted");
                                // Detaching passes the negated number as the id, so a recent with
                                // number "5550100" gets "-5550100". A number that is not a plain
                                // decimal integer makes parseLong throw.
                                AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(-Long.parseLong(recentPair.second)));
                                AppUtils.logInfo(logTag, "Contact Updated ==> " + recentPair.second + " deleted from " + String.valueOf(ids.get(0)));
                            }
                            continue;
                        }
                        /**
                         * IN CASE A NUMBER IS ADDED IN THE CONTACT
                         */
                        AppUtils.logInfo(logTag, "number is in new contact");
                        // A recent not linked to this contact is linked to it when its number
                        // equals one of the contact's numbers after stripPhoneFormatting. The
                        // recent's own number is compared as stored, without stripping.
                        if (updatedContactModel.getNumberAndType() != null) {
                            for (PhoneNumberAndType pnt :
                                    updatedContactModel.getNumberAndType()) {
                                AppUtils.logInfo(logTag, recentPair.second + " " + AppUtils.stripPhoneFormatting(pnt.getPhoneNumber()));
                                if (recentPair.second.equals(AppUtils.stripPhoneFormatting(pnt.getPhoneNumber()))) {
                                    AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(ids.get(0)));
                                    AppUtils.logInfo(logTag, "Contact Created ==> " + recentPair.second + " added in " + String.valueOf(ids.get(0)));
                                }
                            }
                        }
                    }
                } else {
                    /**
                     * WHEN  CONTACT IS DELETED IN NATIVE stuff
                     */
                    for (Pair<String, String> recentPair : recentRecentKeyValues
                    ) {
                        if (isLengthMatch(recentPair.second)) {
                            continue;
                        }
                        // A null contact makes this loop change nothing. A found contact with a
                        // null number list has each of its linked recents detached, because
                        // isNumberInContact returns false for it; the branch for unlinked recents
                        // then finds no numbers to match.
                        if (updatedContactModel != null) {
                            if (recentPair.first.equals(updatedContactModel.getId())) {
                                if (!isNumberInContact(recentPair.second, updatedContactModel)) {
                                    AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(-Long.parseLong(recentPair.second)));
                                    AppUtils.logInfo(logTag, "No Contact Updated " + recentPair.second + " deleted from " + String.valueOf(ids.get(0)));
                                }
                            } else {
                                if (updatedContactModel.getNumberAndType() != null) {
                                    for (PhoneNumberAndType pnt :
                                            updatedContactModel.getNumberAndType()) {
                                        // Here the contact's numbers are compared raw, not passed
                                        // through stripPhoneFormatting as in the branch above.
                                        if (recentPair.second.equals(pnt.getPhoneNumber())) {
                                            AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(ids.get(0)));
                                            AppUtils.logInfo(logTag, "No Contact Updated " + recentPair.second + " added in " + String.valueOf(ids.get(0)));
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detaches every recent linked to the first id, skipping numbers caught by isLengthMatch. ids
     * must be non-null, and an empty list detaches nothing.
     */
    private void deleteRecentForContacts(List<Integer> ids, List<Pair<String, String>> recentRecentKeyValues) {
        for (Pair<String, String> recentPair : recentRecentKeyValues) {
            if (isLengthMatch(recentPair.second)) {
                continue;
            }
            if (!ids.isEmpty() && recentPair.first.equals(String.valueOf(ids.get(0)))) {
                AppContextHolder.getInstance().getDatabaseInitiator().recentDAOManager.synUpdateFromContact(recentPair.second, String.valueOf(-Long.parseLong(recentPair.second)));
                AppUtils.logInfo(logTag, "Deleted " + recentPair.first + " : " + recentPair.second);
            }
        }
    }

    /**
     * Both sides are compared after stripPhoneFormatting; a contact with a null number list never
     * contains any number.
     */
    private boolean isNumberInContact(String number, SoftPhoneContactModel nativeContact) {
        if (nativeContact.getNumberAndType() == null) {
            return false;
        }
        for (PhoneNumberAndType pnt :
                nativeContact.getNumberAndType()) {
            if (AppUtils.stripPhoneFormatting(number).equals(AppUtils.stripPhoneFormatting(pnt.getPhoneNumber()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A "delete" type always starts a ContactUpdateTask, even for a null or empty id list, while
     * other types need at least one id; contact_type must be non-null. Listeners are told right
     * away on the calling thread, before the background task has finished.
     */
    final void notifyContactChange(List<Integer> ids, String contact_type, Boolean shouldSynchDelete) {
        if (contact_type.equals("delete")) {
            ContactUpdateTask task = new ContactUpdateTask(this, ids, shouldSynchDelete);
            task.execute();
        } else {
            if (ids != null && ids.size() > 0) {
                ContactUpdateTask task = new ContactUpdateTask(this, ids, shouldSynchDelete);
                task.execute();
            }
        }

        List<SyncResultListener> syncResultListeners = listeners;
        if (syncResultListeners != null) {
            for (SyncResultListener item :
                    syncResultListeners) {
                item.onSyncComplete(ids, shouldSynchDelete);
            }
        }
    }

    /**
     * Creates the shared list on first use and adds v only when it is not already present, so
     * registering twice has no extra effect.
     */
    public synchronized static void addListener(SyncResultListener v) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.size() > 0) {
            if (listeners.contains(v)) {
                return;
            } else {
                listeners.add(v);
                return;
            }
        }

        listeners.add(v);
    }


    public static void removeListener(SyncResultListener v) {
        if (listeners != null && listeners.size() > 0 && listeners.contains(v)) {
            listeners.remove(v);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    /**
     * Each change notification runs the full contact sync again when contact permission is held;
     * the uri is not used to narrow it.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (PermissionUtils.hasContactPermission(AppContextHolder.getContext())) {
            contactSyncer.syncContacts();
        }
    }
}
