/*
 * Models one XMPP account and everything held per account. It stores the bare address and
 * password, a connection state, an int of option bits, and free-text details. It also owns one
 * instance each of the roster, transfer limits, decryption helper and server-feature record, each
 * built with the account and returned by its getter. The inner Roster is not static, so each buddy
 * it creates gets a link back to this account. State is volatile, option bits are changed under
 * the account's lock, and roster access is synchronized on the roster.
 */
package core.lib.sdk.xmpp.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import core.lib.sdk.xmpp.protocol.FileTransferManager;
import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * an XMPP account (extension@domain with its password): its connection state, options and roster
 */
public class BuddyGroup {
    /**
     * Only these six states exist; isOnline is true for ONLINE alone, so CONNECTING, UNAUTHORIZED
     * and the rest all count as not online.
     */
    public enum BuddyGroupState {
        DISABLED, OFFLINE, CONNECTING, ONLINE, UNAUTHORIZED, SERVER_NOT_FOUND
    }

    /** the same states under the name some screens use */
    public static final class Status {
        /**
         * Only four of the six states have an alias here; UNAUTHORIZED and SERVER_NOT_FOUND must
         * be read from the enum itself.
         */
        public static final BuddyGroupState DISABLED = BuddyGroupState.DISABLED;
        public static final BuddyGroupState OFFLINE = BuddyGroupState.OFFLINE;
        public static final BuddyGroupState CONNECTING = BuddyGroupState.CONNECTING;
        public static final BuddyGroupState ONLINE = BuddyGroupState.ONLINE;

        private Status() {
        }
    }

    /**
     * A new random UUID is made each time an account object is built, so it identifies this
     * instance, not the address.
     */
    private final String uuid = UUID.randomUUID().toString();
    private final ProfileState jid;
    private final String password;
    private final Roster roster = new Roster();
    private final FileTransferManager transferManager = new FileTransferManager();
    private final DecryptionService decryptionService = new DecryptionService();
    private final core.lib.sdk.xmpp.protocol.ServerInfo connection = new core.lib.sdk.xmpp.protocol.ServerInfo();
    /**
     * Volatile so a state set on one thread is seen on others without taking the account's lock;
     * getStatus and getState both return this same field.
     */
    private volatile BuddyGroupState state = BuddyGroupState.OFFLINE;
    /**
     * Bit n holds option n, so option 3 set gives options |= 8; Java masks int shift counts to 5
     * bits, so option numbers must stay within 0 to 31 or they alias lower bits.
     */
    private int options;
    private String details;

    public BuddyGroup(ProfileState jid, String password) {
        // The address is reduced to its bare form here, so every lookup keyed on this account
        // compares bare addresses.
        this.jid = jid.asBareJid();
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public ProfileState getJid() {
        return jid;
    }

    public String getPassword() {
        return password;
    }

    public boolean isOnline() {
        return state == BuddyGroupState.ONLINE;
    }

    public BuddyGroupState getStatus() {
        return state;
    }

    public BuddyGroupState getState() {
        return state;
    }

    public void setState(BuddyGroupState state) {
        this.state = state;
    }

    /**
     * For example, with options 0b1010, setOption(1, false) clears bit 1 and leaves 0b1000;
     * synchronized so two callers changing different bits do not lose each other's update.
     */
    public synchronized void setOption(int option, boolean value) {
        if (value) options |= 1 << option; else options &= ~(1 << option);
    }

    public synchronized boolean isOptionSet(int option) {
        return (options & (1 << option)) != 0;
    }

    /** presence needs no choice when the account has a single resource */
    public boolean canSkipPresenceSelection() {
        return true;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /** what the account's server supports */
    public core.lib.sdk.xmpp.protocol.ServerInfo getConnection() {
        return connection;
    }

    public Roster getRoster() {
        return roster;
    }

    public FileTransferManager getTransferManager() {
        return transferManager;
    }

    public DecryptionService getDecryptionService() {
        return decryptionService;
    }

    /** the buddies of this account by bare address */
    public class Roster {
        /**
         * Keyed by the bare address from asBareJid; LinkedHashMap keeps buddies in the order they
         * were first looked up or added.
         */
        private final Map<ProfileState, XmppBuddy> buddies = new LinkedHashMap<>();

        public BuddyGroup getAccount() {
            return BuddyGroup.this;
        }

        /** the buddy of the address, made (not in the roster) if unknown */
        public synchronized XmppBuddy getContact(ProfileState address) {
            // Reducing to the bare address first means a full address with a resource finds the
            // same buddy as its bare form.
            ProfileState bare = address.asBareJid();
            XmppBuddy buddy = buddies.get(bare);
            if (buddy == null) {
                // The new buddy is stored at once, so later calls return this same object; it has
                // no options set, so isInRoster stays false until OPTION_IN_ROSTER is set on it.
                buddy = new XmppBuddy(BuddyGroup.this, bare);
                buddies.put(bare, buddy);
            }
            return buddy;
        }

        public XmppBuddy getBuddy(ProfileState address) {
            return getContact(address);
        }

        /**
         * Unlike getContact, this never creates an entry and returns null for an unknown address.
         */
        public synchronized XmppBuddy findContact(ProfileState address) {
            return buddies.get(address.asBareJid());
        }

        /**
         * Returns a copy, so callers may iterate or change it without holding the roster lock or
         * affecting the map.
         */
        public synchronized List<XmppBuddy> getBuddies() {
            return new ArrayList<>(buddies.values());
        }

        public List<XmppBuddy> getContacts() {
            return getBuddies();
        }

        public synchronized void remove(ProfileState address) {
            buddies.remove(address.asBareJid());
        }
    }

    /** messages are plain; decrypting marks an encrypted message as failed to decrypt */
    public static class DecryptionService {
        /**
         * Messages with encryption 0 are left untouched; any other value only gets an error text,
         * while body and status stay as they were.
         */
        public void decrypt(BuddyItem message, boolean persist) {
            if (message.getEncryption() != 0) message.setErrorMessage("decryption not available");
        }
    }
}
