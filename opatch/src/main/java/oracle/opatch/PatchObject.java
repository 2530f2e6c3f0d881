/*
 * Couples a patch ID and folder with the components read from that folder's components file. The
 * array is stored and returned as the same reference, so a change made through getComponents is
 * seen by every holder.
 */
package oracle.opatch;

public class PatchObject {
    public enum HybridPatchPart { ONLINE, OFFLINE }

    private String patchID;
    private String patchLocation;
    private PatchComponent[] components;

    public PatchObject(String patchID, String patchLocation, PatchComponent[] components) {
        this.patchID = patchID;
        this.patchLocation = patchLocation;
        this.components = components;
    }

    public String getPatchID() {
        return this.patchID;
    }

    public String getPatchLocation() {
        return this.patchLocation;
    }

    public PatchComponent[] getComponents() {
        return this.components;
    }
}
