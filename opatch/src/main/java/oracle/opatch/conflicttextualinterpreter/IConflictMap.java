/*
 * Gives the relation set kept for a patch; in the tests, an implementation creates an empty set on
 * the first request.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * The relations found between patches, held for each patch.
 */
public interface IConflictMap {
    NPatchRelations getRelations(IPatch patch);
}
