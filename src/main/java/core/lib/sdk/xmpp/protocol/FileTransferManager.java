/*
 * Holds the file transfer limits of an account, currently one fixed maximum file size reached
 * through getConfig.
 */
package core.lib.sdk.xmpp.protocol;

/**
 * the file transfer limits of an account
 */
public class FileTransferManager {
    /**
     * 512 * 1024 gives a limit of 524288 bytes.
     */
    private final Config config = new Config(512 * 1024);

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final long maxFileSize;

        Config(long maxFileSize) {
            this.maxFileSize = maxFileSize;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }
    }
}
