/*
 * Parses and builds XMPP-style addresses with an optional local part, a required domain and an
 * optional resource, and gives them value semantics. Both factories end in the private
 * constructor, which turns an empty local part or resource into null, so every later check only
 * tests for null. Equality and hashing both work on the rendered text compared without case, so
 * two instances whose parts differ only in letter case are equal.
 */
package core.lib.sdk.xmpp.protocol.address;

/**
 * an XMPP address (JID): local part, domain and resource; the local part is the extension
 */
public final class ProfileState {
    private final String local;
    private final String domain;
    private final String resource;

    /**
     * The domain is stored as given; only the factories check that it is non-empty.
     */
    private ProfileState(String local, String domain, String resource) {
        this.local = empty(local) ? null : local;
        this.domain = domain;
        this.resource = empty(resource) ? null : resource;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** reads local@domain/resource */
    public static ProfileState of(String address) throws InvalidProfileStateException {
        if (empty(address)) throw new InvalidProfileStateException("empty address");
        String rest = address;
        String resource = null;
        // The resource is cut off first, so an '@' after the slash stays in the resource:
        // "2001@pbx/a@b" gives resource "a@b" and leaves "2001@pbx" to split.
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            resource = rest.substring(slash + 1);
            rest = rest.substring(0, slash);
        }
        String local = null;
        int at = rest.indexOf('@');
        if (at >= 0) {
            local = rest.substring(0, at);
            rest = rest.substring(at + 1);
        }
        // Rejects a missing domain, as in "2001@" or "/x", and a second '@' before the slash, as
        // in "a@b@c", which leaves "b@c".
        if (rest.isEmpty() || rest.contains("@")) throw new InvalidProfileStateException("not an address: " + address);
        return new ProfileState(local, rest, resource);
    }

    /** the address of the local part (or bare address) on the domain with the resource */
    public static ProfileState of(String local, String domain, String resource) throws InvalidProfileStateException {
        if (empty(domain)) throw new InvalidProfileStateException("no domain");
        // A local part given as a full address keeps only the text before its first '@':
        // "2001@pbx" becomes "2001".
        if (local != null && local.contains("@")) local = local.substring(0, local.indexOf('@'));
        return new ProfileState(local, domain, resource);
    }

    /** reads an address, or null when the text is not one */
    public static ProfileState fromString(String address) {
        try {
            return of(address);
        } catch (InvalidProfileStateException e) {
            return null;
        }
    }

    public String getBareAddress() {
        return local;
    }

    public String getLocalpart() {
        return local;
    }

    public String getLocal() {
        return local;
    }

    public String getUser() {
        return local;
    }

    public String getNumber() {
        return local;
    }

    public String getDomainPart() {
        return domain;
    }

    public String getResource() {
        return resource;
    }

    public boolean isDomain() {
        return local == null && resource == null;
    }

    public boolean isBare() {
        return resource == null;
    }

    public ProfileState toDomain() {
        return new ProfileState(null, domain, null);
    }

    public ProfileState asBareJid() {
        return new ProfileState(local, domain, null);
    }

    public ProfileState toBareJid() {
        return asBareJid();
    }

    public String asBareString() {
        return asBareJid().toString();
    }

    public boolean contains(CharSequence s) {
        return toString().contains(s);
    }

    @Override
    public String toString() {
        return (local != null ? local + "@" : "") + domain + (resource != null ? "/" + resource : "");
    }

    @Override
    public boolean equals(Object o) {
        // Compares the whole text without case, resource included; hashCode lowercases the same
        // text so equal instances hash alike.
        return o instanceof ProfileState && toString().equalsIgnoreCase(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }
}
