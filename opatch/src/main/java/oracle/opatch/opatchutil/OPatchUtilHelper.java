/*
 * Reads plain text files into lines, and turns patch entries into PatchObjects whose components
 * come from each patch folder's etc/config/components file.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;

public class OPatchUtilHelper {

    /**
     * One PatchObject per entry, in the same order: the ID from the entry, the components from
     * etc/config/components under its location, one "NAME VERSION R|O" a line (R required).
     */
    public static PatchObject[] getPatchesToApply(String oracleHomePath, OneOffEntry[] entries,
            String mode) throws IOException {
        PatchObject[] patches = new PatchObject[entries.length];
        for (int i = 0; i < entries.length; i++) {
            String location = entries[i].getLocation();
            // A components file that is absent for any entry stops the whole call with an
            // IOException.
            Vector lines = readLines(new File(location, "etc" + File.separator + "config"
                    + File.separator + "components"));
            PatchComponent[] comps = new PatchComponent[lines.size()];
            for (int j = 0; j < comps.length; j++) {
                // Trimmed lines make the first field the name; each line needs three fields, and
                // only an exact "R" marks a component required, so "db 1.0 R" is required while
                // "db 1.0 r" and "db 1.0 O" are not.
                String[] fields = ((String) lines.get(j)).split("\\s+");
                comps[j] = new PatchComponent(fields[0], fields[1], "R".equals(fields[2]));
            }
            patches[i] = new PatchObject(entries[i].getID(), location, comps);
        }
        return patches;
    }

    /**
     * The lines of a plain text file, trimmed, blank lines skipped.
     */
    public static Vector readLines(File file) throws IOException {
        Vector lines = new Vector();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
        } finally {
            // Closing in finally releases the file even when a read fails.
            reader.close();
        }
        return lines;
    }
}
