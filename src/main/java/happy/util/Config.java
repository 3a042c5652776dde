/*
 * Holds a constant string that CachePref.getKey joins into its key source.
 */
package happy.util;

public interface Config {
    public static final String key_login_user = "_HG*&IT^_456434";
}
