/*
 * Returns one fixed version string held as a constant.
 */
package oracle.opatch;

public class OPatchSession {
    private static final String VERSION = "12.2.0.1.0";

    public static String getVersion() {
        return VERSION;
    }
}
