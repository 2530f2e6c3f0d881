/*
 * Answers prerequisite questions about patches by reading the home's inventory/components file and
 * comparing each patch's files tree with the home. Every call rereads the inventory, and
 * components match only when name and version are exactly equal. Results go to callers as a
 * boolean or are appended to a Vector they pass in.
 */
package oracle.opatch.opatchprereq;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import oracle.opatch.Component;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * Checks of patches against the components and files of a home.
 */
public class PrereqAPI {

    /**
     * Adds to missing each required component of the patch that the home does not list, and
     * returns whether it added any.
     */
    public static boolean isRequiredComponentMissing(String oracleHomePath, PatchObject patch,
            Vector missing) throws IOException {
        Vector installed = readInstalledComponents(oracleHomePath);
        boolean added = false;
        PatchComponent[] comps = patch.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Optional components never count as missing; a component already in missing is added
            // again.
            if (comps[i].isRequired() && !isInstalled(installed, comps[i])) {
                missing.add(comps[i]);
                added = true;
            }
        }
        return added;
    }

    /**
     * True when the home lists none of the patch's components.
     */
    public static boolean isNoOpPatch(String oracleHomePath, PatchObject patch) throws IOException {
        Vector installed = readInstalledComponents(oracleHomePath);
        PatchComponent[] comps = patch.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // One installed component, required or not, is enough to make the patch needed; a
            // patch with no components counts as a no-op.
            if (isInstalled(installed, comps[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds to noOps the ID of each patch whose files/ folder holds at least one file and every
     * one is identical to the home's file at the same relative path.
     */
    public static void checkFileVersions(String oracleHomePath, PatchObject[] patches,
            Vector noOps) throws IOException {
        for (int i = 0; i < patches.length; i++) {
            File files = new File(patches[i].getPatchLocation(), "files");
            // A count of 0 means no files or no files folder, and -1 means some file differs or is
            // absent in the home; only a positive count marks the patch. Patch files lib/b.so and
            // lib/c.so, with only b.so equal in the home, give -1.
            if (countIdenticalFiles(files, new File(oracleHomePath)) > 0) {
                noOps.add(patches[i].getPatchID());
            }
        }
    }

    // The number of files under patchDir, each identical to the file at the same relative path
    // under homeDir, or -1 as soon as one is not.
    private static int countIdenticalFiles(File patchDir, File homeDir) throws IOException {
        int count = 0;
        // listFiles returns null for a missing folder or a plain file, which gives a count of 0.
        File[] entries = patchDir.listFiles();
        for (int i = 0; entries != null && i < entries.length; i++) {
            // The path is built one name at a time, so files/lib/b.so under the patch is compared
            // with lib/b.so under the home.
            File inHome = new File(homeDir, entries[i].getName());
            int n;
            if (entries[i].isDirectory()) {
                n = countIdenticalFiles(entries[i], inHome);
            } else {
                n = isSameFile(entries[i], inHome) ? 1 : -1;
            }
            if (n < 0) {
                return -1;
            }
            count += n;
        }
        return count;
    }

    private static boolean isSameFile(File patchFile, File homeFile) throws IOException {
        // A home entry that is absent or is a folder counts as different without reading any
        // bytes.
        if (!homeFile.isFile()) {
            return false;
        }
        try (InputStream patchStream = new FileInputStream(patchFile);
                InputStream homeStream = new FileInputStream(homeFile)) {
            return PatchAction.fileCompare(patchStream, homeStream);
        }
    }

    // The home's inventory/components, one "NAME VERSION" a line.
    private static Vector readInstalledComponents(String oracleHomePath) throws IOException {
        return OPatchUtilHelper.readLines(new File(oracleHomePath, "inventory" + File.separator
                + "components"));
    }

    private static boolean isInstalled(Vector installed, Component comp) {
        for (int i = 0; i < installed.size(); i++) {
            // Lines come trimmed, so the first field is the name and the second the version; each
            // line needs at least two fields, and further fields are ignored.
            String[] fields = ((String) installed.get(i)).split("\\s+");
            if (fields[0].equals(comp.getName()) && fields[1].equals(comp.getVersion())) {
                return true;
            }
        }
        return false;
    }
}
