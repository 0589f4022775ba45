/*
 * Records the namespaces an account's server advertised and answers feature questions by exact
 * string lookup in that set.
 */
package core.lib.sdk.xmpp.protocol;

import java.util.HashSet;
import java.util.Set;

/**
 * what the XMPP server of an account supports
 */
public class ServerInfo {
    private final Features features = new Features();

    public Features getFeatures() {
        return features;
    }

    public static class Features {
        private final Set<String> namespaces = new HashSet<>();

        public void add(String namespace) {
            namespaces.add(namespace);
        }

        public boolean supportsBlocking() {
            // True only if add was called with exactly this namespace string; before any add it is
            // false.
            return namespaces.contains("urn:xmpp:blocking");
        }
    }
}
