/*
 * Describes a patch that may sit in a composite tree, reachable down through its sub-patches and
 * up through its parent.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

public interface IPatch {
    String getPatchId();

    boolean isInOh();

    boolean isComposite();

    boolean isTopLevelPSU();

    Collection<IPatch> getSubPatches();

    IPatch getParent();
}
