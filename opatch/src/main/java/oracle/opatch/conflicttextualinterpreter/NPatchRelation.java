/*
 * Directed link between two patches, fixed at construction; the NPatchRelations list that holds it
 * gives the kind of relation.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * A relation from one patch to another.
 */
public class NPatchRelation {
    private IPatch from;
    private IPatch to;

    public NPatchRelation(IPatch from, IPatch to) {
        this.from = from;
        this.to = to;
    }

    public IPatch from() {
        return this.from;
    }

    public IPatch to() {
        return this.to;
    }
}
