/*
 * Models one roster entry of an account, keyed by its bare address. It also holds the names the
 * display name is chosen from, the photo, a contact link, and an int of option bits for
 * subscription, roster membership and blocking. Presence is delegated to its own Presence object.
 * Display name, tags, search matching and sort order all build on getDisplayName and the option
 * bits.
 */
package core.lib.sdk.xmpp.entities;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * a roster entry of an account: its address, names, photo, presence and subscription options
 * (option bits: 0 to, 1 from, 2 asking, 3 preemptive grant, 4 in roster, 5 blocked)
 */
public class XmppBuddy implements ContactItem, Blockable {
    /**
     * Bit positions, not masks: OPTION_BLOCKED 5 is tested as bit value 32.
     */
    public static final int OPTION_TO = 0, OPTION_FROM = 1, OPTION_ASKING = 2, OPTION_PREEMPTIVE_GRANT = 3,
            OPTION_IN_ROSTER = 4, OPTION_BLOCKED = 5;

    private final BuddyGroup account;
    private final ProfileState jid;
    private String serverName;
    private String systemName;
    private String photoUri;
    private Uri systemAccount;
    private int options;
    private long lastSeenTime;
    private String lastSeenStatus;
    /**
     * One Presence object per buddy, kept for the buddy's lifetime; every presence getter here
     * reads from it.
     */
    private final Presence presences = new Presence();

    public XmppBuddy(BuddyGroup account, ProfileState jid) {
        this.account = account;
        // Stored bare, matching the roster's key for this buddy.
        this.jid = jid.asBareJid();
    }

    /** a buddy read from a screen's saved state, before its account is known */
    public XmppBuddy() {
        // With a null account and address, getRoster, getDisplayName, match and getSecondaryText
        // all throw until a proper buddy replaces this one.
        this.account = null;
        this.jid = null;
    }

    @Override
    public XmppBuddy getContact() {
        return this;
    }

    public BuddyGroup getAccount() {
        return account;
    }

    public BuddyGroup.Roster getRoster() {
        return account.getRoster();
    }

    @Override
    public ProfileState getJid() {
        return jid;
    }

    public ProfileState getAddress() {
        return jid;
    }

    @Override
    public ProfileState getProfileState() {
        return jid;
    }

    @Override
    public String getDisplayName() {
        // Empty strings are skipped like null: with systemName "" and serverName "Ann" the name is
        // "Ann"; with neither, the local part, else the full address.
        if (systemName != null && !systemName.isEmpty()) return systemName;
        if (serverName != null && !serverName.isEmpty()) return serverName;
        return jid.getLocalpart() != null ? jid.getLocalpart() : jid.toString();
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setContactName(String name) {
        // setContactName, setSystemName and setImageUri/setPhotoUri are pairs writing the same
        // fields, so either name of a pair may be used.
        setSystemName(name);
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setImageUri(String imageUri) {
        setPhotoUri(imageUri);
    }

    @Override
    public String getPhotoUrl() {
        return photoUri;
    }

    public String getAvatar() {
        return photoUri;
    }

    public Uri getSystemAccount() {
        return systemAccount;
    }

    public void setSystemAccount(Uri systemAccount) {
        this.systemAccount = systemAccount;
    }

    public synchronized boolean getOption(int option) {
        // For example, with options 48 (bits 4 and 5), getOption(OPTION_BLOCKED) is true and
        // getOption(OPTION_TO) is false.
        return (options & (1 << option)) != 0;
    }

    public synchronized void setOption(int option) {
        // Synchronized with getOption and resetOption so concurrent bit changes are not lost.
        options |= 1 << option;
    }

    public synchronized void resetOption(int option) {
        options &= ~(1 << option);
    }

    public boolean isInRoster() {
        return getOption(OPTION_IN_ROSTER);
    }

    public boolean showInRoster() {
        // A blocked buddy stays in the roster but is hidden from it.
        return isInRoster() && !isBlocked();
    }

    public boolean isBlocked() {
        return getOption(OPTION_BLOCKED);
    }

    public Presence getPresences() {
        return presences;
    }

    @Override
    public PresenceState getPresenceState() {
        return presences.getState();
    }

    public PresenceState getPresenceStatus() {
        return presences.getState();
    }

    /**
     * True when any resource is online, away or busy.
     */
    public boolean isAvailable() {
        return presences.getState() != PresenceState.OFFLINE;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public String getLastSeenStatus() {
        return lastSeenStatus;
    }

    public void setLastSeen(long time, String status) {
        lastSeenTime = time;
        lastSeenStatus = status;
    }

    /** the name or the address contains the search text */
    public boolean match(Context context, String needle) {
        // A null or empty search matches every buddy; otherwise both sides are lowercased with the
        // default locale before the substring test.
        if (needle == null || needle.isEmpty()) return true;
        String n = needle.toLowerCase();
        return getDisplayName().toLowerCase().contains(n) || jid.toString().toLowerCase().contains(n);
    }

    @Override
    public String getSecondaryText() {
        return jid.toString();
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public List<ContactTag> getTags(Context context) {
        List<ContactTag> tags = new ArrayList<>();
        PresenceState state = getPresenceState();
        // The tag is the lowercased state name, e.g. AWAY gives "away" in green; an offline buddy
        // gets no presence tag.
        if (state != PresenceState.OFFLINE) tags.add(new ContactTag(state.name().toLowerCase(), 0xFF2E7D32));
        if (isBlocked()) tags.add(new ContactTag("blocked", 0xFFC62828));
        return tags;
    }

    @Override
    public int compareTo(ContactItem another) {
        // Sorting is case-insensitive by display name, so "anna" and "Anna" compare equal.
        return getDisplayName().compareToIgnoreCase(another.getDisplayName());
    }
}
