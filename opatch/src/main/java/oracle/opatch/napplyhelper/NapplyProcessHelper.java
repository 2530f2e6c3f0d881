/*
 * Throws an unchecked exception with a fixed message when the patch array is null or empty.
 */
package oracle.opatch.napplyhelper;

import oracle.opatch.OneOffEntry;

public class NapplyProcessHelper {

    public static void checkEmptyPatchList(OneOffEntry[] patches) {
        if (patches == null || patches.length == 0) {
            throw new RuntimeException("There are no patches to apply.");
        }
    }
}
