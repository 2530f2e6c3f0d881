/*
 * Loads a saved list of no-op patch IDs through OPatchUtilHelper.readLines, so IDs come back
 * trimmed, in file order, with blank lines dropped; a missing file raises an IOException.
 */
package oracle.opatch.napplyhelper;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.opatch.opatchutil.OPatchUtilHelper;

public class NApplyDataSerializer {

    /**
     * The no-op patch IDs saved in the file, one a line.
     */
    public String[] deserializeNoOpCheckResult(String file) throws IOException {
        Vector lines = OPatchUtilHelper.readLines(new File(file));
        String[] ids = new String[lines.size()];
        lines.toArray(ids);
        return ids;
    }
}
