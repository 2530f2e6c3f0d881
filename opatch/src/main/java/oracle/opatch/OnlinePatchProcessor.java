package oracle.opatch;

import java.io.File;
import java.util.HashMap;

import oracle.opatch.opatchlogger.OLogger;

public class OnlinePatchProcessor {
    // record action patch part for hybrid online patch
    // key: canonical path of the patch, value: hybrid patch part
    private static HashMap<String, PatchObject.HybridPatchPart> hybridPatchMap = new HashMap<String, PatchObject.HybridPatchPart>();

    /**
     * A location whose canonical path cannot be resolved is logged and reported as not online, so
     * it never matches a recorded entry.
     */
    public static boolean isOnlinePart(String patchlocation) {
        boolean onlinePart = false;
        String canonicalPatchLoc = "";
        try {
            File patchLoc = new File(patchlocation);
            canonicalPatchLoc = patchLoc.getCanonicalPath();
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            return onlinePart;
        }

        // Lookups use the canonical path, so different spellings of the same directory match one
        // entry; a missing entry or any part other than ONLINE gives false.
        if (hybridPatchMap.get(canonicalPatchLoc) == PatchObject.HybridPatchPart.ONLINE) {
            onlinePart = true;
        }
        OLogger.debug("check if " + canonicalPatchLoc + " saved in hybrid online patch map: " + onlinePart);
        return onlinePart;
    }

    public static void setHybridPatchPart(String patchLocation, PatchObject.HybridPatchPart hybridPatchPart) {
        try {
            // Canonicalised the same way as in isOnlinePart so later lookups hit this key; if
            // resolution fails, the error is logged and nothing is recorded.
            String canonicalPatchLoc = new File(patchLocation).getCanonicalPath();
            OLogger.debug("Add patch " + canonicalPatchLoc + " to new online patch.");
            hybridPatchMap.put(canonicalPatchLoc, hybridPatchPart);
        } catch (Exception e) {
            OLogger.printStackTrace(e);
        }
    }

    // old online patches have an "online" directory,
    // hybrid online patches have etc_online and files_online directories
    public static void handleOnlinePatch(String[] patchLocs) {
        // Only a version starting with "12.2" goes on to parse; any other version rejects hybrid
        // online patches and records nothing.
        String opatchVersion = OPatchSession.getVersion();
        // check if opatch version is up to date to apply online patch
        if (!opatchVersion.startsWith("12.2")) {
            // check whether the patch is online patch
            // if there is online patch, raise an exception to tell user to upgrade opatch
            for (int i = 0; i < patchLocs.length; i++) {
                if (isHybridOnlinePatch(patchLocs[i])) {
                    throw new OnlinePatchException(OLogger.getString("OUI-68061", new Object[] {opatchVersion, patchLocs[i]}));
                }
            }
            return;
        }
        // current opatch version is up to date
        OLogger.debug("Begin parse online patch... ");
        // Locations are checked in order and the first offending one throws, so earlier locations
        // already marked ONLINE stay in the map.
        for (int i = 0; i < patchLocs.length; i++) {
            String patchloc = patchLocs[i];
            // if there is old style online patch inside patchLocs, raise exception
            if (isOldOnlinePatch(patchloc)) {
                throw new OnlinePatchException(OLogger.getString("OUI-68061", new Object[] {opatchVersion, patchLocs[i]}));
            }

            // Outside online mode nothing is recorded, so isOnlinePart stays false for these
            // locations.
            if (OPatchEnv.isOnline()) {
                // if opatch is online mode
                // there could only be hybrid online patch inside patchLocs
                // if any other type patch is found, raise exception
                if (!isHybridOnlinePatch(patchloc)) {
                    throw new OnlinePatchException(OLogger.getString("OUI-68062", new Object[] {patchloc}));
                }
                try {
                    setHybridPatchPart(patchloc, PatchObject.HybridPatchPart.ONLINE);
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                }
            }
        }
    }

    protected static boolean isHybridOnlinePatch(String patchloc) {
        File patch = new File(patchloc);
        if (!patch.exists() || (!patch.isDirectory())) return false;

        boolean has_etc_online = false;
        boolean has_files_online = false;

        String[] subDirs = patch.list();
        int j;
        // list() may return null, which is treated like an empty directory.
        for (j = 0; subDirs != null && j < subDirs.length; j++) {
            String entry = subDirs[j];
            // Substring match, so any entry containing either name counts; both kinds must be
            // present.
            if (entry.indexOf("etc_online") != -1) {
                has_etc_online = true;
            } else if (entry.indexOf("files_online") != -1) {
                has_files_online = true;
            }
        }
        if (has_etc_online && has_files_online) {
            return true;
        }
        return false;
    }

    protected static boolean isOldOnlinePatch(String patchloc) {
        File patch = new File(patchloc);
        if (!patch.exists() || (!patch.isDirectory())) return false;

        // A directory whose own path ends in "online" counts as old style whatever it contains.
        if (patch.getPath().endsWith("online")) {
            return true;
        }

        String[] subDirs = patch.list();
        int j;
        for (j = 0; subDirs != null && j < subDirs.length; j++) {
            String entry = subDirs[j];
            // Unlike the hybrid check, this needs an entry named exactly "online".
            if (entry.equals("online")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map is static, so entries persist across calls until this is called.
     */
    public static void cleanHybridPatchMap() {
        hybridPatchMap.clear();
    }
}
