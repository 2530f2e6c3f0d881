/*
 * Gives every caller the same OPatchStateManager, created once at class load, so an error code set
 * anywhere is seen everywhere.
 */
package oracle.opatch;

public class OPatchStateManagerFactory {
    private static final OPatchStateManager instance = new OPatchStateManager();

    public static OPatchStateManager getInstance() {
        return instance;
    }
}
