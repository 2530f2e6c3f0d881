/*
 * Carries the patch list an N-Apply step works on, along with a model code fixed at construction.
 * The array is stored, not copied, and setPatchesToApply replaces it, so readers see the shortened
 * list after filtering.
 */
package oracle.opatch.napplyhelper;

import oracle.opatch.OneOffEntry;

/**
 * The patches an N-Apply run goes on with, and its model code.
 */
public class NApplyData {
    private OneOffEntry[] patchesToApply;
    private int modelCode;

    public NApplyData(OneOffEntry[] patchesToApply, int modelCode) {
        this.patchesToApply = patchesToApply;
        this.modelCode = modelCode;
    }

    public OneOffEntry[] getPatchesToApply() {
        return this.patchesToApply;
    }

    public void setPatchesToApply(OneOffEntry[] patchesToApply) {
        this.patchesToApply = patchesToApply;
    }

    public int getModelCode() {
        return this.modelCode;
    }
}
