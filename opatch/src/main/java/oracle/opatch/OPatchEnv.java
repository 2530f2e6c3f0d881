/*
 * Reads the run's switches from system properties on every call, so setting or clearing a property
 * takes effect at once. Boolean.getBoolean is true only for a value of "true" in any case, and
 * false when the property is unset or has any other value.
 */
package oracle.opatch;

/**
 * Settings read from Java system properties (-D on the command line).
 */
public class OPatchEnv {

    public static boolean isOnline() {
        return Boolean.getBoolean("opatch.online");
    }

    public static boolean isLoadPoh() {
        return Boolean.getBoolean("opatch.loadPoh");
    }

    public static boolean isIgnoreMissingComponent() {
        return Boolean.getBoolean("opatch.ignoreMissingComponent");
    }

    public static boolean hashMatches() {
        return Boolean.getBoolean("opatch.hashMatches");
    }

    /**
     * The folder holding the saved prereq results, or null when unset.
     */
    public static String getPrereqResult() {
        return System.getProperty("opatch.prereqResult");
    }
}
