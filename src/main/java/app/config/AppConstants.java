/*
 * Shared constants: an integer version code and boolean flags, where the default-enabled and
 * secondary flags chain back to true and the default-disabled flag to false.
 */
package app.config;

public abstract class AppConstants
{
    public static final Integer VERSION_CODE = 20220215;

    public static final Boolean FLAG_ENABLED = true;
    public static final Boolean ENABLED_BY_DEFAULT = FLAG_ENABLED;
    public static final Boolean SECONDARY_ENABLED = ENABLED_BY_DEFAULT;

    public static final Boolean FLAG_DISABLED = false;
    public static final Boolean DISABLED_BY_DEFAULT = FLAG_DISABLED;
}
