package core.voip.app;

/**
 * Process-wide switches: offlineMode is on while the app runs without a signed-in session.
 */
public final class AppFlags {
    public static boolean offlineMode;

    private AppFlags() {
    }
}
