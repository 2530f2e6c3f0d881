/*
 * Pairs a patch ID with its folder path, both fixed at construction; getPatchesToApply turns each
 * entry into a PatchObject.
 */
package oracle.opatch;

/**
 * A patch to apply: its ID and location.
 */
public class OneOffEntry {
    private String id;
    private String location;

    public OneOffEntry(String id, String location) {
        this.id = id;
        this.location = location;
    }

    public String getID() {
        return this.id;
    }

    public String getLocation() {
        return this.location;
    }
}
